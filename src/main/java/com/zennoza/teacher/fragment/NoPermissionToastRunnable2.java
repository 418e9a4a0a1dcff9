/*
 * Runnable that shows a short no-permission toast in the activity reached through the consumer's
 * listener and its fragment; SchoolPermissionConsumer posts it to the UI thread.
 */
package com.zennoza.teacher.fragment;

import android.widget.Toast;

import com.zennoza.teacher.R;

final class NoPermissionToastRunnable2 implements Runnable {
    final SchoolPermissionConsumer consumer;

    NoPermissionToastRunnable2(final SchoolPermissionConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        Toast.makeText(consumer.personalListener.fragment.getActivity(), R.string.no_permission, Toast.LENGTH_SHORT).show();
    }
}
