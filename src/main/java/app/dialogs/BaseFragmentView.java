package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.ThemeColors;

/**
 * An overlay that covers the window of the view it is shown over. A tap on the overlay closes it
 * while it is cancelable.
 */
public class BaseFragmentView {

	public final Context context;
	protected View anchorView;
	private final RelativeLayout content;
	private boolean cancelable = true;

	public BaseFragmentView(Context context) {
		this.context = context;
		content = new RelativeLayout(context);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		content.setBackgroundColor(ThemeColors.surface);
		// The high elevation draws the overlay above the window's other children.
		content.setElevation(100);
		// The listener also makes the overlay clickable, so it takes taps that would otherwise
		// reach views beneath it.
		content.setOnClickListener(v -> {
			if (cancelable) dismiss();
		});
	}

	public RelativeLayout getContent() {
		return content;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setDialogColor(int color) {
		content.setBackgroundColor(color);
	}

	public void show(View anchor) {
		anchorView = anchor;
		View root = anchor.getRootView();
		// Falls back to the root view when the window has no content frame.
		ViewGroup host = root.findViewById(android.R.id.content);
		// A view can have only one parent, so the overlay is removed before it is added. Showing
		// it again moves it.
		dismiss();
		(host != null ? host : (ViewGroup) root).addView(content);
	}

	public void dismiss() {
		// Does nothing when the overlay is not shown, so calling it twice is harmless.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
	}

	/**
	 * Shows another overlay over the same window as this one.
	 */
	public void showDialog(BaseFragmentView dialog) {
		// Needs show() to have run on this overlay first; until then anchorView is null.
		dialog.show(anchorView);
	}

}
