/*
 * Shows the splash layout for two seconds, then opens HomeActivity and closes itself. onCreate
 * posts message 1 with a 2000 ms delay, and the handler starts the next screen with
 * FLAG_ACTIVITY_CLEAR_TOP. onDestroy removes a pending message 1, so a splash closed early does
 * not launch the home screen.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdetix.apps.puzzle.randome.games.R;

public class SplashActivity extends Activity {
    
    public Context                 context;
    
    @SuppressLint("HandlerLeak") 
    public Handler handler = new Handler() 
    { 	
    	@Override
    	@SuppressLint("WrongConstant") 
		public void handleMessage(Message msg)  
    	{ 
    		// Clears any other queued message 1, so the home screen starts only once.
    		handler.removeMessages(1);
		    Intent intent = new Intent(context, HomeActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
    	  }
    	};
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);  
        context = this;
        handler.sendEmptyMessageDelayed(1, 2000);
    }
    
    @Override
    public void onDestroy() 
    {
    	if(context != null){
    		
    		if(handler != null){
    			handler.removeMessages(1);
    			handler = null;
    		}
        	context  = null;
    		
        	super.onDestroy();
    	}
    }
    
}
