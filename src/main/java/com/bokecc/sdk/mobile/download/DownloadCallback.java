package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadCallback {

	/**
	 * 传输成功
	 * @param taskInfo
	 *            任务信息
	 * @param m3u8Count
	 */
	void onSuccess(TaskInfo taskInfo, int m3u8Count);

	/**
	 * 传输失败
	 * @param error
	 *            DreamwinException 异常信息
	 * @param errorCode
	 *            错误码
	 */
	void onError(DreamwinException error, int errorCode);

	/**
	 * 传输进度
	 * @param totalSize
	 *            总大小
	 * @param downloadSize
	 *            已下载大小
	 */
	void onProgress(long totalSize, long downloadSize);

	/**
	 * Signals that a transfer has begun.
	 */
	void onStart();
}
