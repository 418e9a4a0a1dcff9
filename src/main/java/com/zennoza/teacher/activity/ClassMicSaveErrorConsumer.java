/*
 * Error handler for the save request. It hides the loading indicator, shows a failure toast and
 * logs the error message, leaving the activity's data as it was.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassMicSaveErrorConsumer implements Consumer {
    final ClassMicListActivity activity;

    ClassMicSaveErrorConsumer(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable error = (Throwable) obj;
        this.activity.showLoading(false);
        this.activity.showToast("保存失败");
        AppLogger.debug("-----saveClassMic error = " + error.getMessage());
    }
}
