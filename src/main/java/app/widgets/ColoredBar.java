package app.widgets;

import android.content.Context;
import android.view.View;

/**
 * A plain bar filled with one colour.
 */
public class ColoredBar extends View {

	public ColoredBar(Context context) {
		super(context);
	}

	public void setColor(int color) {
		setBackgroundColor(color);
	}

}
