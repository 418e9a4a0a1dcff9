/*
 * Turns an upload result bean into the id of the uploaded file, for an RxJava chain of
 * PreviewSchoolActionActivity.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class UploadFileIdMapper implements Function {
    final PreviewSchoolActionActivity activity;

    UploadFileIdMapper(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(@NonNull Object obj) {
        // getData must hold a FileUploadInfo. Anything else throws a ClassCastException, and null
        // data throws a NullPointerException; either one ends in the chain's error path.
        return ((FileUploadInfo) ((ResultBeanInfo) obj).getData()).getId();
    }
}
