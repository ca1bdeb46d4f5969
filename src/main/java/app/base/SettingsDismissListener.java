/*
 * Resets the settings activity's difficultyDialogShown flag to false whenever the dialog it is
 * attached to is dismissed, whatever caused the dismissal.
 */
package app.base;

import android.content.DialogInterface;

import com.ixdetix.apps.puzzle.randome.games.activity.SettingsActivity;

public class SettingsDismissListener implements DialogInterface.OnDismissListener {

	public final SettingsActivity settingsActivity;

	@Override
	public void onDismiss(DialogInterface arg0) {
		this.settingsActivity.difficultyDialogShown = false;
	}

	public SettingsDismissListener(SettingsActivity sActivity) {
		this.settingsActivity = sActivity;
	}


}
