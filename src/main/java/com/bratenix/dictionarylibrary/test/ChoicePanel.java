package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.controls.SymbolButton;
import app.util.ThemeColors;
import data.DataStore;

/**
 * Shows a ChoiceQuestion with its choices in varying order; the picked choice is the answer.
 * In the gap form the question is a sentence whose gap shows the picked choice.
 */
public class ChoicePanel extends QuestionPanel {
    public static final String GAP = "___";

    private final boolean gapForm;
    private final int choiceCount;
    private final LinearLayout choiceBox;
    private final ArrayList<SymbolButton> buttons = new ArrayList<>();
    private SymbolButton picked;

    /**
     * @param speaks      the question is spoken again once checked (list test)
     * @param gapForm     the question is a sentence with a gap
     * @param choiceCount how many choices are shown at most
     */
    public ChoicePanel(Context context, boolean speaks, boolean gapForm, int choiceCount) {
        super(context);
        this.speaks = speaks;
        this.gapForm = gapForm;
        this.choiceCount = choiceCount;
        choiceBox = new LinearLayout(context);
        choiceBox.setGravity(Gravity.CENTER);
        add(choiceBox);
    }

    @Override
    protected void show(QuestionItem q) {
        ChoiceQuestion cq = (ChoiceQuestion) q;
        choiceBox.removeAllViews();
        buttons.clear();
        picked = null;
        choiceBox.setOrientation(cq.type == 2 ? VERTICAL : HORIZONTAL);

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < Math.min(choiceCount, cq.choices.length); i++)
            list.add(cq.choices[i]);
        Collections.shuffle(list, DataStore.random);

        for (String c : list) {
            SymbolButton b = new SymbolButton(getContext());
            b.setText(c);
            b.setTag(c);
            paint(b, ThemeColors.inputBackground);
            b.setOnClickListener(v -> pick(b));
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.setMargins(unit, unit, unit, unit);
            choiceBox.addView(b, p);
            buttons.add(b);
        }
    }

    private void pick(SymbolButton b) {
        if (question.getResult() != AnswerResult.None)
            return;
        if (picked != null)
            paint(picked, ThemeColors.inputBackground);
        picked = b;
        paint(b, ThemeColors.accentColor);
        if (gapForm)
            questionText.setText(question.getText().replace(GAP, (String) b.getTag()));
        selected();
    }

    @Override
    protected void grade() {
        if (picked == null)
            return;
        question.check((String) picked.getTag());
        // The right choice turns green, a wrong pick red.
        for (SymbolButton b : buttons) {
            b.setEnabled(false);
            if (question.isRight((String) b.getTag()))
                paint(b, ThemeColors.positiveColor);
            else if (b == picked)
                paint(b, ThemeColors.negativeColor);
        }
        if (gapForm)
            questionText.setText(question.getText().replace(GAP, question.getAnswer()));
    }

    private static void paint(SymbolButton b, int back) {
        b.setBackColor(back);
        int font = back == ThemeColors.inputBackground ? ThemeColors.inputText : ThemeColors.primary;
        b.setFontColor(font);
        b.setDisabledForeground(font);
    }
}
