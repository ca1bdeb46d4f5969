package app.utils;

import android.util.Log;

/**
 * Logging and argument checks used by TextUtils.
 */
public class TileUtils {

	public static void logError(String message, Throwable cause) {
		Log.e("TileUtils", message, cause);
	}

	// Returns the value, or throws with the message when it is null.
	public static <T> T checkNotNull(T value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}
}
