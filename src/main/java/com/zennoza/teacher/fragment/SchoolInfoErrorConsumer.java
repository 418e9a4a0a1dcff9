/*
 * Handles a failed school home page request from menu id 28 by showing the something_wrong string
 * while the fragment still has an activity.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SchoolInfoErrorConsumer implements Consumer {
    final PersonalMenuItemClickListener owner;

    SchoolInfoErrorConsumer(PersonalMenuItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(@NonNull Object throwable) {
        if (this.owner.fragment.getActivity() != null) {
            // The throwable itself is not read or logged.
            this.owner.fragment.showToast(this.owner.fragment.getString(R.string.something_wrong));
        }
    }
}
