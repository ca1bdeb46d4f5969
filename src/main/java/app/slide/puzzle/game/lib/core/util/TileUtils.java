package app.slide.puzzle.game.lib.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.base.Tile;

/**
 * Reads the settings that SettingsActivity writes to "setting_puzzle_pref", swaps tiles and holds
 * the shared applause player.
 */
public class TileUtils {

	public static MediaPlayer mediaPlayer;
	public static AssetFileDescriptor applauseFd;
	public static AssetFileDescriptor applauseDescriptor;

	public static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
	}

	// Sound is on unless it was turned off.
	public static boolean isSoundEnabled(Context context) {
		return preferences(context).getBoolean("sound_enable_disable", true);
	}

	// The board is 3, 4 or 5 tiles a side; easy when unset.
	public static int getDifficultyLevel(Context context) {
		return preferences(context).getInt("difficulty_level", 3);
	}

	// Where the empty cell goes: 0 first, 1 last (when unset), 2 random.
	public static int getEmptyLocation(Context context) {
		return preferences(context).getInt("empty_location", 1);
	}

	public static boolean isHintEnabled(Context context) {
		return preferences(context).getBoolean("show_hint", false);
	}

	public static void setHintEnabled(Context context, Boolean enabled) {
		preferences(context).edit().putBoolean("show_hint", enabled).commit();
	}

	public static void swap(Tile[] tiles, int i, int j) {
		Tile tile = tiles[i];
		tiles[i] = tiles[j];
		tiles[j] = tile;
	}
}
