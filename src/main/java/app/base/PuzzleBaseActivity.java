/*
 * Base activity that locks most screens to portrait and records every created instance in a static
 * list, removing it again on destroy. It also cancels any held dialog on destroy and saves the
 * dialogShown flag.
 */
package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ixdetix.apps.puzzle.randome.games.activity.PuzzleActivity;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import java.util.ArrayList;

public class PuzzleBaseActivity extends Activity {

	/**
	 * Shared by all subclasses; created lazily by the first onCreate.
	 */
	public static ArrayList<Activity> activeActivities = null;
	public boolean dialogShown;
	public AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// PuzzleActivity and large-screen devices keep their orientation free.
		if (!(this instanceof PuzzleActivity) && !PuzzleApplication.isLargeScreen)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (PuzzleBaseActivity.activeActivities == null)
			PuzzleBaseActivity.activeActivities = new ArrayList<Activity>();

		PuzzleBaseActivity.activeActivities.add(this);

	}

	@Override
	public void onDestroy() {

		// The dialog is cancelled and cleared before the activity goes away so it is not left
		// attached to a destroyed window.
		if (this.dialog != null) {
			this.dialog.cancel();
			this.dialog = null;
		}

		if (PuzzleBaseActivity.activeActivities != null && PuzzleBaseActivity.activeActivities.contains(this))
			PuzzleBaseActivity.activeActivities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Stored under "dialog_shown" so a recreated activity can read it from its saved state.
		outState.putBoolean("dialog_shown", this.dialogShown);
	}

}
