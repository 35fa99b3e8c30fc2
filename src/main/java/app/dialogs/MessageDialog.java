/*
 * A card centred over the window: a vertical column of icon, title and message, each hidden until
 * given non-empty text, above a row of two equal-width buttons. Either button first dismisses the
 * overlay, then reports its Result to the listener, if one was set. The type only picks the icon
 * colour; showMessage builds a card with the Cancel button hidden.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.ThemeColors;

/**
 * A card with an icon, a title, a message and the OK and Cancel buttons. Type 1 marks a warning
 * with a red icon.
 */
public class MessageDialog extends BaseFragmentView {

	public enum Result { OK, CANCEL }

	public interface OnResultListener {
		void onResult(Result result);
	}

	/**
	 * Public so callers can change the buttons or add views, though views added later go below the
	 * button row.
	 */
	public final LinearLayout container;
	public final SymbolButton primaryButton;
	public final SymbolButton secondaryButton;
	private final TextView iconView;
	private final TextView titleView;
	private final TextView messageView;
	/**
	 * Null until setOnResult; the buttons then only dismiss.
	 */
	private OnResultListener listener;

	public MessageDialog(Context context) {
		this(context, 0);
	}

	public MessageDialog(Context context, int type) {
		super(context);
		// One 10 dp unit sets the corner radius and padding; the side margins are two units.
		int px = DimenUtil.dpToPx(context, 10);

		GradientDrawable bg = new GradientDrawable();
		bg.setColor(ThemeColors.getCardColor());
		bg.setCornerRadius(px);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(2 * px, 0, 2 * px, 0);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackground(bg);
		container.setPadding(px, px, px, px);
		container.setLayoutParams(params);
		// A clickable card takes its own taps, so they never reach the overlay behind it, which
		// would dismiss the dialog.
		container.setClickable(true);

		// text adds each view to the container in call order, so the container must exist first,
		// and icon, title and message stay above the button row added later.
		iconView = text(context, 34, type == 1 ? ThemeColors.negativeColor : ThemeColors.getMainColor());
		iconView.setTypeface(IconFonts.getTypeface(context));
		titleView = text(context, 21, ThemeColors.getTextColor());
		messageView = text(context, 17, ThemeColors.getTextColor());

		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(0, px, 0, 0);
		// Created first so Cancel sits on the left and OK on the right.
		secondaryButton = button(buttons, false, IconSymbol.Cancel, ResourceStrings.getString(context, "cancel"), Result.CANCEL);
		primaryButton = button(buttons, true, IconSymbol.Check, ResourceStrings.getString(context, "ok"), Result.OK);
		container.addView(buttons);
		getContent().addView(container);
	}

	private TextView text(Context context, int size, int color) {
		TextView view = new TextView(context);
		view.setTextSize(size);
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setVisibility(View.GONE);
		container.addView(view);
		return view;
	}

	private SymbolButton button(LinearLayout row, boolean primary, IconSymbol symbol, String text, Result result) {
		SymbolButton button = new SymbolButton(context, primary);
		// Zero width with weight 1 splits the row equally between visible buttons; a GONE button
		// leaves the other the whole row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// These margins are raw pixels, not dp.
		params.setMargins(5, 0, 5, 0);
		button.setLayoutParams(params);
		button.setSymbol(symbol);
		button.setText(text);
		button.setOnClickListener(v -> {
			// The overlay is already removed when the listener runs.
			dismiss();
			if (listener != null) listener.onResult(result);
		});
		row.addView(button);
		return button;
	}

	/**
	 * Null or empty text hides the view, leaving no empty gap in the card.
	 */
	private static void setShown(TextView view, String text) {
		view.setText(text);
		view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void setIcon(IconSymbol symbol) {
		setShown(iconView, symbol.glyph);
	}

	public void setTitle(String title) {
		setShown(titleView, title);
	}

	public void setMessage(String message) {
		setShown(messageView, message);
	}

	public void setPositiveText(String text) {
		primaryButton.setText(text);
	}

	public void setNegativeText(String text) {
		secondaryButton.setText(text);
	}

	public void setOkIcon(IconSymbol symbol) {
		primaryButton.setSymbol(symbol);
	}

	public void setOnResult(OnResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows a message with only the OK button over the given view's window.
	 */
	public static void showMessage(View view, String title, String text) {
		MessageDialog dialog = new MessageDialog(view.getContext());
		dialog.setTitle(title);
		dialog.setMessage(text);
		// GONE rather than INVISIBLE, so the weighted OK button fills the row.
		dialog.secondaryButton.setVisibility(View.GONE);
		dialog.show(view);
	}

}
