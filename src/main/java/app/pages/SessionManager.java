package app.pages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.util.DimenUtil;
import app.util.ThemeColors;

/**
 * A page that fills its activity: a header where the title and buttons go, a progress holder under
 * it and the stage layout below. The layout mode is 0 when the page is wider than high, else 1; the
 * page reports changes of it and of the keyboard to onLayoutChanged.
 */
public class SessionManager extends RelativeLayout {

	/**
	 * Set by the most recently constructed page, whether or not it is the one on screen.
	 */
	private static SessionManager current;
	protected final Activity activity;
	protected final Context context;
	protected final RelativeLayout progressHolder;
	/**
	 * -1 matches neither mode, so the first layout that has a width always reports.
	 */
	protected int layoutMode = -1;
	private int keyboardHeight;
	private final RelativeLayout header;
	private final LinearLayout buttons;
	private final RelativeLayout stages;

	/**
	 * @param withHeader   shows the header
	 * @param backButton   puts a back button in the header
	 * @param keepScreenOn keeps the screen on while the page shows
	 */
	public SessionManager(Activity activity, boolean withHeader, boolean backButton, boolean keepScreenOn) {
		super(activity);
		this.activity = activity;
		this.context = activity;
		current = this;
		int headerHeight = DimenUtil.dpToPx(activity, 45);
		setBackgroundColor(ThemeColors.getMainColor());
		setKeepScreenOn(keepScreenOn);

		header = new RelativeLayout(activity);
		header.setId(View.generateViewId());
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		header.setBackgroundColor(ThemeColors.highlight);
		header.setVisibility(withHeader ? VISIBLE : GONE);
		addView(header);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		buttons = new LinearLayout(activity);
		buttons.setLayoutParams(params);
		header.addView(buttons);
		if (backButton) {
			addButton(IconSymbol.Backward).setOnClickListener(v -> activity.onBackPressed());
		}

		// Fills the whole page without a BELOW rule. Because it is added after the header, it
		// draws over the header.
		progressHolder = new RelativeLayout(activity);
		progressHolder.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(progressHolder);

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(BELOW, header.getId());
		params.topMargin = DimenUtil.dpToPx(activity, 5);
		stages = new RelativeLayout(activity);
		stages.setLayoutParams(params);
		addView(stages);

		// Runs on every layout pass; checkLayout reports only when the mode or keyboard height
		// changed.
		getViewTreeObserver().addOnGlobalLayoutListener(this::checkLayout);
	}

	private void checkLayout() {
		Rect visible = new Rect();
		getWindowVisibleDisplayFrame(visible);
		// A square page counts as mode 1.
		int mode = getWidth() > getHeight() ? 0 : 1;
		// The keyboard height is the part the visible frame leaves off the root's bottom: root
		// 2000, visible bottom 1200 gives 800. It never goes below 0.
		int keyboard = Math.max(0, getRootView().getHeight() - visible.bottom);
		// A width of 0 means the page is not laid out yet, so nothing is reported.
		if (getWidth() > 0 && (mode != layoutMode || keyboard != keyboardHeight)) {
			layoutMode = mode;
			keyboardHeight = keyboard;
			onLayoutChanged(mode, keyboard);
		}
	}

	/**
	 * The page on screen.
	 */
	public static SessionManager current() {
		return current;
	}

	/**
	 * The settings class shares this class's simple name, so it is reached by its full package
	 * name.
	 */
	public session.SessionManager getSettings() {
		return session.SessionManager.getInstance();
	}

	public RelativeLayout headerLayout() {
		return header;
	}

	public RelativeLayout stageLayout() {
		return stages;
	}

	public View anchorView() {
		return this;
	}

	public IconFonts addButton(IconSymbol symbol) {
		IconFonts button = new IconFonts(context);
		button.setSymbol(symbol);
		// 45 dp square, the same as the header's height.
		button.setSize(DimenUtil.dpToPx(context, 45));
		button.setForeground(ThemeColors.primary);
		button.setPressedForeground(ThemeColors.accent);
		buttons.addView(button);
		return button;
	}

	/**
	 * True when nothing on the page took the back press, so the activity may handle it.
	 */
	public boolean consumeBack() {
		// By default the page uses no back press.
		return true;
	}

	public void onPause() {
	}

	protected void onLayoutChanged(int layoutMode, int keyboardHeight) {
	}

}
