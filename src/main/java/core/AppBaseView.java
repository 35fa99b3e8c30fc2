package core;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A full-size page of an activity: c is its context and d the activity.
 */
public class AppBaseView extends RelativeLayout {

	protected final Context c;
	protected final Activity d;

	public AppBaseView(Activity activity) {
		super(activity);
		c = activity;
		d = activity;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

}
