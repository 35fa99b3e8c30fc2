/*
 * Reads and writes each lesson's state in the private lessons preferences file under the field
 * name followed by the lesson id. find builds a fresh item through the factory and overlays the
 * stored values; save writes all four back.
 */
package app.practice;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps each lesson's state (stage, started, finished, locked) in SharedPreferences. */
class LessonRepository {
    private final Context context;
    private final SharedPreferences prefs;

    private LessonRepository(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("lessons", Context.MODE_PRIVATE);
    }

    static LessonRepository get(Context context) {
        // Each call makes a new repository over the same file; the application context keeps it
        // from holding an activity.
        return new LessonRepository(context.getApplicationContext());
    }

    /** The lesson with its stored state; a lesson never saved is new. */
    LessonItem find(int index) {
        LessonItem item = new LessonItem.LessonItemFactory(context).create(index);
        // Keys such as stage3 for lesson 3; a lesson never saved gets stage 0 and all flags false.
        item.setStage(prefs.getInt("stage" + index, 0));
        item.setStarted(prefs.getBoolean("started" + index, false));
        item.setFinished(prefs.getBoolean("finished" + index, false));
        item.setLocked(prefs.getBoolean("locked" + index, false));
        return item;
    }

    void save(LessonItem item) {
        int index = item.getLessonId();
        // One editor writes all four fields together, and apply saves them in the background.
        prefs.edit().putInt("stage" + index, item.getStage())
                .putBoolean("started" + index, item.isStarted())
                .putBoolean("finished" + index, item.isFinished())
                .putBoolean("locked" + index, item.isLocked()).apply();
    }
}
