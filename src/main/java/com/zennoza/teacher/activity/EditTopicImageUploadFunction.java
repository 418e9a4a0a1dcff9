/*
 * Maps a TopicImage to an upload call. It reads the image's savedName and reduces it to a file
 * name. It then uploads the file of that name from the external cache directory through
 * ApiClient.uploadFileForOcr, passing the full savedName as well.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

final class EditTopicImageUploadFunction implements Function {
    final EditTopicActivity activity;

    EditTopicImageUploadFunction(EditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object t) {
        String topicUrl = ((EditTopicActivity.TopicImage) t).savedName;
        AppLogger.debug("uploadImage--topicUrl=" + topicUrl);
        String fileName = FileUtils.getFileName(topicUrl);
        // If getFileName yields nothing, the whole savedName is used as the name under the cache
        // directory.
        if (TextUtils.isEmpty(fileName)) {
            fileName = topicUrl;
        }
        return ApiClient.getInstance().uploadFileForOcr(new File(this.activity.getExternalCacheDir(), fileName), topicUrl);
    }
}
