/*
 * Builds and shows a three-button alert dialog. Rate opens the app's store page, built from the
 * running package name; Later only dismisses it; Never records "not_show_again" in the
 * "rate_dialog" preferences. The message is held in a field and read when show runs, so setMessage
 * has to be called before show.
 */
package app.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app. Its preferences hold "not_show_again", "first_launch" and
 * "launch_counter", which the caller reads to decide whether to show it.
 */
public class RateDialog {

	public final Context context;
	public final String title;
	/**
	 * The only mutable field, so the same dialog can be given its text after construction.
	 */
	public String message;
	public final int daysUntilPrompt;
	public final int launchesUntilPrompt;
	public final boolean cancelable;
	public final SharedPreferences preferences;

	public RateDialog(Context context, String title, int daysUntilPrompt, int launchesUntilPrompt, boolean cancelable) {
		this.context = context;
		this.title = title;
		this.daysUntilPrompt = daysUntilPrompt;
		this.launchesUntilPrompt = launchesUntilPrompt;
		this.cancelable = cancelable;
		// The Never button writes into this file; the constructor opens it once for that.
		this.preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The address comes from getPackageName, so it points at whichever
						// application id is running, and ACTION_VIEW lets any app that handles the
						// link open it.
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("Never", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is stored before the click
						// returns; Later has a null listener and stores nothing, so the dialog can
						// appear again.
						preferences.edit().putBoolean("not_show_again", true).commit();
					}
				}).show();
	}
}
