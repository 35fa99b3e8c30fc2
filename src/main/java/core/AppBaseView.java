/*
 * A base layout for a page that fills its parent. It keeps the activity it was made with, both as
 * a context and as an activity, for subclasses.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A full-size page of an activity.
 */
public class AppBaseView extends RelativeLayout {

	protected final Context context;
	protected final Activity activity;

	public AppBaseView(Activity activity) {
		super(activity);
		context = activity;
		this.activity = activity;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

}
