package prefs;

import android.content.SharedPreferences;

import app.util.TextSizes;

import com.bratenix.dictionarylibrary.training.TrainingSession;

/** The records of finished stages: their points make the level, their answers the statistics. */
public class PrefsHolder {
    /** The stage whose record is made next (Stage.finishStage sets it). */
    public static int stage;

    /**
     * One finished stage's answers and points.
     */
    public record Record(int stage, int count, int correct, int wrong, int points) {
    }

    public static Record createRecord(int count, int correct, int wrong, int points) {
        // The stage is taken from the static field when the record is made, not when it is saved.
        return new Record(stage, count, correct, wrong, points);
    }

    /**
     * Adds the record's points to the level and its answers to the statistics of its stage's skill
     * (reading: stages 0, 1, 3, 6; writing: 2, 4, 8, 9; listening: 5, 7; speaking: 10, 11) and of
     * the total.
     */
    public static void save(Record record) {
        // The level is the running sum of all saved points.
        SharedPreferences.Editor editor = prefs().edit().putInt("level", getLevel() + record.points());
        // The character at the stage index is that stage's skill, e.g. stage 4 gives '1'
        // (writing). '4' adds to the total as well. Stages outside 0 to 11 throw.
        for (char skill : new char[]{"001012021133".charAt(record.stage()), '4'}) {
            // Keys are the counter name plus the skill character, the same keys
            // TrainingSession.Skill reads.
            editor.putInt("count" + skill, getCount("count" + skill) + record.count());
            editor.putInt("right" + skill, getCount("right" + skill) + record.correct());
            editor.putInt("wrong" + skill, getCount("wrong" + skill) + record.wrong());
        }
        editor.apply();
        // Set after apply() so the statistics panel reloads the new figures.
        TrainingSession.statsChanged = true;
    }

    /** The sum of the saved records' points. */
    public static int getLevel() {
        return getCount("level");
    }

    public static int getCount(String key) {
        return prefs().getInt(key, 0);
    }

    private static SharedPreferences prefs() {
        return TextSizes.prefs("records");
    }
}
