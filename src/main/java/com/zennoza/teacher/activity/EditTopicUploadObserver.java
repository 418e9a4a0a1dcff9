/*
 * Tracks uploads of rotated images for EditTopicActivity and counts each response whose JSON flag
 * is 0 in doneCount. On completion, if doneCount equals rotatedCount, each rotated image's old url
 * is replaced by its savedName in topicInfo's topic or answer URL, and then saveTopic runs. A
 * count mismatch hides loading and shows a toast. An error does the same with the upload-failed
 * message.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;

import org.json.JSONObject;

final class EditTopicUploadObserver implements Observer {
    final EditTopicActivity activity;

    EditTopicUploadObserver(EditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // For example, 3 rotated images with 2 successful responses give 2 versus 3, so nothing is
        // rewritten or saved.
        if (this.activity.rotatedCount == this.activity.doneCount) {
            Iterator it = this.activity.images.iterator();
            while (it.hasNext()) {
                EditTopicActivity.TopicImage img = (EditTopicActivity.TopicImage) it.next();
                if (img.isRotated()) {
                    String imageUrl;
                    // isTopic selects which string holds this image: the topic URL or the answer
                    // URL.
                    if (img.isTopic) {
                        AppLogger.debug("onComplete replace 1=" + this.activity.topicInfo.getTopicUrl());
                        imageUrl = this.activity.topicInfo.getTopicUrl();
                        // String.replace swaps every occurrence of img.url in the string, not just
                        // the first.
                        imageUrl = imageUrl.replace(img.url, img.savedName);
                        this.activity.topicInfo.setTopicUrl(imageUrl);
                        AppLogger.debug("onComplete replace 2=" + this.activity.topicInfo.getTopicUrl());
                    } else {
                        AppLogger.debug("onComplete Answer replace 1=" + this.activity.topicInfo.getAnswerUrl());
                        imageUrl = this.activity.topicInfo.getAnswerUrl();
                        imageUrl = imageUrl.replace(img.url, img.savedName);
                        this.activity.topicInfo.setAnswerUrl(imageUrl);
                        AppLogger.debug("onComplete Answer replace 2=" + this.activity.topicInfo.getAnswerUrl());
                    }
                }
            }
            this.activity.saveTopic();
            return;
        }
        this.activity.showLoading(false);
        this.activity.showToast("图片没有完全上传");
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        e.printStackTrace();
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.upload_file_failed));
    }

    @Override
    public final void onNext(@NonNull Object t) {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) t;
        try {
            String result = response.string();
            AppLogger.debug("resultString=" + result);
            // An empty body, a missing flag (which defaults to -1) or bad JSON leaves doneCount
            // unchanged.
            if (!TextUtils.isEmpty(result) && new JSONObject(result).optInt("flag", -1) == 0) {
                this.activity.doneCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
