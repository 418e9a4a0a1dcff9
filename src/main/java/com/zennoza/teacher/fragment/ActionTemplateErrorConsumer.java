/*
 * Error callback for a template-list request: it reads only the error's message and writes it to
 * the debug log, with no change to the fragment or the screen.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ActionTemplateErrorConsumer implements Consumer {

    final ActionTemplateFragment fragment;

    ActionTemplateErrorConsumer(ActionTemplateFragment actiontemplatefragment) {
        fragment = actiontemplatefragment;
    }

    @Override
    public final void accept(@NonNull Object throwable) {
        // A throwable with no message logs the text null after the prefix.
        AppLogger.debug((new StringBuilder("------getTemplateList ---error = "))
                .append(((Throwable) throwable).getMessage()).toString());
    }
}
