/*
 * Observes a stream of file-upload responses for CreateTopicActivity and counts each response
 * whose JSON flag is 0 in uploadDone. On subscribe it adds the Disposable to the activity's
 * disposables list and creates that list on first use. When the stream completes it disposes the
 * subscriptions. If uploadDone equals uploadTotal, it assembles the topic and sends a
 * TopicUploadRequest. Otherwise, or on error, it hides loading and shows the upload-failed toast.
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

import org.json.JSONObject;

final class CreateTopicUploadObserver implements Observer {
    final CreateTopicActivity activity;

    CreateTopicUploadObserver(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.disposeSubscriptions();
        AppLogger.debug("AddHomeworkActivity---uploadFileOcr-----onComplete--");
        // One failed or unparsed response leaves the count short, for example 3 of 4, and that
        // takes the failure branch below.
        if (this.activity.uploadTotal == this.activity.uploadDone) {
            this.activity.showToast(this.activity.getString(R.string.homework_topic_is_uploading));
            CreateTopicActivity.assembleTopic(this.activity);
            TopicUploadRequest request = new TopicUploadRequest(this.activity, this.activity.topicInfo, this.activity.userInfo);
            request.setUploadType(2);
            request.setClassId(this.activity.classId);
            this.activity.sendRequest(request);
            return;
        }
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.upload_file_failed));
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (this.activity.disposables == null) {
            this.activity.disposables = new ArrayList();
        }
        this.activity.disposables.add(d);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        e.printStackTrace();
        this.activity.disposeSubscriptions();
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.upload_file_failed));
    }

    @Override
    public final void onNext(@NonNull Object t) {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) t;
        try {
            String result = response.string();
            // An empty body, a missing flag (read as -1) or malformed JSON leaves uploadDone
            // unchanged. Parse errors are caught and printed below.
            if (!TextUtils.isEmpty(result) && new JSONObject(result).optInt("flag", -1) == 0) {
                this.activity.uploadDone++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
