/*
 * Receives the answers to the homework file uploads for AddHomeworkActivity and, once the stream
 * ends, either sends the assembled topic or reports a failure. Each subscription's Disposable goes
 * into the activity's disposables list. Each response whose JSON flag is 0 adds one to the
 * activity's uploadCount. onComplete then compares that count with uploadTotal. The counters and
 * the list live on the activity and are shared with it.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.TopicUploadRequest;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class AddHomeworkUploadObserver implements Observer<ResponseBody> {
    final AddHomeworkActivity activity;

    AddHomeworkUploadObserver(AddHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // disposeAll runs first on both the complete and the error path, before any follow-up
        // request or toast.
        this.activity.disposeAll();
        AppLogger.debug("AddHomeworkActivity---uploadFileOcr-----onComplete--");
        // The topic is sent only when every expected upload answered with flag 0. For example,
        // uploadTotal 3 with uploadCount 2 gives the failure toast instead.
        if (this.activity.uploadTotal == this.activity.uploadCount) {
            this.activity.showToast(this.activity.getString(R.string.homework_topic_is_uploading));
            // The topic is assembled before the request is built, because the request takes
            // topicInfo as it stands at that moment.
            this.activity.assembleTopic();
            TopicUploadRequest topicUploadRequest = new TopicUploadRequest(this.activity, this.activity.topicInfo, this.activity.userInfo);
            this.activity.sendRequest(topicUploadRequest);
            return;
        }
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.upload_file_failed));
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        this.activity.disposeAll();
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.upload_file_failed));
    }

    @Override
    public final void onNext(@NonNull ResponseBody responseBody) {
        try {
            String body = responseBody.string();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                // A missing or non-integer flag reads as -1 and adds nothing to the count.
                // Malformed JSON or an unreadable body is caught below and also adds nothing.
                int flag = jsonObject.optInt("flag", -1);
                if (flag == 0) {
                    this.activity.uploadCount = this.activity.uploadCount + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        // The list is created on the first subscription, so every stream's Disposable is kept on
        // the activity for disposeAll.
        if (this.activity.disposables == null) {
            this.activity.disposables = new ArrayList<>();
        }
        this.activity.disposables.add(disposable);
    }
}
