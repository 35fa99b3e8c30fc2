/*
 * Shows a clock icon with the time since start() as mm:ss, refreshed by a background Timer that
 * posts each update to the main thread. The Timer lives only between start() and stop(), and
 * detaching the view stops it.
 */
package app.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratenix.eflatoolkit.common.SymbolLabel;

import java.util.Timer;
import java.util.TimerTask;

import app.controls.IconSymbol;

import timing.ElapsedClock;

public class ElapsedTimerView extends SymbolLabel {

	private final ElapsedClock elapsed;
	private boolean running;
	private final Handler handler;
	private Timer timer;
	private long startTime;

	public ElapsedTimerView(Context context) {
		super(context);

		running = false;
		handler = new Handler(Looper.getMainLooper());

		setSymbol(IconSymbol.Clock);

		elapsed = new ElapsedClock();
		setText("00:00");
	}

	public void reset() {
		stop();
		start();
	}

	public void start() {
		if(running) return;

		running = true;
		startTime = System.currentTimeMillis();
		elapsed.setElapsedMillis(0);

		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.post(() -> {
					// Time is recomputed from the wall clock on each tick rather than counted, so
					// late ticks do not make the display drift.
					elapsed.setElapsedMillis(System.currentTimeMillis() - startTime);
					setText(elapsed.format("mm:ss"));
				});
			}
		};
		// The first update runs at once, then every 200ms, so the shown seconds lag by at most
		// about a fifth of a second.
		timer.schedule(task, 0, 200);
	}

	public void stop() {
		if(!running) return;

		running = false;
		// Storing the final value lets getElapsedTime() report it after the clock halts; start()
		// resets it to zero.
		elapsed.setElapsedMillis(System.currentTimeMillis() - startTime);
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	public ElapsedClock getElapsedTime() {
		return this.elapsed;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

}
