/*
 * Maps each ImageItem to an OCR upload request for its file, with the item's uri string passed
 * along as well.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

final class AnalysisReportHomeworkUploadFunction implements Function {
    final AnalysisReportHomeworkActivity activity;

    AnalysisReportHomeworkUploadFunction(AnalysisReportHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        AddImageAdapter.ImageItem imageItem = (AddImageAdapter.ImageItem) o;
        String filePath = imageItem.getUri();
        // When getFileName yields a name, the file is looked up under that name in the external
        // cache directory; when it yields nothing, the uri string itself is used as the path.
        String absolutePath = FileUtils.getFileName(filePath);
        File homeworkFile;
        if (TextUtils.isEmpty(absolutePath)) {
            homeworkFile = new File(filePath);
        } else {
            homeworkFile = new File(activity.getExternalCacheDir(), absolutePath);
        }
        return ApiClient.getInstance().uploadFileForOcr(homeworkFile, filePath);
    }
}
