/*
 * Builds a rounded search field with a clear icon, inside a RelativeLayout container that show()
 * attaches to a parent and hide() detaches. Each edit sends the whole query string to the query
 * listener and toggles the clear icon. show() records the bar in a static weak reference, so
 * canDismissActive() can pass a back press to the last bar shown; while that bar is visible and on
 * screen, the press hides it and counts as handled.
 */
package app.galvidex;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.controls.IconFonts;
import app.controls.IconSymbol;

import callbacks.SearchBarState;
import callbacks.VisibilityListener;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextSizes;
import app.util.ThemeColors;

import session.SessionManager;

public class SearchBarView implements SearchBarState {

	private final EditText editText;
	private final IconFonts clearButton;
	private final RelativeLayout container;
	private boolean visible = false;
	/**
	 * Both listeners are optional; each is checked for null before use, and a new one replaces the
	 * old.
	 */
	private VisibilityListener visibilityListener;
	private SearchQueryListener queryListener;
	/**
	 * Set by show() and not reset by hide(). After hiding, that bar's handleBackPressed returns
	 * true. Held weakly, so a bar whose activity is gone is not kept.
	 */
	private static WeakReference<SearchBarState> activeBar = new WeakReference<>(null);

	public SearchBarView(Context context) {
		final int icon_size = DimenUtil.dpToPx(context, 36);

		GradientDrawable container_bg = new GradientDrawable();
		container_bg.setColor(ThemeColors.searchBackgroundColor);
		container_bg.setCornerRadius(DimenUtil.dpToPx(context, 5));

		RelativeLayout.LayoutParams lp_container = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_container.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		this.container = new RelativeLayout(context);
		this.container.setBackground(container_bg);
		this.container.setLayoutParams(lp_container);

		RelativeLayout.LayoutParams lp_et = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_et.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The right margin equals the clear icon's 36dp size, so typed text stops before the icon
		// sitting at the right edge.
		lp_et.setMargins(DimenUtil.dpToPx(context, 10), 0, icon_size, 0);

		this.editText = new EditText(context);
		this.editText.setHint(ResourceStrings.getString(context, "searchHint"));
		this.editText.setHintTextColor(ThemeColors.hintColor);
		this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
		this.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		final int textColor = ThemeColors.searchTextColor;
		this.editText.setTextColor(textColor);
		this.editText.setBackgroundColor(ThemeColors.backgroundColor);
		this.editText.setHighlightColor(ThemeColors.withAlpha(150, ThemeColors.primaryColor()));

		this.editText.setLayoutParams(lp_et);
		this.editText.setSingleLine();
		this.editText.setTextSize(TextSizes.searchTextSize());
		this.editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The watcher is added before clearButton is assigned below and reads that field
				// when it fires, so no text may be set on editText in the constructor before that
				// point.
				if (editText.getText() != null) {
					if (queryListener != null) {
						queryListener.onQueryChanged(editText.getText().toString());
					}

					// INVISIBLE keeps the icon's space reserved; an empty field, for example after
					// a clear click or hide(), hides the icon.
					clearButton.setVisibility(editText.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
				}

			}
		});

		RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_icon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);

		this.clearButton = new IconFonts(context);
		this.clearButton.setSymbol(IconSymbol.CancelSmall);
		this.clearButton.setSize(icon_size);
		this.clearButton.setForeground(textColor);
		this.clearButton.setPressedForeground(textColor);

		this.clearButton.setLayoutParams(lp_icon);
		this.clearButton.setVisibility(View.INVISIBLE);
		this.clearButton.setOnClickListener((view) -> {
			onClearClicked(view);
		});

		this.container.addView(this.editText);
		this.container.addView(this.clearButton);

		// SDK_INT > M means API 24 or higher, where EditText.setImeHintLocales exists.
		if(TextSizes.useImeLocales() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			Locale sourceLocale = SessionManager.getInstance().getSourceLanguage().getLocale();
			String sourceCode = SessionManager.getInstance().getSourceLanguage().getCode();

			Locale targetLocale = SessionManager.getInstance().getTargetLanguage().getLocale();
			String targetCode = SessionManager.getInstance().getTargetLanguage().getCode();

			// keyboards know Norwegian as "nb" and Tagalog as "fil"
			if("no".equals(sourceCode)) sourceLocale = new Locale("nb");
			else if("tl".equals(sourceCode)) sourceLocale = new Locale("fil");

			if("no".equals(targetCode)) targetLocale = new Locale("nb");
			else if("tl".equals(targetCode)) targetLocale = new Locale("fil");

			ImeHintSupport.prepare();
			// Source comes before target, and LocaleList order is preference order, so a keyboard
			// that honours the hint favours the source language.
			this.editText.setImeHintLocales(LocaleListFactory.toLocaleList(new Locale[] { sourceLocale, targetLocale }));

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Restarting input makes the current keyboard session pick up the new hint locales.
			imm.restartInput(this.editText);
		}

	}

	private void onClearClicked(View v) {
		editText.setText("");
	}

	/**
	 * True when no bar has been shown or its views are gone, or when the active bar did not consume
	 * the back press.
	 */
	public static boolean canDismissActive() {
		SearchBarState bar = activeBar.get();
		return bar == null || bar.handleBackPressed();
	}

	private void notifyVisibilityChanged() {
		if(visibilityListener != null) {
			visibilityListener.onVisibilityChanged(visible);
		}
	}

	@Override
	public boolean handleBackPressed() {
		// The press is consumed only if the flag from show(), isDismissible() and the container's
		// real on-screen state all agree; returning false tells canDismissActive() it was handled.
		if(isVisible() && isDismissible() && isShown()) {
			// Both hooks return true here but are checked separately, so a bar could consume the
			// press without being hidden.
			if(allowsRemoval())
				hide();
			return false;
		}
		return true;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean isShown() {
		return container.isShown();
	}

	public boolean allowsRemoval() {
		return true;
	}

	public RelativeLayout getContainerLayout() {
		return this.container;
	}

	public EditText getEditText() {
		return this.editText;
	}

	public String getQuery() {
		return this.editText.getText() == null ? "" : this.editText.getText().toString();
	}

	public void hide() {
		// Returns early when the container is not attached, so a second call changes nothing and
		// fires no listener.
		if(container.getParent() == null) return;
		// Clearing first sends an empty query while the bar is still attached; the cast below
		// relies on the parent being the RelativeLayout given to show().
		editText.setText("");
		((RelativeLayout) container.getParent()).removeView(container);
		visible = false;
		notifyVisibilityChanged();
	}

	public boolean isDismissible() {
		return true;
	}

	public void setVisibilityListener(VisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	public void setQueryListener(SearchQueryListener queryListener) {
		this.queryListener = queryListener;
	}

	public void show(RelativeLayout parent) {
		// Both checks stop the container from being added twice, which Android rejects for a view
		// that already has a parent.
		if(!visible && container.getParent() == null) {
			visible = true;
			parent.addView(container);
			activeBar = new WeakReference<>(this);
			notifyVisibilityChanged();
		}
	}

	/**
	 * Receives the full current text after every edit, including an empty string when the field is
	 * cleared.
	 */
	public interface SearchQueryListener {
		void onQueryChanged(String query);
	}

}
