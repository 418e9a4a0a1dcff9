/*
 * Stand-in for the bokecc video SDK's upload listener (no registry serves the SDK):
 * what an Uploader reports while it runs.
 */
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface UploadListener {
	void onCancel();

	void onProgress(long uploadedSize, long fileSize);

	/** status is one of Uploader's WAIT, UPLOAD, PAUSE, FINISH. */
	void onStatusChange(VideoInfo videoInfo, int status);

	void onError(DreamwinException exception, int status);
}
