/*
 * Consumes the integer result of leaving a class. A result of 0 hides the loading state, tags
 * classInfo, returns it as a RESULT_OK extra and finishes the activity. Any other value hides the
 * loading state and shows a failure toast.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassDetailExitConsumer implements Consumer
{
    final ClassDetailActivityNew activity;

    ClassDetailExitConsumer(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception
    {
        // The cast expects the upstream to emit an Integer; a null value would throw while
        // unboxing.
        int result = (Integer) o;
        if (result == 0)
        {
            activity.showLoading(false);
            activity.showToast("退出班级成功");
            // 用特殊 id 标记该班级已退出，随结果返回
            activity.classInfo.id = -886;
            Intent intent = new Intent();
            intent.putExtra("classInfo", activity.classInfo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else
        {
            activity.showLoading(false);
            activity.showToast("退出班级失败");
        }
    }
}
