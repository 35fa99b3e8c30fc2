/*
 * A square, clickable text view that draws one glyph of an icon font loaded from assets, with one
 * text colour while pressed and another otherwise. Callers set the symbol, the size and the
 * colours in any order, because each colour setter rebuilds the colour list from both stored
 * values.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.util.ThemeColors;

/**
 * A square, clickable icon drawn with the icon font, with its own colours while pressed.
 */
public class IconFonts extends TextView {

	/**
	 * Loaded on the first getTypeface call from that context's assets, then shared by every icon
	 * and SymbolButton for the life of the process.
	 */
	private static Typeface typeface;
	private int foreground = ThemeColors.getFontColor();
	/**
	 * Starts equal to foreground, so pressing changes nothing until setPressedForeground is
	 * called.
	 */
	private int pressedForeground = foreground;

	public IconFonts(Context context) {
		super(context);
		setTypeface(getTypeface(context));
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);
		setClickable(true);
		applyColors();
	}

	public static Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IconFonts.ttf");
		}
		return typeface;
	}

	public void setSymbol(IconSymbol symbol) {
		setText(symbol.glyph);
	}

	public void setSize(int px) {
		setWidth(px);
		setHeight(px);
		// The glyph takes 55% of the side, in raw pixels, so a 100 px icon gets 55 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, px * 0.55f);
	}

	public void setForeground(int color) {
		foreground = color;
		applyColors();
	}

	public void setPressedForeground(int color) {
		pressedForeground = color;
		applyColors();
	}

	public void setPressedBackground(int color) {
		StateListDrawable states = new StateListDrawable();
		// Only the pressed state has a drawable, so the icon has no background otherwise.
		states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(color));
		setBackground(states);
	}

	private void applyColors() {
		// The pressed set must come first: the empty set matches every state and would hide the
		// pressed colour if listed before it.
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { pressedForeground, foreground }));
	}

}
