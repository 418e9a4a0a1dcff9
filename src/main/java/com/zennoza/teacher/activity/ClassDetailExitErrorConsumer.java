/*
 * Error consumer for the leave-class call. Whatever the error, it hides the loading state and
 * shows the same failure toast as a nonzero result.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassDetailExitErrorConsumer implements Consumer
{
    final ClassDetailActivityNew activity;

    ClassDetailExitErrorConsumer(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception
    {
        activity.showLoading(false);
        activity.showToast("退出班级失败");
    }
}
