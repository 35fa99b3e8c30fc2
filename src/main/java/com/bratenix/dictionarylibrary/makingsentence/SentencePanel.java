package com.bratenix.dictionarylibrary.makingsentence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.AnswerResult;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import java.util.ArrayList;

import app.util.TextSizes;
import app.util.ThemeColors;

/**
 * Builds a sentence from its shuffled words: a tapped word moves to the sentence line, a tap on the
 * line takes its last word back. Once every word is placed the answer is selected.
 */
public class SentencePanel extends QuestionPanel {
    private final TextView line;
    private final Flow pool;
    private final ArrayList<View> placed = new ArrayList<>();

    /**
     * @param speaks the sentence is spoken once checked
     */
    public SentencePanel(Context context, boolean speaks) {
        super(context);
        this.speaks = speaks;
        showsAnswer = false;
        line = text(TextSizes.getFontSize() + 4);
        line.setBackgroundColor(ThemeColors.inputBackground);
        line.setOnClickListener(v -> takeBack());
        add(line);
        pool = new Flow(context);
        add(pool);
    }

    @Override
    protected void show(QuestionItem q) {
        placed.clear();
        line.setText("");
        line.setTextColor(ThemeColors.inputText);
        pool.removeAllViews();
        pool.setVisibility(VISIBLE);
        for (String w : ((SentenceQuestion) q).words()) {
            TextView t = text(TextSizes.getFontSize() + 2);
            t.setText(w);
            t.setTextColor(ThemeColors.primary);
            t.setBackgroundColor(ThemeColors.getMainColor());
            t.setOnClickListener(this::place);
            pool.addView(t);
        }
    }

    private void place(View v) {
        v.setVisibility(GONE);
        placed.add(v);
        line.setText(built());
        if (placed.size() == pool.getChildCount())
            selected();
    }

    private void takeBack() {
        if (placed.isEmpty() || question.getResult() != AnswerResult.None)
            return;
        placed.remove(placed.size() - 1).setVisibility(VISIBLE);
        line.setText(built());
    }

    private String built() {
        StringBuilder b = new StringBuilder();
        for (View v : placed)
            b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
        return b.toString();
    }

    @Override
    protected void grade() {
        question.check(built());
    }

    // Shows the right sentence in place of the built one.
    public void showSolution(QuestionItem q) {
        pool.setVisibility(GONE);
        line.setText(q.getAnswer());
        line.setTextColor(q.getResult() == AnswerResult.Correct
                ? ThemeColors.positiveColor : ThemeColors.negativeColor);
    }

    // Lays its children out in rows, left to right, wrapping at its width.
    private static class Flow extends ViewGroup {
        Flow(Context context) {
            super(context);
        }

        private int arrange(int width, boolean layout) {
            int x = 0, y = 0, rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.getVisibility() == GONE)
                    continue;
                int w = v.getMeasuredWidth() + 8, h = v.getMeasuredHeight() + 8;
                if (x > 0 && x + w > width) {
                    x = 0;
                    y += rowHeight;
                    rowHeight = 0;
                }
                if (layout)
                    v.layout(x + 4, y + 4, x + w - 4, y + h - 4);
                x += w;
                rowHeight = Math.max(rowHeight, h);
            }
            return y + rowHeight;
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), arrange(width, false));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            arrange(r - l, true);
        }
    }
}
