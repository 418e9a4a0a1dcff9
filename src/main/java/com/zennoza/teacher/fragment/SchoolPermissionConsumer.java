/*
 * Success callback for the school home page request in PersonalMenuClickListener case 28. A
 * positive schoolId opens AskAnswerActivity; zero or a negative value shows a no-permission toast
 * through NoPermissionToastRunnable2 on the UI thread.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.activity.AskAnswerActivity;
import com.zennoza.teacher.common.SchoolHomePageInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SchoolPermissionConsumer implements Consumer {
    final PersonalMenuClickListener personalListener;

    SchoolPermissionConsumer(final PersonalMenuClickListener personalListener) {
        this.personalListener = personalListener;
    }

    @Override
    public final void accept(@NonNull Object result) {
        // The stream has to emit SchoolHomePageInfo, otherwise this cast throws.
        SchoolHomePageInfo schoolHomePageInfo = (SchoolHomePageInfo) result;
        // Once the fragment has lost its activity, the result is dropped and nothing is shown.
        if (null != personalListener.fragment.getActivity()) {
            if (schoolHomePageInfo.schoolId > 0) {
                AskAnswerActivity.start(personalListener.fragment.getActivity());
            } else {
                personalListener.fragment.getActivity().runOnUiThread(new NoPermissionToastRunnable2(this));
            }
        }
    }
}
