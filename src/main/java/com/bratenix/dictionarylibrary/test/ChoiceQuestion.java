package com.bratenix.dictionarylibrary.test;

/**
 * A question answered by picking one of its choices: the answer first, then the wrong ones.
 */
public class ChoiceQuestion extends QuestionItem {
    final String[] choices;
    private int answerIndex = 0;
    // Type 2 (list test) shows the choices in a column, any other type in a row.
    int type = 1;

    public ChoiceQuestion(String text, String answer, String[] wrongs, int id) {
        super(text, answer, id);
        choices = new String[wrongs.length + 1];
        choices[0] = answer;
        System.arraycopy(wrongs, 0, choices, 1, wrongs.length);
    }

    // The index in the choices (the answer first) of the right one.
    public void setAnswerIndex(int index) {
        answerIndex = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected boolean isRight(String given) {
        return given.equals(choices[answerIndex]);
    }
}
