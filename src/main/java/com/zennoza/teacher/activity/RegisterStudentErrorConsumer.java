/*
 * RxJava error consumer for RegisterStudentActivity. It hides the loading indicator and logs the
 * throwable's message at debug level. It shows the user no error and leaves the list untouched.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class RegisterStudentErrorConsumer implements Consumer {
    final RegisterStudentActivity activity;
    
    RegisterStudentErrorConsumer(final RegisterStudentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void accept(@NonNull final Object o) {
        final Throwable t = (Throwable) o;
        this.activity.showLoading(false);
        AppLogger.debug("--------error = " + t.getMessage());
    }
}
