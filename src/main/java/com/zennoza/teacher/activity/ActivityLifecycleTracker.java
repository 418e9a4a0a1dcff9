/*
 * Keeps a running count of started activities: each onActivityStarted adds one and each
 * onActivityStopped takes one away. Every other lifecycle callback is left empty, so creation,
 * resume, pause and destruction do not change the count.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started screens, so the application knows whether it is in the foreground.
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	final ClientApplication application;
	/**
	 * Above zero while any screen is between start and stop. For example, A starts (1), B starts
	 * (2), then A stops (1).
	 */
	int startedCount;

	ActivityLifecycleTracker(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount--;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
