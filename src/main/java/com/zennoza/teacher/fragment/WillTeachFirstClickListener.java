/*
 * Click handler from WillTeachFragment.TopicAdapter. It opens the activity's bottom selection menu
 * anchored at the clicked view, but only while the fragment's mSelect flag is false.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

final class WillTeachFirstClickListener implements View.OnClickListener {

    final WillTeachFragment.TopicAdapter holder;

    WillTeachFirstClickListener(WillTeachFragment.TopicAdapter adapter) {
        super();
        this.holder = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (!this.holder.fragment.mSelect) {
            this.holder.fragment.activity.showBottomSelectMenu(v);
        }

    }
}
