/*
 * Runs a download task on a worker thread: checks the task's state, runs the download, and turns
 * each caught failure into an error code passed to notifyError. DreamwinException keeps its own
 * code, XML parse errors become PROCESS_FAIL, and I/O errors become NETWORK_ERROR.
 */
package com.bokecc.sdk.mobile.download;

import android.util.Log;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class DownloadRunnable implements Runnable {

	final DownloadTask task;

	DownloadRunnable(DownloadTask task) {
		this.task = task;
	}

	public final void run() {
		try {
			task.checkState();
			task.runDownload();
		} catch (DreamwinException e) {
			Log.e(task.tag, "" + e.getMessage());
			task.notifyError(e.getErrorCode());
		} catch (XmlPullParserException e) {
			Log.e(task.tag, String.valueOf(e));
			task.notifyError(ErrorCode.PROCESS_FAIL);
		} catch (IOException e) {
			Log.e(task.tag, String.valueOf(e));
			task.notifyError(ErrorCode.NETWORK_ERROR);
		}
	}
}
