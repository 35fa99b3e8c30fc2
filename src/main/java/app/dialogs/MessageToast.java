/*
 * Shows a notice as a transparent overlay holding one rounded text view at the bottom centre.
 * Every static method ends in showWithIconTimedType, which builds a notice, shows it over the
 * anchor's window and posts its dismissal on the main looper after the given delay; the others
 * pass 2500 ms and type 0. Each call makes a new overlay, so notices shown close together stack.
 */
package app.dialogs;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.IconSymbol;
import app.util.DimenUtil;
import app.util.ThemeColors;

/**
 * A short notice near the bottom of the window that hides itself after a time. It lets touches
 * through. Type 1 is a success notice in green.
 */
public class MessageToast extends BaseFragmentView {

	private MessageToast(View anchor, String text, IconSymbol symbol, int type) {
		super(anchor.getContext());
		// Colour 0 is fully transparent, so the window shows through around the notice.
		setDialogColor(0);
		// Clears the clickable flag that the base class's click listener set; a clickable
		// full-window overlay would take every touch.
		getContent().setClickable(false);
		int px = DimenUtil.dpToPx(context, 10);

		GradientDrawable bg = new GradientDrawable();
		// Non-success notices use the text colour at alpha 230 of 255.
		bg.setColor(type == 1 ? ThemeColors.positiveColor : ThemeColors.withAlpha(230, ThemeColors.getTextColor()));
		bg.setCornerRadius(px);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is five units: 50 dp above the window's bottom edge.
		params.setMargins(2 * px, 0, 2 * px, 5 * px);
		TextView textView = new TextView(context);
		textView.setBackground(bg);
		textView.setPadding(px, px, px, px);
		textView.setTextSize(16);
		textView.setTextColor(ThemeColors.primary);
		// With a symbol, its glyph and two spaces go before the text.
		textView.setText(symbol == null ? text : symbol.glyph + "  " + text);
		textView.setLayoutParams(params);
		getContent().addView(textView);
	}

	public static void showText(View anchor, String text) {
		showWithIconTimedType(anchor, text, null, 2500, 0);
	}

	public static void showWithIcon(View anchor, String text, IconSymbol symbol) {
		showWithIconTimedType(anchor, text, symbol, 2500, 0);
	}

	public static void showWithIconTimed(View anchor, String text, IconSymbol symbol, int durationMs) {
		showWithIconTimedType(anchor, text, symbol, durationMs, 0);
	}

	public static void showWithIconTimedType(View anchor, String text, IconSymbol symbol, int durationMs, int type) {
		MessageToast toast = new MessageToast(anchor, text, symbol, type);
		toast.show(anchor);
		// Dismisses only this notice, after durationMs.
		new Handler(Looper.getMainLooper()).postDelayed(toast::dismiss, durationMs);
	}

}
