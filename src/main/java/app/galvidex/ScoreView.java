package app.galvidex;

import android.content.Context;

import com.bratenix.eflatoolkit.common.SymbolLabel;

import app.controls.IconSymbol;

/**
 * A star label whose text always mirrors the score field, starting at "0".
 */
public class ScoreView extends SymbolLabel {

	private int score;

	public ScoreView(Context context) {
		super(context);

		score = 0;

		this.setSymbol(IconSymbol.StarEmpty);
		this.setText("0");
	}

	/**
	 * A negative delta lowers the score. There is no bound, so int overflow wraps.
	 */
	public void addScore(int delta) {
		score += delta;
		this.setText(String.valueOf(score));
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
		this.setText(String.valueOf(score));
	}

}
