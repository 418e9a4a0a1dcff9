/*
 * Receives the school home page loaded for menu id 28 and opens AskAnswerActivity when the user
 * has a school, otherwise posts a no-permission toast.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.activity.AskAnswerActivity;
import com.zennoza.teacher.common.SchoolHomePageInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SchoolInfoConsumer implements Consumer {
    final PersonalMenuItemClickListener owner;

    SchoolInfoConsumer(PersonalMenuItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(@NonNull Object schoolHomePageInfo) {
        SchoolHomePageInfo homePageInfo = (SchoolHomePageInfo) schoolHomePageInfo;
        // A detached fragment has no activity, so the result is dropped.
        if (this.owner.fragment.getActivity() != null) {
            // Only a positive schoolId counts; 0 or a negative value leads to the toast, posted to
            // the UI thread through runOnUiThread.
            if (homePageInfo.schoolId > 0) {
                AskAnswerActivity.start(this.owner.fragment.getActivity());
            } else {
                this.owner.fragment.getActivity().runOnUiThread(new NoPermissionToastRunnable(this));
            }
        }
    }
}
