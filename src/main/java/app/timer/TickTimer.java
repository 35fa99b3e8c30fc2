/*
 * Calls a listener on the main thread every period milliseconds with the time since start().
 * start() does nothing without a listener or while already running; restart() and setPeriod() on a
 * running timer make a fresh Timer and reset the elapsed count to zero.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class TickTimer {

	private Timer timer;
	private TimerTask task;
	private Handler handler;
	private TickListener listener;
	private long period;
	private boolean running;
	private long startTime;

	public TickTimer() {
		this(1000);
	}

	public TickTimer(long periodMs) {
		running = false;
		period = periodMs;
	}

	private void tick() {
		if(listener != null && running) {
			long elapsed = System.currentTimeMillis() - startTime;
			listener.onTick(elapsed);
		} else {
			// A tick that finds the listener cleared or the timer stopped shuts the timer down.
			stop();
		}
	}

	public void restart() {
		stop();
		start();
	}

	public void setListener(TickListener listener) {
		this.listener = listener;
	}

	public void setPeriod(long periodMs) {
		period = periodMs;
		if(running) {
			restart();
		}
	}

	public void start() {

		if(running || listener == null) return;

		running = true;
		startTime = System.currentTimeMillis();
		timer = new Timer();
		handler = new Handler(Looper.getMainLooper());

		if(task != null) {
			task.cancel();
		}

		task = new TimerTask() {
			@Override
			public void run() {
				handler.post(() -> {
					tick();
					if(timer == null && task != null) {
						task.cancel();
					}
				});
			}
		};

		// Timer.schedule throws for a period of zero or less, so the period must be positive.
		timer.schedule(task, 0, period);
	}

	public void stop() {
		if(!running) return;
		running = false;

		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if(task != null) {
			task.cancel();
			task = null;
		}
	}

	public interface TickListener {
		void onTick(long milliseconds);
	}

}
