/*
 * A horizontal row of two text views, centered vertically and both at size 18. The first shows an
 * icon glyph from the icon font in the accent color, and the second plain text in the theme's text
 * color. setSymbol and setText change each part on its own.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.util.ThemeColors;

/**
 * A non-clickable label: an icon glyph followed by a text.
 */
public class SymbolLabel extends LinearLayout {

	private final TextView symbolView;
	private final TextView textView;

	public SymbolLabel(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		symbolView = new TextView(context);
		symbolView.setTypeface(IconFonts.getTypeface(context));
		symbolView.setTextColor(ThemeColors.accent);
		symbolView.setTextSize(18);
		// A right padding of 8 pixels separates the glyph from the text.
		symbolView.setPadding(0, 0, 8, 0);
		addView(symbolView);

		textView = new TextView(context);
		textView.setTextColor(ThemeColors.getTextColor());
		textView.setTextSize(18);
		addView(textView);
	}

	public void setSymbol(IconSymbol symbol) {
		symbolView.setText(symbol.glyph);
	}

	public void setText(String text) {
		textView.setText(text);
	}

}
