/*
 * Maps each picked image item of the add-homework screen to an OCR upload request. The file it
 * uploads lives in the app's external cache directory and is named after the image.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.ResponseBody;

final class ImageUploadFunction2 implements Function<AddImageAdapter.ImageItem, Observable<ResponseBody>> {

        final AddHomeworkActivity activity;

        ImageUploadFunction2(AddHomeworkActivity activity) {
            this.activity = activity;
        }

        @Override
        public final Observable<ResponseBody> apply(@NonNull AddImageAdapter.ImageItem item) {
            String fileName;
            String imageUri = item.getUri();
            fileName = FileUtils.getFileName(imageUri);
            // fall back to the full uri when no file name can be derived
            if (TextUtils.isEmpty(fileName)) {
                fileName = imageUri;
            }
            // The cache file and the original uri are both passed to uploadFileForOcr. This
            // function only builds the request observable and does not subscribe to it.
            File file = new File(activity.getExternalCacheDir(), fileName);
            ApiClient apiClient = ApiClient.getInstance();
            return apiClient.uploadFileForOcr(file, imageUri);
        }
    }
