/*
 * Rx source that uploads one file through CommonUtils.uploadFileForResult, using the file-upload
 * address and the activity's extra parameters. It then emits the single result and completes. The
 * upload runs inside subscribe, on whatever thread the subscription is made on.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.File;

final class CreateActionFileUploadSource implements ObservableOnSubscribe<FileUploadInfo> {

    final File file;
    final CreateActionActivity activity;

    CreateActionFileUploadSource(CreateActionActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void subscribe(@NonNull ObservableEmitter<FileUploadInfo> emitter) {
        FileUploadInfo uploadInfo =
            CommonUtils.uploadFileForResult(file, ProtocolAddressManager.FILE_UPLOAD,
                CreateActionActivity.getExtraParams(activity));
        emitter.onNext(uploadInfo);
        emitter.onComplete();
    }
}
