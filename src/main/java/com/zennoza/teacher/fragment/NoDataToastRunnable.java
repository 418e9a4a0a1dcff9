/*
 * Ends a load-more attempt that has nothing to fetch. It stops the loading indicator and shows a
 * short "no data to load" toast.
 */
package com.zennoza.teacher.fragment;

import android.widget.Toast;

import com.zennoza.teacher.R;

final class NoDataToastRunnable implements Runnable {

    final MicroCourseLibAllSubjectsFragment fragment;

    NoDataToastRunnable(MicroCourseLibAllSubjectsFragment microCourseLibAllSubjectsFragment) {
        fragment = microCourseLibAllSubjectsFragment;
    }

    @Override
    public final void run() {
        final MicroCourseLibAllSubjectsFragment f = this.fragment;

        // The indicator is stopped before the toast, so the spinner does not stay up while the
        // message is shown.
        f.swipeRefreshLayout.setLoading(false);
        Toast.makeText(f.activity, R.string.text_no_data_to_load, Toast.LENGTH_SHORT)
                .show();
    }
}
