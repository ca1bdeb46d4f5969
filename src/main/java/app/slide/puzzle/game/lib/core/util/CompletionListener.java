package app.slide.puzzle.game.lib.core.util;

import android.media.MediaPlayer;

/**
 * Plays the sound again when it ends if loop is set.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

	public final boolean loop;

	public CompletionListener(boolean loop) {
		this.loop = loop;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (loop) {
			mediaPlayer.start();
		}
	}
}
