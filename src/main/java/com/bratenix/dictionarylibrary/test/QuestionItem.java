package com.bratenix.dictionarylibrary.test;

import java.util.Locale;

/**
 * Base of all questions: the text shown, the expected answer, the dictionary id of the word
 * (-1 when none) and, once checked, the learner's answer and its result.
 */
public class QuestionItem {
    protected final String text;
    protected final String answer;
    protected final int id;
    protected Locale locale = Locale.getDefault();
    protected String userAnswer = "";
    protected AnswerResult result = AnswerResult.None;

    public QuestionItem(String text, String answer, int id) {
        this.text = text;
        this.answer = answer;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public AnswerResult getResult() {
        return result;
    }

    // Stores the learner's answer and marks the question Correct or Wrong.
    public AnswerResult check(String given) {
        userAnswer = given;
        result = isRight(given) ? AnswerResult.Correct : AnswerResult.Wrong;
        return result;
    }

    protected boolean isRight(String given) {
        return normalize(given).equals(normalize(answer));
    }

    // Case, punctuation (apostrophes and hyphens aside) and extra spaces do not count.
    protected String normalize(String s) {
        return s.toLowerCase(locale).replaceAll("[\\p{P}&&[^'’-]]", " ").replaceAll("\\s+", " ").trim();
    }
}
