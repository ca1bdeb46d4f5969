/*
 * Settings screen that reads and writes the puzzle's preferences in the "setting_puzzle_pref"
 * file: the sound and hint toggles, the empty-tile location (0, 1 or 2) and the difficulty (3, 4
 * or 5). viewClickHandler takes clicks by view id and either toggles a flag or opens a dialog.
 * Choices made in a dialog pass through clickListener to setEmptyLocation or setDifficulty, which
 * tick the matching radio button and commit the value. While a game is running, a new difficulty
 * first needs confirmation, and accepting it sends an UPDATE_DIFFICULTY_LEVEL broadcast. The
 * difficulty read at first creation is kept across recreation, so leaving the screen can report
 * RESULT_OK when the level changed.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.PuzzleBaseActivity;
import app.base.SettingsBackKeyListener;
import app.base.SettingsDismissListener;
import app.base.SettingsKeyListener;
import app.base.SettingsOptionClickHandler;

import b.c.b.a.a.d;
import b.c.b.a.a.i;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;
import app.slide.puzzle.game.lib.core.util.TileUtils;

public class SettingsActivity extends PuzzleBaseActivity { 

    /**
     * Shared by the three show methods and by the click handlers, which dismiss it once a choice
     * is made.
     */
    public Dialog            optionDialog;
    public i     interstitialAd;
    
    /**
     * Holds the level last passed to setDifficulty or read when the difficulty dialog opened;
     * setDifficulty only maps 3, 4 and 5 to a radio button.
     */
    public int    difficultyLevel       = 0;
    /**
     * Holds the location last passed to setEmptyLocation; only 0, 1 and 2 have a radio button.
     */
    public int    emptyLocation         = 0;
    
    /**
     * These belong to the dialog inflated most recently and stay null until that dialog is built,
     * so setDifficulty and setEmptyLocation must be called only after the matching dialog exists.
     */
    public RadioButton firstRadioButton, lastRadioButton, randomRadioButton,easyRadioButton,mediumRadioButton,hardRadioButton;
    
    public Context         context;
    /**
     * Set by viewClickHandler and saved in onSaveInstanceState, so that onCreate can reopen the
     * difficulty dialog.
     */
    public boolean        difficultyDialogShown;
    /**
     * soundEnabled and hintShown mirror the stored flags through the refresh methods; gameRunning
     * comes from the "game_running" extra and decides whether a difficulty change needs
     * confirmation.
     */
    public boolean       soundEnabled, hintShown, gameRunning;
    
    public CheckBox        soundCheckBox, hintCheckBox;
    
    public TextView        locationTextView, difficultyTextView;
    
    /**
     * Compared in onBackPressed with the stored level to decide whether the caller is told about a
     * change.
     */
    public int                initialDifficulty;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        context = this;
        
      //Read intent data
        Intent intent = getIntent();
        // Without the extra, gameRunning stays false and a difficulty pick is applied at once,
        // with no confirmation.
        if(intent != null) {
        	gameRunning = intent.getBooleanExtra("game_running", false);
        }

        soundCheckBox = (CheckBox) findViewById(R.id.sound_checkbox);
        hintCheckBox  = (CheckBox) findViewById(R.id.show_hint_checkbox);
        
        locationTextView = (TextView) findViewById(R.id.choose_location_textview);
        difficultyTextView = (TextView) findViewById(R.id.difficulty_selected_textview);

        ConnectivityManager connectivityManager     = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo         ninfo                    = connectivityManager.getActiveNetworkInfo();
        // The device counts as online only when an active network exists and is CONNECTED;
        // getActiveNetworkInfo returns null with no network, and the ad set-up is then skipped.
        boolean isNetwork = ninfo != null && ninfo.getState() == NetworkInfo.State.CONNECTED ;
        if (isNetwork) {
			SharedPreferences preference = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
			// The ad is set up only when the same preference file has no true "ads_removed" flag.
			if (!(preference.getBoolean("ads_removed", false))) {
				// Create an ad.
				interstitialAd = new i(this);
				interstitialAd.a("YOUR_AD_UNIT_ID");
				interstitialAd.a.a(new d.a_2().a().a);
				interstitialAd.a(new SettingsOptionClickHandler(this));    		
			}
		}
        
        // The check boxes and the soundEnabled and hintShown fields are synced from storage before
        // any click can toggle them; toggling a stale field would store the wrong value.
        refreshSoundCheckBox();
        initReserved();
        refreshHintCheckBox();
        updateLocationText();
        updateDifficultyText();
        
        // On a fresh start, the baseline is the level stored now.
        initialDifficulty = TileUtils.getDifficultyLevel(context);
     
        // After recreation, the first creation's level is kept, and the difficulty dialog is
        // reopened if it was open when the state was saved.
        if(savedInstanceState != null){
            initialDifficulty = savedInstanceState.getInt("initial_difficulty", initialDifficulty);
            difficultyDialogShown = savedInstanceState.getBoolean("difficulty_dialog_shown");
            
            if(difficultyDialogShown) {
                    showDifficultyDialog(getString(R.string.difficulti_level));
            }
        }
    }
    
    /**
     * Does nothing; onCreate calls it once, between the sound and hint refreshes.
     */
    public void initReserved()
    {
        
    }

    public void viewClickHandler(View v)
    {     
    	// Sound and hint each have a row and a check box, and both routes toggle the same flag.
    	switch (v.getId()) {
		case R.id.sound_layout:    
			if(!soundEnabled)PuzzleApplication.playButtonSound(this);
			toggleSound();
			break;
		case R.id.sound_checkbox:    
			PuzzleApplication.playButtonSound(this);
			toggleSound();
			break;
		case R.id.show_hint_layout:  
			PuzzleApplication.playButtonSound(this);
			toggleHint();
			break;
		case R.id.show_hint_checkbox: 
			PuzzleApplication.playButtonSound(this);
			toggleHint();
			break;
		case R.id.difficulty_layout:       
			PuzzleApplication.playButtonSound(this);
			showDifficultyDialog(getString(R.string.difficulti_level));
			// Set after the dialog is built, so a save that follows records that it is open.
			difficultyDialogShown = true;
			break;
		case R.id.empty_location_layout:  
			PuzzleApplication.playButtonSound(this);
			showEmptyLocationDialog(getString(R.string.empty_location));
			break;
		case R.id.help_layout:        
			PuzzleApplication.playButtonSound(this);
			PuzzleApplication.showRateDialog(this);
			break;
		case R.id.share_layout:  
			PuzzleApplication.playButtonSound(this);
			// The subject wraps the app name in star characters (U+2605), and the body repeats the
			// subject between a fixed line and a fixed link.
			String subject = "\u2605 "+getResources().getString(R.string.app_name)+" \u2605";
			String shareBody = "Beautiful Girls Sliding Puzzle Game for Android! \n"+subject+" \n"+"https://play.google.com/store/apps/details?id=com.example.slidingpuzzle";  
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			// The chooser lets the user pick the sharing app, under the share_via title.
			this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
			break;
		case R.id.moreapp_layout: 
			PuzzleApplication.playButtonSound(this);
		try {
			// startActivity throws ActivityNotFoundException when no installed app can view the
			// link, which sends control to the catch.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en"));
			this.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			// With no app for the link, the system's chooser opens and says so.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en"));
			this.startActivity(Intent.createChooser(intent, null));
		}
			break;
		default:
			break;
		}
    }

    /**
     * Flips the field, commits it synchronously under "sound_enable_disable", then re-reads it
     * through refreshSoundCheckBox, so the box and the field end up matching what TileUtils
     * reports.
     */
    public final void toggleSound()
    {
        soundEnabled = !soundEnabled;
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sound_enable_disable", soundEnabled);
        editor.commit();
        refreshSoundCheckBox();
    }

    public void refreshSoundCheckBox()
    { 	
        if (TileUtils.isSoundEnabled(context)) {
            soundCheckBox.setChecked(true);
		} else {
            soundCheckBox.setChecked(false);
		}
        // The field is taken from storage rather than from the box, so the next toggle starts from
        // the stored value.
        soundEnabled  = TileUtils.isSoundEnabled(context); 
    }
    
    /**
     * Unlike sound, the hint flag is written through TileUtils.setHintEnabled rather than straight
     * into the preference file.
     */
    public final void toggleHint()
    {
        hintShown = !hintShown; 
    	TileUtils.setHintEnabled(context, Boolean.valueOf(hintShown));
        refreshHintCheckBox();
    }
    
    public void refreshHintCheckBox()
    {
        if (TileUtils.isHintEnabled(context)) {
            hintCheckBox.setChecked(true);
		} else {
            hintCheckBox.setChecked(false);
		}
        hintShown = TileUtils.isHintEnabled(context); 
    }
    
    /**
     * Levels 3, 4 and 5 map to easy, medium and hard; any other value leaves the label as it was.
     */
    public void updateDifficultyText()
    {
        int level = TileUtils.getDifficultyLevel(context);
        if(level==3){
            difficultyTextView.setText(getString(R.string.easy_level));
        }else if(level==4){
            difficultyTextView.setText(getString(R.string.medium_level));
        }else if(level==5){
            difficultyTextView.setText(getString(R.string.hard_level));
        }
        
    }

    public void updateLocationText()
    {
		// The label names the stored "empty_location": first, last (also when unset) or random.
		int location = TileUtils.getEmptyLocation(context);
		// For example, 2 shows random_location, while 1 or any value other than 0 and 2 shows
		// last_location.
		locationTextView.setText(getString(location == 0 ? R.string.first_location : location == 2 ? R.string.random_location : R.string.last_location));
    }
    
    @SuppressLint("ResourceType") 
    public final void showDifficultyDialog(String headerText)
    {
    	LayoutInflater factory           = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v                           = factory.inflate(R.layout.difficulty_custem_dialog, null);  
		TextView titleTextview           = (TextView) v.findViewById(R.id.title_textview);
		titleTextview.setText(headerText);
    	
		easyRadioButton = (RadioButton) v.findViewById(R.id.easy_radiobutton);	
		mediumRadioButton = (RadioButton) v.findViewById(R.id.medium_radiobutton);	
		hardRadioButton = (RadioButton) v.findViewById(R.id.hard_radiobutton);	
		   
        RelativeLayout easy_level_layout=(RelativeLayout) v.findViewById(R.id.easy);
        RelativeLayout medium_level_layout=(RelativeLayout) v.findViewById(R.id.medium);
        RelativeLayout hard_level_layout=(RelativeLayout) v.findViewById(R.id.hard);
		   
		easyRadioButton.setOnClickListener(clickListener);
	    mediumRadioButton.setOnClickListener(clickListener);
	    hardRadioButton.setOnClickListener(clickListener);
	    easy_level_layout.setOnClickListener(clickListener);
	    medium_level_layout.setOnClickListener(clickListener);
	    hard_level_layout.setOnClickListener(clickListener);
	    
	    
	    difficultyLevel = TileUtils.getDifficultyLevel(context);
	    // Only levels 3 to 5 have a button to tick; any other stored value leaves all three
	    // unticked. setDifficulty also commits the level it is given, so this rewrites the same
	    // value.
	    if(3 == difficultyLevel || 4 == difficultyLevel || 5 == difficultyLevel){
	    	setDifficulty(difficultyLevel);
	    }
	    
	    // optionDialog holds at most one dialog. The old one is dismissed before being replaced, so the
	    // field always points at the dialog on screen.
	    if(optionDialog != null){
	    	optionDialog.dismiss();
	    	optionDialog = null;
	    }
	    // Custom dialog.
		optionDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	    optionDialog.setContentView(v);
	    optionDialog.setCanceledOnTouchOutside(false);
	    optionDialog.setOnKeyListener(new SettingsBackKeyListener(this));
	    optionDialog.setOnDismissListener(new SettingsDismissListener(this));
	    optionDialog.show();    
    }

    @SuppressLint("ResourceType") 
    public final void showEmptyLocationDialog(String headerText)
    {
    	LayoutInflater factory           = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v                           = factory.inflate(R.layout.empty_location_custem_dialog, null);  
		TextView titleTextview           = (TextView) v.findViewById(R.id.title_textview);
		titleTextview.setText(headerText);
    	
		firstRadioButton = (RadioButton) v.findViewById(R.id.first_radiobutton);	
		lastRadioButton = (RadioButton) v.findViewById(R.id.last_radiobutton);	
		randomRadioButton = (RadioButton) v.findViewById(R.id.random_radiobutton);	
		   
        RelativeLayout first_layout=(RelativeLayout) v.findViewById(R.id.first);
        RelativeLayout last_layout=(RelativeLayout) v.findViewById(R.id.last);
        RelativeLayout random_layout=(RelativeLayout) v.findViewById(R.id.random);
		
    	
		firstRadioButton.setOnClickListener(clickListener);
	    lastRadioButton.setOnClickListener(clickListener);
	    randomRadioButton.setOnClickListener(clickListener);
	    first_layout.setOnClickListener(clickListener);
	    last_layout.setOnClickListener(clickListener);
	    random_layout.setOnClickListener(clickListener);
	    
	    // The dialog starts on the stored location, the last one when none is stored.
	    emptyLocation = TileUtils.getEmptyLocation(context);
	    // A value outside 0 to 2 ticks no button and is not written back.
	    if(0 == emptyLocation || 1 == emptyLocation || 2 == emptyLocation){
	    	setEmptyLocation(emptyLocation);
	    }
	    
	    if(optionDialog != null){
	    	optionDialog.dismiss();
	    	optionDialog = null;
	    }
	    // Custom dialog.
		optionDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	    optionDialog.setContentView(v);
	    optionDialog.setCanceledOnTouchOutside(false);
	    optionDialog.setOnKeyListener(new SettingsKeyListener(this));
	    optionDialog.show();    
    }
    
    /**
     * Used by both choice dialogs; the row and the radio button of the same option take the same
     * branch.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
           
            PuzzleApplication.playButtonSound(SettingsActivity.this);
             
            switch (v.getId()) { 
                /* For Location */ 
                case R.id.first:
                case R.id.first_radiobutton:
                	// Location choices always apply at once: the value is stored, the label is
                	// refreshed and the dialog closes.
                	setEmptyLocation(0);
                    updateLocationText();
                    optionDialog.dismiss();
                    break; 
                case R.id.last:
                case R.id.last_radiobutton:
                	setEmptyLocation(1);
                    updateLocationText();
                    optionDialog.dismiss();
                    break;
                case R.id.random:
                case R.id.random_radiobutton:
                	setEmptyLocation(2);
                	updateLocationText();
                    optionDialog.dismiss();
                    break;
                /* For Difficulty Level */
                case R.id.easy_radiobutton:
            	case R.id.easy:
            		 // With a game running, picking the current level does nothing and the dialog
            		 // stays open, while another level replaces this dialog with a confirmation.
            		 // For example, with 4 stored, tapping easy opens a confirmation for 3. With
            		 // no game running, the level is stored and the dialog closes.
            		 if(gameRunning){
                         if(TileUtils.getDifficultyLevel(context) != 3){
                             showConfirmationDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 3);
                         }
                     }else{
                         setDifficulty(3);
                         updateDifficultyText();
                         optionDialog.dismiss();
                     }
                    break;
                case R.id.medium_radiobutton:
            	case R.id.medium:
            		if(gameRunning){
                        if(TileUtils.getDifficultyLevel(context) != 4){
                            showConfirmationDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 4);
                        }
                    }else{
                        setDifficulty(4);
                        updateDifficultyText();
                        optionDialog.dismiss();
                    }
                	break;
                case R.id.hard_radiobutton:
            	case R.id.hard:
            		if(gameRunning){
                        if(TileUtils.getDifficultyLevel(context) != 5){
                            showConfirmationDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 5);
                        }
                    }else{
                        setDifficulty(5);
                        updateDifficultyText();
                        optionDialog.dismiss();
                    }
                	break;

                default:
                
                break;
            }
            
        } 
    }; 
    @SuppressLint("ResourceType") 
    public void showConfirmationDialog(String headerText, String msgText, String diffYesBtnText, String diffNoBtnText, boolean hideBackBtnText, final int difficulty){
    	
    	LayoutInflater factory           = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v                           = factory.inflate(R.layout.confirmation_dialog_view, null);  
		TextView titleTextview          = (TextView) v.findViewById(R.id.title_textview);
		TextView messageTextview        = (TextView) v.findViewById(R.id.message_textview);
    	
        Button okButton   		 = (Button) v.findViewById(R.id.ok_button);
        Button cancelButton 	 = (Button) v.findViewById(R.id.cancel_button);
        
        
        if(optionDialog != null){
	    	optionDialog.dismiss();
	    	optionDialog = null;
	    }
        optionDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        optionDialog.setContentView(v);
        optionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog, and returning false still passes the key on to the
				// dialog's default handling.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					dialog.dismiss();
				}
				return false;
			}
		});
        optionDialog.setCanceledOnTouchOutside(false);
        titleTextview.setText(headerText);
        messageTextview.setText(msgText);
        
        okButton.setText(diffYesBtnText);
        if(hideBackBtnText){
            cancelButton.setVisibility(View.GONE);
        }else{
            cancelButton.setText(diffNoBtnText);
        }
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                PuzzleApplication.playButtonSound(SettingsActivity.this);
                // The broadcast goes out before the level is stored and carries no extras.
                // setDifficulty then ticks buttons of the difficulty dialog that is no longer
                // shown; those fields are still set from showDifficultyDialog.
                sendBroadcast(new Intent("com.intent.action.UPDATE_DIFFICULTY_LEVEL"));
                setDifficulty(difficulty);
                updateDifficultyText();
                optionDialog.dismiss();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                PuzzleApplication.playButtonSound(SettingsActivity.this);
            	// Cancel only closes the prompt, and the stored level is kept.
            	optionDialog.dismiss();
            	
            }
        });
        optionDialog.show();
    }


    /**
     * Ticks exactly one button for 0 (first), 1 (last) or 2 (random) and leaves all three as they
     * are for any other value. It then commits the given value under "empty_location".
     */
    public void setEmptyLocation(int location)
    { 
        if (0 == location) {
            firstRadioButton.setChecked(true);
            lastRadioButton.setChecked(false);
            randomRadioButton.setChecked(false);
		}else if (1 == location) {
			lastRadioButton.setChecked(true);
			firstRadioButton.setChecked(false);
			randomRadioButton.setChecked(false);
		}else if(2 == location){
		    randomRadioButton.setChecked(true);
		    firstRadioButton.setChecked(false);
		    lastRadioButton.setChecked(false);
		}
        emptyLocation = location;
        
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("empty_location", emptyLocation);
        editor.commit();
    }
    
    /**
     * Ticks exactly one button for 3, 4 or 5 and leaves them as they are for any other value. It
     * then commits the given value under "difficulty_level", where TileUtils.getDifficultyLevel is
     * expected to read it back.
     */
    public void setDifficulty(int difficulty)
    { 
        if (3 == difficulty) {
            easyRadioButton.setChecked(true);
            mediumRadioButton.setChecked(false);
            hardRadioButton.setChecked(false);
		}else if (4 == difficulty) {
			mediumRadioButton.setChecked(true);
			easyRadioButton.setChecked(false);
			hardRadioButton.setChecked(false);
		}else if (5 == difficulty) {
			hardRadioButton.setChecked(true);
			easyRadioButton.setChecked(false);
			mediumRadioButton.setChecked(false);
		}
        difficultyLevel = difficulty;
        
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("difficulty_level", difficultyLevel);
        editor.commit();
    }
    
    @Override
    public void onDestroy()
    {    
    	if(context != null){
    		
    		// Closes any open dialog before the activity goes away, then drops the references to
    		// views, the ad and the context.
    		if(optionDialog != null){
    			optionDialog.dismiss();
    			optionDialog = null;
    		}
    		
    		interstitialAd       = null;

    		firstRadioButton     = null;
    		lastRadioButton      = null;
    		randomRadioButton    = null; 
    		easyRadioButton      = null; 
    		mediumRadioButton    = null; 
    		hardRadioButton      = null; 
    		soundCheckBox        = null; 
    		hintCheckBox         = null; 

    		locationTextView     = null; 
    		soundCheckBox        = null; 
    		hintCheckBox         = null; 
    	
    		context              = null;
    		
        	super.onDestroy();
    	}
    }
    
    
/**
 *  AdMob section.
 **/
    @Override
    public void onResume() {
    	System.out.println("RESUME Settings");
    	// The banner is re-enabled in the layout_ads_settings container on every resume.
    	super.onResume();PuzzleApplication.reenableBanner(this,R.id.layout_ads_settings);
    }
    
    /** Save current state. */
    @Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are what onCreate reads back after recreation.
        outState.putBoolean("difficulty_dialog_shown", difficultyDialogShown);
        outState.putInt("initial_difficulty", initialDifficulty);
    }
    
    @Override
	public void onBackPressed() {
    	// If the level is the same as at first creation, back works as normal. Otherwise RESULT_OK
    	// tells the caller the level changed: opened at 3 and now at 5 gives RESULT_OK, then
    	// finish.
    	if (initialDifficulty == TileUtils.getDifficultyLevel(context)) {
			super.onBackPressed();
		} else {
			setResult(RESULT_OK);
			finish();
		}
    }
}
