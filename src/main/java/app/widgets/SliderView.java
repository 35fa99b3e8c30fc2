package app.widgets;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A slider over a rate from 0 to 1 in the given number of steps.
 */
public class SliderView extends SeekBar {

	public interface OnValueChangedListener {
		void onValueChanged(float rate);
	}

	public SliderView(Context context, int steps) {
		super(context);
		setMax(steps);
	}

	public void setRate(float rate) {
		setProgress(Math.round(rate * getMax()));
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onValueChanged(progress / (float) getMax());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

}
