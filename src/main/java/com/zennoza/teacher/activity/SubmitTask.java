package com.zennoza.teacher.activity;

import android.os.AsyncTask;

import com.zennoza.teacher.net.result.ClassInfoResult;
import com.zennoza.teacher.network.request.UploadImageRequest;

/**
 * Uploads the cover at the given path, then creates the public class with it. The outcome reaches
 * the activity as 113 or 114, as any request's does.
 */
final class SubmitTask extends AsyncTask<String, Void, Void> {

	private final PublicClassDetailActivity activity;

	SubmitTask(PublicClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.showLoading(true);
	}

	@Override
	protected final Void doInBackground(String... imagePaths) {
		UploadImageRequest upload = new UploadImageRequest(activity, imagePaths[0]);
		upload.run();
		// Without an uploaded cover no class is created.
		if (upload.getImageId() <= 0) {
			activity.onRequestFinished(114, upload);
			return null;
		}
		ClassInfoResult submit = new ClassInfoResult(activity.classInfo, activity.classDesc, upload.getImageId());
		submit.addListener(activity);
		submit.run();
		return null;
	}
}
