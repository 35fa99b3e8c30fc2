package app.util;

import android.content.SharedPreferences;

/**
 * Counts started lessons and adds finished stages' scores to the star balance.
 */
public class LessonStats {

	public static void recordScore(int score) {
		// The score is added to the star balance, so a negative score lowers it.
		StarCounts.addReward(score);
	}

	public static void recordStart(int timeLimit) {
		SharedPreferences prefs = TextSizes.prefs("stats");
		// The count is read and then written back one higher.
		prefs.edit().putInt("lessonsStarted", prefs.getInt("lessonsStarted", 0) + 1).apply();
	}

}
