package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextSizes;
import app.util.ThemeColors;

/**
 * Base of all question panels: the question text on top, the panel's own answer area, and a result
 * line that tells after check() whether the answer was right, with the right answer when it was not.
 */
public abstract class QuestionPanel extends LinearLayout {

    public interface OnQPActionListener {
        void onQuestionShown(QuestionItem q);
        void onAnswered(QuestionItem q);
        // Asks the stage to speak the question; after a check the flag tells whether the answer was right.
        void onSpeakRequest(QuestionItem q, boolean isCorrect);
        void onAnswerSelected(QuestionItem q);
    }

    protected OnQPActionListener listener;
    protected QuestionItem question;
    // When set, the question is spoken again once it has been checked.
    protected boolean speaks;
    // When cleared, the result line leaves the right answer to the panel.
    protected boolean showsAnswer = true;
    protected final int unit;
    protected final TextView questionText;
    private final TextView resultText;

    public QuestionPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        unit = DimenUtil.dpToPx(context, 5);
        setPadding(unit * 2, unit, unit * 2, unit);
        // A light card, so the panel reads the same on any page colour.
        GradientDrawable card = new GradientDrawable();
        card.setColor(ThemeColors.getBackColor());
        card.setCornerRadius(unit * 2);
        setBackground(card);
        setElevation(unit);

        questionText = text(TextSizes.getFontSize() + 6);
        // A tap on the question asks for it to be spoken.
        questionText.setOnClickListener(v -> {
            if (listener != null && question != null)
                listener.onSpeakRequest(question, false);
        });
        addView(questionText);
        resultText = text(TextSizes.getFontSize() + 2);
        addView(resultText);
    }

    // Hidden, the question is only heard.
    public void setIsQuestionVisible(boolean visible) {
        questionText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnQPActionListener(OnQPActionListener listener) {
        this.listener = listener;
    }

    public void setQuestionItem(QuestionItem q) {
        question = q;
        questionText.setText(q.getText());
        resultText.setVisibility(GONE);
        show(q);
        if (listener != null)
            listener.onQuestionShown(q);
    }

    // Marks the learner's answer, shows the result and tells the listener.
    public void check() {
        if (question == null)
            return;
        grade();
        boolean ok = question.getResult() == AnswerResult.Correct;
        String s = ResourceStrings.getString(getContext(), ok ? "rightAns" : "wronAns");
        resultText.setText(ok || !showsAnswer ? s : s + ": " + question.getAnswer());
        resultText.setTextColor(ok ? ThemeColors.positiveColor : ThemeColors.negativeColor);
        resultText.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onAnswered(question);
            if (speaks)
                listener.onSpeakRequest(question, ok);
        }
    }

    // Shows the question in the panel's answer area.
    protected abstract void show(QuestionItem q);

    // Sets the learner's answer on the question, which marks it.
    protected abstract void grade();

    protected final void selected() {
        if (listener != null)
            listener.onAnswerSelected(question);
    }

    // Adds a view of the answer area above the result line.
    protected final void add(View v) {
        addView(v, getChildCount() - 1);
    }

    protected final TextView text(float size) {
        TextView t = new TextView(getContext());
        t.setTextSize(size);
        t.setTextColor(ThemeColors.getTextColor());
        t.setGravity(Gravity.CENTER);
        t.setPadding(unit, unit, unit, unit);
        return t;
    }
}
