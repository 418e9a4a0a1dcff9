/*
 * Maps a HomeworkCheckingInfo to its isCorrecting() flag, autoboxed to a Boolean because the
 * untyped Function returns Object.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.HomeworkCheckingInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class CorrectingFilter implements Function {
    CorrectingFilter(HomeworkSubmitedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final HomeworkSubmitedFragment fragment;

    @Override
    public final Object apply(@NonNull Object o) {
        return ((HomeworkCheckingInfo) o).isCorrecting();
    }

}
