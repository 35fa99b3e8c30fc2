package com.bratenix.dictionarylibrary.makingsentence;

import com.bratenix.dictionarylibrary.test.QuestionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import data.DataStore;

/**
 * A sentence to build from its words: the text is its translation, the answer the sentence, in the
 * given locale.
 */
public class SentenceQuestion extends QuestionItem {

    public SentenceQuestion(String text, String answer, Locale locale) {
        super(text, answer, -1);
        this.locale = locale;
    }

    // The sentence's words without case or punctuation, shuffled.
    ArrayList<String> words() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(normalize(answer).split(" ")));
        Collections.shuffle(list, DataStore.random);
        return list;
    }
}
