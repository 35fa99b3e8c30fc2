package com.bratenix.dictionarylibrary.writing;

import com.bratenix.dictionarylibrary.test.QuestionItem;

import app.practice.WritingItem;

/**
 * A question answered by typing: the text is shown (or heard) and the answer typed.
 */
public class WritingQuestion extends QuestionItem {
    private int mode = 0;

    public WritingQuestion(String text, String answer, int id) {
        super(text, answer, id);
    }

    // The mode is how many first letters of the answer the input shows as a hint.
    public void setMode(int mode) {
        this.mode = mode;
    }

    String hint() {
        // The hint is the first mode letters of the answer, e.g. answer "house", mode 2 gives
        // "ho…". A mode past the length gives the whole answer plus "…", and mode 0 gives no hint.
        return mode > 0 ? answer.substring(0, Math.min(mode, answer.length())) + "…" : null;
    }

    /**
     * Makes questions whose answer is the item's word in the factory's language and whose text is
     * its meaning; an item without that language gives null.
     */
    public static class Factory {
        private final String lang;

        public Factory(String lang) {
            this.lang = lang;
        }

        public WritingQuestion create(WritingItem item, int id) {
            // The left language is checked first, so an item with the factory's language on both
            // sides takes its left meaning as the answer.
            if (lang.equals(item.getLeftLanguage()))
                return new WritingQuestion(item.getRightMeaning(), item.getLeftMeaning(), id);
            if (lang.equals(item.getRightLanguage()))
                return new WritingQuestion(item.getLeftMeaning(), item.getRightMeaning(), id);
            return null;
        }
    }
}
