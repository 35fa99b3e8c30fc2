package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.util.DimenUtil;
import app.util.ResourceStrings;

/**
 * The Check and Next buttons under a question panel; both start hidden.
 */
public class QuestionControls extends LinearLayout {

    public interface Listener {
        void onCheck();
        void onNext();
    }

    private final SymbolButton checkButton;
    private final SymbolButton nextButton;

    public QuestionControls(Context context, Listener listener) {
        super(context);
        setGravity(Gravity.CENTER);
        checkButton = button(IconSymbol.Check, "check");
        checkButton.setOnClickListener(v -> listener.onCheck());
        // A disabled Next ignores taps, so a double tap cannot skip a question.
        nextButton = button(IconSymbol.ArrowRight, "next");
        nextButton.setOnClickListener(v -> {
            if (v.isEnabled())
                listener.onNext();
        });
    }

    private SymbolButton button(IconSymbol symbol, String text) {
        SymbolButton b = new SymbolButton(getContext(), true);
        b.setSymbol(symbol);
        b.setText(ResourceStrings.getString(getContext(), text));
        b.setVisibility(INVISIBLE);
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int m = DimenUtil.dpToPx(getContext(), 5);
        p.setMargins(m, m, m, m);
        addView(b, p);
        return b;
    }

    public void setCheckVisibility(int visibility) {
        checkButton.setVisibility(visibility);
    }

    public void setNextVisibility(int visibility) {
        nextButton.setVisibility(visibility);
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }
}
