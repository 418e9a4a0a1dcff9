/*
 * RxJava mapping step that turns an AddImageAdapter.ImageItem into an OCR upload call. It resolves
 * a same-named file in the external cache directory and passes both that file and the original
 * path to uploadFileForOcr.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

final class ImageUploadFunction implements Function
{
	final CreateTopicActivity activity;

    ImageUploadFunction(CreateTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final Object apply(@NonNull Object t)
	{
		AddImageAdapter.ImageItem imageItem = (AddImageAdapter.ImageItem)t;
		String filePath = imageItem.getUri();
		String cacheName = FileUtils.getFileName(filePath);
		// When getFileName yields an empty or null name, the whole path is used as the cache name.
		if (TextUtils.isEmpty(cacheName))
		{
			cacheName = filePath;
		}
		File cacheFile = new File(activity.getExternalCacheDir(), cacheName);

		return ApiClient.getInstance().uploadFileForOcr(cacheFile, filePath);
	}
}
