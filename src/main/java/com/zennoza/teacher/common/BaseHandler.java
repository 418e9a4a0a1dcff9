/*
 * Handler that forwards each message to an activity held only through a WeakReference, so queued
 * messages do not keep the activity reachable.
 */
package com.zennoza.teacher.common;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class BaseHandler<T extends BaseActivity> extends Handler {
	private WeakReference<T> mWeakReference;

	public BaseHandler(T instance) {
		mWeakReference = new WeakReference<T>(instance);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Null once the activity has been collected; the message is then dropped without effect.
		BaseActivity activity = mWeakReference.get();
		if (activity != null) {
			activity.handleMessage(msg);
		}
	}
}
