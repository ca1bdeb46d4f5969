/*
 * Overrides d() so that, when called, it checks b() on the activity's interstitialAd.a and calls
 * c() only if b() returned true.
 */
package app.base;

import b.c.b.a.a.b_2;

import com.ixdetix.apps.puzzle.randome.games.activity.SettingsActivity;

public class SettingsOptionClickHandler extends b_2 {

	public final SettingsActivity activity;

	@Override
	public void d() {
		if (this.activity.interstitialAd.a.b()) {
			this.activity.interstitialAd.a.c();
		}
	}

	public SettingsOptionClickHandler(SettingsActivity act) {
		this.activity = act;
	}


}
