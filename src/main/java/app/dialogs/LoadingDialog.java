package app.dialogs;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinner over the window while something loads; it cannot be closed by a tap.
 */
public class LoadingDialog extends BaseFragmentView {

	public LoadingDialog(Context context) {
		super(context);
		// A tap on the overlay does nothing, so the spinner stays until dismiss() is called.
		setCancelable(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centred on the whole window, because the overlay fills it.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setLayoutParams(params);
		getContent().addView(progressBar);
	}

}
