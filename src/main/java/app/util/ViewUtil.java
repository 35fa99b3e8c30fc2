package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Show and hide animations that slide a view in from, or out to, one side (direction 1 slides in
 * from the right and out to the left, -1 the other way), and a pressed look for touch events.
 */
public class ViewUtil {

	public static AnimatorSet createShowAnimation(View view, int direction) {
		return slide(view, direction * view.getResources().getDisplayMetrics().widthPixels / 2f, 0f, 0f, 1f);
	}

	public static AnimatorSet createHideAnimation(View view, int direction) {
		return slide(view, 0f, -direction * view.getResources().getDisplayMetrics().widthPixels / 2f, 1f, 0f);
	}

	private static AnimatorSet slide(View view, float fromX, float toX, float fromAlpha, float toAlpha) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX", fromX, toX),
				ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha));
		set.setDuration(250);
		return set;
	}

	public static void applyTouchEffect(View view, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			view.setAlpha(0.7f);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			view.setAlpha(1f);
		}
	}

}
