package app.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels on the given context's display.
 */
public class DimenUtil {

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 28 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

}
