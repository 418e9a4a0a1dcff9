/*
 * Receives batches of progress messages from the download engine and routes each by status to the
 * callback stored under its key in UpdateDownloader. Finished or failed keys are removed. Once
 * none remain, the handler is detached, the engine is shut down, and the field is cleared so the
 * next startDownload sets it up again.
 */
package com.zennoza.teacher.version;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unicorn.downex.core.DownloadMessage;

import java.io.File;

final class DownloadHandler extends Handler {
	
    @Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		// An exception from any message, such as a missing callback, is printed and skips the rest
		// of the batch.
		try {
			for (final DownloadMessage.ProgressMessage msg : (DownloadMessage.ProgressMessageList) message.obj) {
				switch (msg.status) {
					// download finished
					case 4:
						File file = new File(UpdateDownloader.savePaths.get(msg.key), msg.key + ".apk");
						UpdateDownloader.callbacks.get(msg.key).onSuccess(file, msg.key);
						UpdateDownloader.urls.remove(msg.key);
						UpdateDownloader.savePaths.remove(msg.key);
						UpdateDownloader.callbacks.remove(msg.key);
						if (UpdateDownloader.urls.size() == 0
								&& UpdateDownloader.savePaths.size() == 0) {
							UpdateDownloader.downloader.unregisterHandler(UpdateDownloader.handler);
							UpdateDownloader.downloader.shutdown();
							UpdateDownloader.handler = null;
						}
						break;
					// progress update
					case 2:
						UpdateDownloader.callbacks.get(msg.key).onProgress(msg.totalBytes, msg.currentBytes, msg.key);
						break;
					// restart the download after the delay given by the message
					case 401:
					case 405:
						postDelayed(new RetryDownloadRunnable(this, msg), msg.retryAfter);
						break;
					// Any other status ends the download and is cleaned up the same way as a
					// success.
					default:
						Log.d("sampleuser","----------------message status:" + msg.status);
						Log.e("-------->",msg.key + ":"+"status------>"+msg.status);
						UpdateDownloader.callbacks.get(msg.key).onStatusChanged(msg.status,msg.key);
						UpdateDownloader.urls.remove(msg.key);
						UpdateDownloader.savePaths.remove(msg.key);
						UpdateDownloader.callbacks.remove(msg.key);
						if (UpdateDownloader.urls.size() == 0
								&& UpdateDownloader.savePaths.size() == 0) {
							UpdateDownloader.downloader.unregisterHandler(UpdateDownloader.handler);
							UpdateDownloader.downloader.shutdown();
							UpdateDownloader.handler = null;
						}
						break;
					}
				
				}
			} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
