package app.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's SharedPreferences: font size, user level, speech rate,
 * the premium flag and the keyboard hint options.
 */
public class TextSizes {

	/**
	 * The app's preferences file of the given name; callers hold no context.
	 */
	public static SharedPreferences prefs(String name) {
		return ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		return prefs("settings");
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static float getFontSize() {
		// 18 until the user sets a size.
		return prefs().getFloat("fontSize", 18f);
	}

	public static void setFontSize(float size) {
		prefs().edit().putFloat("fontSize", size).apply();
	}

	public static float searchTextSize() {
		return getFontSize();
	}

	public static int getUserLevel() {
		return prefs().getInt("userLevel", 1);
	}

	public static void setUserLevel(int level) {
		prefs().edit().putInt("userLevel", level).apply();
	}

	/**
	 * The slow speech rate for listening again.
	 */
	public static float getSpeechRate() {
		// Defaults to 0.8, below the normal speech rate of 1.0.
		return prefs().getFloat("speechRate", 0.8f);
	}

	public static boolean isPremium() {
		return getBoolean("premium", false);
	}

	public static boolean isLegacyLayout() {
		return getBoolean("legacyLayout", false);
	}

	public static boolean useImeLocales() {
		// On unless the user turns it off.
		return getBoolean("imeLocales", true);
	}

	/**
	 * New lessons start locked unless the user is premium.
	 */
	public static boolean initialLockState() {
		// Read each time it is called, so lessons created after a change to premium get the new
		// state.
		return !isPremium();
	}

}
