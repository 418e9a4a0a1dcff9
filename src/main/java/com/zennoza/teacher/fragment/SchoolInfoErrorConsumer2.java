/*
 * Error callback for the school home page request made by PersonalMenuClickListener case 28. It
 * ignores the throwable and shows a generic error toast.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SchoolInfoErrorConsumer2 implements Consumer {
    final PersonalMenuClickListener personalListener;

    SchoolInfoErrorConsumer2(final PersonalMenuClickListener personalListener) {
        this.personalListener = personalListener;
    }

    @Override
    public final void accept(@NonNull Object throwable) {
        // The activity check comes first because Fragment.getString throws IllegalStateException
        // once the fragment is no longer attached.
        if (null != personalListener.fragment.getActivity()) {
            personalListener.fragment.showToast(personalListener.fragment.getString(R.string.something_wrong));
        }
    }
}
