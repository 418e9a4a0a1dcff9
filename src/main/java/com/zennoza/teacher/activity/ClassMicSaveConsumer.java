/*
 * Success handler for saving class micro courses. It hides loading and shows a success toast only
 * when the mapped flag is 0; any other flag ends silently.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassMicSaveConsumer implements Consumer {
    final ClassMicListActivity activity;

    ClassMicSaveConsumer(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Integer num = (Integer) obj;
        this.activity.showLoading(false);
        if (num.intValue() == 0) {
            this.activity.showToast("保存成功");
        }
    }
}
