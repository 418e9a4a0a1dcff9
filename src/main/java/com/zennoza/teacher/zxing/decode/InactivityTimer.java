/*
 * Finishes an activity once 300 seconds pass without restartTimer being called. A single daemon
 * thread runs the delayed CancelFinishListener. Each restart cancels the pending task and
 * schedules a new one; shutdown cancels it and stops the executor.
 */
package com.zennoza.teacher.zxing.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

	private final Activity activity;
	private final ScheduledExecutorService executor;
	private ScheduledFuture<?> inactivityFuture;

	public InactivityTimer(Activity activity) {
		this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		inactivityFuture = null;
		this.activity = activity;
		restartTimer();
	}

	private void cancelTimer() {

    if (inactivityFuture != null) {
      inactivityFuture.cancel(true);
      inactivityFuture = null;
    }
  }

	public void restartTimer() {
		cancelTimer();
		// After shutdown the executor rejects new tasks, so this must not be called then.
		inactivityFuture = executor.schedule(new CancelFinishListener(activity),
				300, TimeUnit.SECONDS);
	}

	public void shutdown() {
		cancelTimer();
		executor.shutdown();
	}

	private static final class DaemonThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			// Daemon, so a pending timer does not keep the JVM running.
			thread.setDaemon(true);
			return thread;
		}
	}

}
