/*
 * Receives the results of a file-upload stream for AddPracticesActivity, adding each subscription
 * to the activity's disposables list so that disposeAll can cancel it. Each result with a positive
 * id counts as an upload, and the id string is stored on the first answer image whose URI file
 * name matches. On completion all subscriptions are disposed; the topic is assembled and returned
 * only when the counted uploads equal uploadTotal, and otherwise, as on error, the upload-failed
 * toast is shown.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

final class AddPracticesUploadObserver implements Observer {

    private final AddPracticesActivity activity;

    AddPracticesUploadObserver(final AddPracticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // The list is created lazily, so the first subscription after it was null starts a new
        // list.
        if (activity.disposables == null) {
            activity.disposables = new ArrayList<>();
        }
        activity.disposables.add(d);
    }

    @Override
    public final void onNext(Object obj) {
        final FileUploadInfo fileUploadInfo = (FileUploadInfo) ((ResultBeanInfo) obj).getData();
        // Results with no data or an id of 0 or less are not counted, which makes onComplete take
        // the failure branch.
        if (fileUploadInfo != null && fileUploadInfo.getId() > 0) {
            activity.uploadCount++;
            AppLogger.debug("AddHomeworkActivity---uploadFileNoOcr--onNext---getTempTime=" + AddPracticesActivity.getCurrentTime() + ",getFileName=" + fileUploadInfo.getFileName() + ",getId=" + fileUploadInfo.getId());
            for (AddImageAdapter.ImageItem item : activity.answerImages) {
                String name = FileUtils.getFileName(item.getUri());
                if (TextUtils.equals(name, fileUploadInfo.getFileName())) {
                    item.fileName = String.valueOf(fileUploadInfo.getId());
                    // Only the first matching image takes the id; the count has already risen even
                    // when no image matches.
                    return;
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        activity.disposeAll();
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.upload_file_failed));
    }

    @Override
    public final void onComplete() {
        activity.disposeAll();
        if (activity.uploadTotal == activity.uploadCount) {
            activity.assembleTopic();
            activity.showLoading(false);
            activity.finishWithResult();
        } else {
            activity.showLoading(false);
            activity.showToast(activity.getString(R.string.upload_file_failed));
        }
    }
}
