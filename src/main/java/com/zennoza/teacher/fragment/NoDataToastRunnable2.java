/*
 * Runnable that stops PublicClassStuListFragment's load-more indicator and then shows a short
 * toast saying there is no more data to load.
 */
package com.zennoza.teacher.fragment;

import android.widget.Toast;

import com.zennoza.teacher.R;

final class NoDataToastRunnable2 implements Runnable {
    final PublicClassStuListFragment fragment;

    NoDataToastRunnable2(final PublicClassStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshLayout.setLoading(false);
        Toast.makeText(fragment.activity, R.string.text_no_data_to_load,
                Toast.LENGTH_SHORT).show();
    }
}
