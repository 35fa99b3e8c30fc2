/*
 * A question-mark symbol label whose text reads remaining over total, e.g. 3/10, and which keeps
 * the remaining number for getCount.
 */
package app.galvidex;

import android.content.Context;

import com.bratenix.eflatoolkit.common.SymbolLabel;

import app.controls.IconSymbol;

public class CountView extends SymbolLabel {
	private int count;

	public CountView(Context c) {
		super(c);
		setSymbol(IconSymbol.QuestionMark);
	}

	public void setProgress (int remain, int total)
	{
		count = remain;
		setText(remain + "/" + total);
	}
	
	public int getCount() {
		return count;
	}
}
