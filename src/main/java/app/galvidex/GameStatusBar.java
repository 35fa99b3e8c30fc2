/*
 * Builds a horizontal bar with an elapsed-time view and a score view side by side, centred in a
 * RelativeLayout parent. Both children are created once in the constructor and returned by the
 * getters, so callers start the clock or change the score on these same instances.
 */
package app.galvidex;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.timer.ElapsedTimerView;

import app.util.DimenUtil;

public class GameStatusBar extends LinearLayout {

	final private ElapsedTimerView timerView;
	final private ScoreView scoreView;

	public GameStatusBar(Context c) {
		super(c);

		final int _dp10 = DimenUtil.dpToPx(c, 10);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(lp);

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both children share this one params object, each getting 10dp on the left and right, so
		// the two sit 20dp apart.
		itemParams.setMargins(_dp10, 0, _dp10, 0);

		timerView = new ElapsedTimerView(c);
		timerView.setLayoutParams(itemParams);

		scoreView = new ScoreView(c);
		scoreView.setLayoutParams(itemParams);

		this.addView(timerView);
		this.addView(scoreView);
	}

	public ScoreView getScoreView() {
		return this.scoreView;
	}

	public ElapsedTimerView getTimerView() {
		return this.timerView;
	}

}
