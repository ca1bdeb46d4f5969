/*
 * Dismisses the dialog when the back key arrives, yet returns false so the key event is not
 * consumed. The constructor ignores its SettingsActivity argument.
 */
package app.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixdetix.apps.puzzle.randome.games.activity.SettingsActivity;

public class SettingsBackKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode)
			dialog.dismiss();
		return false;
	}

	public SettingsBackKeyListener(SettingsActivity settingsActivity) {
	}
}
