package app.util;

import android.graphics.Color;

/**
 * The app's palette. Page and panel backgrounds use the main colour with primary (white) text;
 * cards, lists and input fields are light with dark text.
 */
public class ThemeColors {

	private static final int MAIN = 0xFF1E5AA8;
	private static final int ACCENT = 0xFFC0392B;
	private static final int DARK = 0xFF263238;
	private static final int LIGHT = 0xFFFFFFFF;

	// text and marks on the main colour
	public static final int primary = LIGHT;
	public static final int secondary = 0xCCFFFFFF;
	public static final int highlight = 0xFF0D3B73;
	public static final int accent = ACCENT;
	public static final int accentColor = ACCENT;
	// cards, lists and buttons
	public static final int backColor = LIGHT;
	public static final int disabledColor = 0xFF9E9E9E;
	public static final int idleBackground = 0xFFF5F5F5;
	public static final int pressedBackground = 0x33000000;
	public static final int listText = DARK;
	public static final int text = DARK;
	public static final int inputText = DARK;
	public static final int inputBackground = 0xFFECEFF1;
	public static final int textColor = LIGHT;
	public static final int starColor = 0xFFE69500;
	public static final int positiveColor = 0xFF2E7D32;
	public static final int negativeColor = 0xFFC62828;
	// overlays and the search box
	public static final int surface = 0x99000000;
	public static final int backgroundColor = LIGHT;
	public static final int searchBackgroundColor = LIGHT;
	public static final int searchTextColor = DARK;
	public static final int hintColor = 0xFF78909C;

	public static int accent() { return ACCENT; }
	public static int secondary() { return secondary; }
	public static int primaryColor() { return MAIN; }
	public static int getPrimaryColor() { return MAIN; }
	public static int getMainColor() { return MAIN; }
	public static int getAccentColor() { return ACCENT; }
	public static int getBackColor() { return LIGHT; }
	public static int getCardColor() { return LIGHT; }
	public static int getBaseColor() { return LIGHT; }
	public static int getFontColor() { return DARK; }
	public static int getTextColor() { return DARK; }
	public static int surface() { return LIGHT; }

	public static int withAlpha(int alpha, int color) {
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	/**
	 * Lightens a colour by a positive fraction towards white, or darkens it by a negative one
	 * towards black.
	 */
	public static int adjust(int color, float fraction) {
		int target = fraction < 0 ? 0 : 255;
		float f = Math.abs(fraction);
		return Color.argb(Color.alpha(color),
				Math.round(Color.red(color) + (target - Color.red(color)) * f),
				Math.round(Color.green(color) + (target - Color.green(color)) * f),
				Math.round(Color.blue(color) + (target - Color.blue(color)) * f));
	}

}
