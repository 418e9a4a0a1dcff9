/*
 * Shows the no_permission toast on the activity of the fragment reached through SchoolInfoConsumer
 * and its listener.
 */
package com.zennoza.teacher.fragment;

import android.widget.Toast;

import com.zennoza.teacher.R;

final class NoPermissionToastRunnable implements Runnable {
    final SchoolInfoConsumer owner;

    NoPermissionToastRunnable(SchoolInfoConsumer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // owner.owner reaches PersonalMenuItemClickListener, then its fragment.
        Toast.makeText(this.owner.owner.fragment.getActivity(), R.string.no_permission, Toast.LENGTH_SHORT).show();
    }
}
