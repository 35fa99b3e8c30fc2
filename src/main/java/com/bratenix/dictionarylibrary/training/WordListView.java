package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.widget.TextView;

import app.util.ThemeColors;

/** The words of a word list; each row is a {@link SelectedWordItem} that the word editor can edit. */
class WordListView {

    /** A row showing one stored word; refresh() shows it again after an edit. */
    static class SelectedWordItem extends TextView {
        /**
         * The row keeps the same Word object the editor changes; refresh() reads it again.
         */
        private final Word word;

        SelectedWordItem(Context context, Word word) {
            super(context);
            this.word = word;
            setTextColor(ThemeColors.text);
            refresh();
        }

        Word getWord() {
            return word;
        }

        void refresh() {
            // Null parts of the word show as "null".
            setText(word.getFirstWord() + " - " + word.getSecondWord());
        }
    }
}
