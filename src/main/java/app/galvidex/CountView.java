package app.galvidex;

import android.content.Context;

import com.bratenix.eflatoolkit.common.SymbolView;

import s2.IconSymbol;

/**
 * Shows a progress count as "remain/total" next to a question mark symbol.
 */
public class CountView extends SymbolView {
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
