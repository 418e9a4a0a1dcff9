/*
 * Keeps static per-download state keyed by the URL's FileUtil2.md5 hash: the URL, the save path
 * and the callback. DownloadHandler and RetryDownloadRunnable read this state, and the handler
 * removes entries when a download ends. One handler is registered lazily with the engine
 * singleton.
 */
package com.zennoza.teacher.version;

import android.content.Context;
import android.os.Handler;

import com.zennoza.teacher.R;
import com.unicorn.downex.util.FileUtil2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class UpdateDownloader {
		
	static Handler handler;
	private static String currentTaskId;
	static Map<String, String> urls = new HashMap<String, String>();
	static Map<String, String> savePaths = new HashMap<String, String>();
	static Map<String, DownloadCallback<File>> callbacks = new HashMap<String, DownloadCallback<File>>();
	final static com.unicorn.downex.core.DownloadEngine downloader = com.unicorn.downex.core.DownloadEngine.getInstance();
	
	public static void startDownload(Context context, String downLoadUrl, String savePath, 	DownloadCallback<File> downloadCallback) {
		context.getString(R.string.app_name);
		// The handler is null on first use and after DownloadHandler shuts the engine down.
		if (handler == null) {
			handler = new DownloadHandler();
        	downloader.setTimeUnit(TimeUnit.MILLISECONDS);
        	downloader.registerHandler(handler);
		}

		currentTaskId = FileUtil2.md5(downLoadUrl);
		
        // Entries are stored before download starts so the handler finds the callback on the first
        // message; the same URL again overwrites them.
        urls.put(currentTaskId, downLoadUrl);
        savePaths.put(currentTaskId, savePath);
        
        callbacks.put(currentTaskId, downloadCallback);
        
        downloader.download(downLoadUrl, savePath);
        
	}
	
	/**
	 * True while the URL's key still has an entry, that is, until the handler reports an end
	 * status.
	 */
	public static boolean isDownloading(String url) {
		String key = FileUtil2.md5(url);
		if (urls.get(key) != null) {
			return true;
		} else {
			return false;
		}
	}
}
