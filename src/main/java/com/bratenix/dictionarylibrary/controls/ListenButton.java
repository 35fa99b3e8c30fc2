package com.bratenix.dictionarylibrary.controls;

import android.content.Context;

import java.util.function.Consumer;

import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.util.DimenUtil;
import app.util.ThemeColors;

/**
 * Play button beside the flashcard: taps alternate normal and slow speech, and the listener is
 * told which (true = slow).
 */
public class ListenButton extends SymbolButton {

    private Consumer<Boolean> listener;
    private boolean slow;

    public ListenButton(Context context) {
        super(context);
        setSymbol(IconSymbol.Play);
        setSize(DimenUtil.dpToPx(context, 65));
        setFontColor(ThemeColors.getFontColor());
        setBackColor(ThemeColors.getBackColor());
        setOnClickListener(v -> {
            if (listener != null)
                listener.accept(slow);
            slow = !slow;
        });
    }

    public void setOnListenRequested(Consumer<Boolean> listener) {
        this.listener = listener;
    }
}
