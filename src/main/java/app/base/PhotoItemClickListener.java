/*
 * Item-click handler for the photo grid that, on an unlocked tap, plays the button sound, saves
 * the tapped position to preferences and starts PuzzleActivity. It shares the clickLocked flag
 * with the grid activity to drop repeat taps for one second.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ixdetix.apps.puzzle.randome.games.activity.PhotosGridActivity;
import com.ixdetix.apps.puzzle.randome.games.activity.PuzzleActivity;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

public class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	public final PhotosGridActivity photosActivity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {

		// The first tap sets clickLocked and the posted runnable clears it 1000 ms later, so taps
		// in between do nothing.
		if (!this.photosActivity.clickLocked) {

			this.photosActivity.clickLocked = true;
			// Re-enable clicks after a short delay to ignore double taps
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					PhotoItemClickListener.this.photosActivity.clickLocked = false;
				}
			}, 1000);

			PuzzleApplication.playButtonSound(photosActivity);

			// The position is written to "photo_position" in "setting_puzzle_pref"; commit writes
			// it synchronously before the next activity starts.
			SharedPreferences.Editor preferences = this.photosActivity.context
					.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).edit();
			preferences.putInt("photo_position", position);
			preferences.commit();

			PuzzleApplication.adsLoaded = true;
			Intent puzzleIntent = new Intent(this.photosActivity, PuzzleActivity.class);
			// The "pos" extra carries the activity's counter field, not the tapped position.
			puzzleIntent.putExtra("pos", this.photosActivity.counter);
			this.photosActivity.startActivity(puzzleIntent);
		}

	}

	public PhotoItemClickListener(PhotosGridActivity photoGridActivity) {
		this.photosActivity = photoGridActivity;
	}

}
