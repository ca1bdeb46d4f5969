/*
 * Dismisses its dialog on the back key and returns false, leaving the event unconsumed; the
 * SettingsActivity passed to the constructor is not kept.
 */
package app.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixdetix.apps.puzzle.randome.games.activity.SettingsActivity;

public class SettingsKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode)
			dialog.dismiss();
		return false;
	}

	public SettingsKeyListener(SettingsActivity activity) {
	}


}
