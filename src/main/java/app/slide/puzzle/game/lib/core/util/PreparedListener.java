package app.slide.puzzle.game.lib.core.util;

import android.media.MediaPlayer;

/**
 * Plays the applause as soon as it is prepared.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
	}
}
