/*
 * Opens the topic library screen for one class through TopicLibraryActivity's static helper, using
 * the fragment's activity.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.activity.TopicLibraryActivity;
import com.zennoza.teacher.common.ClassInfo;

final class OpenTopicLibraryClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final ClassInfo classInfo;

    OpenTopicLibraryClickListener(MyClassFragment.ClassListAdapter2 owner, ClassInfo classInfo) {
        this.owner = owner;
        this.classInfo = classInfo;
    }

    @Override
    public final void onClick(View v) {
        // getActivity returns null once the fragment is detached, and that null is passed on as
        // is.
        TopicLibraryActivity.startWithClassInfo(this.owner.fragment.getActivity(), this.classInfo);
    }
}
