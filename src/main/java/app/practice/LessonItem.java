/*
 * Holds one lesson's stored progress, its stage number and its started, finished and locked flags,
 * together with its title, time limit and the pages and labels read from its file. The nested
 * factory gives a new lesson its default values; pages and labels stay null until LessonActivity
 * sets them after reading the lesson file.
 */
package app.practice;

import android.content.Context;

import app.util.ResourceStrings;

public class LessonItem {
    private int lessonId;
    private String title;

    /**
     * Not set by the factory; LessonActivity fills labels and pages from the lesson file each time
     * it opens.
     */
    private String[] labels;
    private String[] pages;

    private int timeLimit;
    private boolean finished;
    private boolean started;
    private boolean locked;

    /**
     * Number of the next stage to play, 0 to 11; 12 or more makes LessonActivity show the
     * completion page.
     */
    private int stage;

    public int getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String[] getLabels() {
        return labels;
    }

    public int getStage() {
        return stage;
    }

    public String[] getPages() {
        return pages;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setStage(int value) {
        stage = value;
    }

    public void setPages(String[] pages) {
        this.pages = pages;
    }

    public static class LessonItemFactory {
        private final Context appContext;

        public LessonItemFactory(Context context) {
            appContext = context;
        }

        /**
         * Titles are one-based: lessonId 0 gets the "lesson" string followed by " 1". The locked
         * flag is not set and keeps its default false.
         */
        public LessonItem create(int lessonId) {
            LessonItem lessonItem = new LessonItem();
            lessonItem.setFinished(false);
            lessonItem.setStarted(false);
            lessonItem.setStage(0);
            lessonItem.setLessonId(lessonId);

            lessonItem.setTitle(ResourceStrings.getString(appContext, "lesson") + " " + (lessonId + 1));
            lessonItem.setTimeLimit(1000);

            return lessonItem;
        }
    }
}
