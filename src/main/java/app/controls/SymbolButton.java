/*
 * A horizontal row of a glyph view and a text view over one rounded drawable, coloured from
 * ThemeColors by the primary flag. Both children always share one foreground colour, chosen by the
 * enabled state and recomputed whenever the font colour, the disabled colour or the enabled flag
 * changes.
 */
package app.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DimenUtil;
import app.util.ThemeColors;

/**
 * A rounded button showing an icon glyph and an optional text. The primary style is filled with
 * the accent colour; the normal one is light with the main colour.
 */
public class SymbolButton extends LinearLayout {

	private final TextView symbolView;
	private final TextView textView;
	/**
	 * Kept as one drawable so setBackColor and setSize change its colour and corner radius in
	 * place.
	 */
	private final GradientDrawable background = new GradientDrawable();
	/**
	 * Shown while enabled; disabledForeground is shown while disabled.
	 */
	private int fontColor;
	private int disabledForeground = ThemeColors.disabledColor;

	public SymbolButton(Context context) {
		this(context, false);
	}

	public SymbolButton(Context context, boolean primary) {
		super(context);
		int pad = DimenUtil.dpToPx(context, 10);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Vertical padding is half the horizontal: at density 2, 10 dp gives 20 px at the sides
		// and 10 px above and below.
		setPadding(pad, pad / 2, pad, pad / 2);
		setClickable(true);
		setFocusable(true);
		background.setCornerRadius(pad);
		setBackground(background);

		symbolView = new TextView(context);
		symbolView.setTypeface(IconFonts.getTypeface(context));
		symbolView.setTextSize(20);
		symbolView.setIncludeFontPadding(false);
		addView(symbolView);

		textView = new TextView(context);
		textView.setTextSize(17);
		textView.setPadding(pad / 2, 0, 0, 0);
		// Hidden until setText gets non-empty text, so an icon-only button gets no gap from this
		// view's left padding.
		textView.setVisibility(GONE);
		addView(textView);

		setBackColor(primary ? ThemeColors.accent : ThemeColors.getBackColor());
		// A new view is enabled, so applyForeground uses this font colour.
		setFontColor(primary ? ThemeColors.primary : ThemeColors.getMainColor());
	}

	public void setSymbol(IconSymbol symbol) {
		symbolView.setText(symbol.glyph);
	}

	public void setText(String text) {
		textView.setText(text);
		textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
	}

	public void setBackColor(int color) {
		background.setColor(color);
	}

	public void setFontColor(int color) {
		fontColor = color;
		applyForeground();
	}

	public void setDisabledForeground(int color) {
		disabledForeground = color;
		applyForeground();
	}

	/**
	 * Makes the button round with the given diameter in pixels, with the glyph scaled to it.
	 */
	public void setSize(int px) {
		// Minimum sizes only, so a text can still widen the button.
		setMinimumWidth(px);
		setMinimumHeight(px);
		// A radius of half the side makes the corners meet: 90 px gives a 45 px radius and a 40.5
		// px glyph.
		background.setCornerRadius(px / 2f);
		symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * 0.45f);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Runs after super so isEnabled already reports the new state.
		applyForeground();
	}

	private void applyForeground() {
		int color = isEnabled() ? fontColor : disabledForeground;
		symbolView.setTextColor(color);
		textView.setTextColor(color);
	}

}
