/*
 * Restarts a deferred download by giving the engine the URL and save path still stored under the
 * message's key in UpdateDownloader.
 */
package com.zennoza.teacher.version;

import com.unicorn.downex.core.DownloadMessage;

final class RetryDownloadRunnable implements Runnable {
	final DownloadHandler handler;
	final DownloadMessage.ProgressMessage message;

	RetryDownloadRunnable(DownloadHandler handler, DownloadMessage.ProgressMessage message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		UpdateDownloader.downloader.download(UpdateDownloader.urls.get(message.key), UpdateDownloader.savePaths.get(message.key));
	}
}
