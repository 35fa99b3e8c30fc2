package app.common;

import android.content.Context;

import java.util.ArrayList;

import data.DataStore;

/** The lesson files in assets/lessons, one "title|page ids|label ids" line each. */
public class LessonFiles {
    /**
     * Created eagerly and holds no state, so every caller shares this one instance.
     */
    private static final LessonFiles instance = new LessonFiles();

    public static LessonFiles getInstance() {
        return instance;
    }

    /** The lesson's line, or null when there is no such lesson. */
    public String read(Context context, int lessonId) {
        // Lesson n is read from lessons/n.txt, and only the file's first line is used. A null or
        // empty result gives null.
        ArrayList<String> lines = DataStore.lines(context, "lessons/" + lessonId + ".txt");
        return lines == null || lines.isEmpty() ? null : lines.get(0);
    }
}
