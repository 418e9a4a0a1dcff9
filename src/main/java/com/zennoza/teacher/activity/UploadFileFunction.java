/*
 * Maps one picked image to its upload request: it finds the image's file by name in the external
 * cache directory and returns ApiClient's uploadImageNoOcr call for that file under the
 * "Practices" tag.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.functions.Function;

import java.io.File;

final class UploadFileFunction implements Function {
    final AddPracticesActivity activity;

    UploadFileFunction(AddPracticesActivity addpracticesactivity) {
        super();
        activity = addpracticesactivity;
    }

    public final Object apply(Object obj) {
        AddImageAdapter.ImageItem imageItem = (AddImageAdapter.ImageItem) obj;
        String uri = imageItem.getUri();
        String cacheFileName = FileUtils.getFileName(uri);
        // If getFileName yields an empty or null name, the whole URI string is used as the file
        // name instead.
        String fileName = !TextUtils.isEmpty(cacheFileName) ? cacheFileName : uri;
        // Only the name is kept, so the upload reads from the cache directory, not from where the
        // URI points.
        File file = new File(activity.getExternalCacheDir(), fileName);
        AppLogger.debug((new StringBuilder("AddHomeworkActivity---uploadFileNoOcr--apply---getTempTime=")).append(AddPracticesActivity.getCurrentTime()).append(",getName=").append(file.getName()).toString());
        return ApiClient.getInstance().uploadImageNoOcr(file, "Practices");
    }
}
