package app.util;

import android.content.SharedPreferences;

/**
 * The star balance. getPreviousStars() is the balance last shown to the user; refresh() marks the
 * current balance as shown.
 */
public class StarCounts {

	private static SharedPreferences prefs() {
		return TextSizes.prefs("stars");
	}

	public static int getStarsCount() {
		return prefs().getInt("stars", 0);
	}

	public static int getPreviousStars() {
		return prefs().getInt("previous", 0);
	}

	public static void refresh() {
		// The current balance becomes the shown one; getPreviousStars then equals getStarsCount
		// until the balance changes.
		prefs().edit().putInt("previous", getStarsCount()).apply();
	}

	public static void spend(int stars) {
		prefs().edit().putInt("stars", getStarsCount() - stars).apply();
	}

	public static void addReward(int stars) {
		// A reward is a negative spend: a balance of 10 with a reward of 4 gives 14.
		spend(-stars);
	}

}
