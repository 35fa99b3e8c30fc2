/*
 * A question panel for typed answers, built around an EditText that is single-line for words and
 * multi-line for sentences. show() clears and enables the input and sets a WritingQuestion's
 * letter hint. The first non-blank text calls selected(). grade() disables the input and checks
 * the typed text against the question.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import app.util.TextSizes;
import app.util.ThemeColors;

/**
 * Shows a question and takes the typed answer; typing selects it.
 */
public class WritingView extends QuestionPanel implements TextWatcher {
    private final EditText input;

    /**
     * @param sentence a sentence is typed over several lines, a word on one
     */
    public WritingView(Context context, boolean sentence) {
        super(context);
        input = new EditText(context);
        input.setSingleLine(!sentence);
        input.setTextSize(TextSizes.getFontSize() + 2);
        input.setTextColor(ThemeColors.inputText);
        input.setBackgroundColor(ThemeColors.inputBackground);
        input.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
        input.addTextChangedListener(this);
        add(input);
    }


    @Override
    protected void show(QuestionItem q) {
        // Clearing the text fires afterTextChanged with empty text, which the length check there
        // ignores.
        input.setText("");
        input.setEnabled(true);
        // Other question types get no hint, and WritingQuestion.hint() gives null when its mode is
        // not above 0.
        input.setHint(q instanceof WritingQuestion w ? w.hint() : null);
        input.requestFocus();
    }

    @Override
    protected void grade() {
        input.setEnabled(false);
        question.check(input.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace alone does not count as an answer, and a disabled input, as after grade(),
        // reports nothing.
        if (question != null && input.isEnabled() && s.toString().trim().length() > 0)
            selected();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
