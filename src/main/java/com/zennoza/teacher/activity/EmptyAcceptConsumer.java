/*
 * Consumer that ignores every value it receives. It holds PreviewSchoolActionActivity but never
 * reads it, so subscribing with it only discards results.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class EmptyAcceptConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    EmptyAcceptConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
    }
}
