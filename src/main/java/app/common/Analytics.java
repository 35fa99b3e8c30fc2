package app.common;

import android.content.Context;
import android.util.Log;

/**
 * Records usage events and caught errors in the Android log.
 */
public class Analytics {

	/**
	 * Every entry goes under this one tag, so events and errors can be filtered together in the
	 * log.
	 */
	private static final String TAG = "Analytics";

	public static void logEvent(Context context, String event) {
		Log.i(TAG, event);
	}

	public static void logError(Exception exception) {
		// getMessage() may be null; String.valueOf turns that into "null", so Log.e always gets a
		// message along with the stack trace.
		Log.e(TAG, String.valueOf(exception.getMessage()), exception);
	}

}
