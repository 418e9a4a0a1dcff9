/*
 * File helpers for video: grabbing a representative frame from a video URI, and building the path
 * of a downloaded MP4 on external storage.
 */
package com.zennoza.teacher.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.zennoza.teacher.log.AppLogger;

import java.io.File;
import java.lang.reflect.Method;

public final class VideoUtils
{
	public static Bitmap getVideoFirstFrame(Context context, Uri videoUri) {
		AppLogger.debug("--getVideoFirstFrame--uri=" + videoUri + ",uri.toString()=" + videoUri.toString());
		Bitmap frameAtTime = null;
		Object mediaMetadataRetriever = null;
		try {
			// MediaMetadataRetriever is reached only through reflection. Any failure in creating
			// it, setting the source or grabbing the frame is printed, and the result stays null.
			mediaMetadataRetriever = Class.forName("android.media.MediaMetadataRetriever").newInstance();
			Method setDataSource = Class.forName("android.media.MediaMetadataRetriever").getMethod("setDataSource",
					Context.class, Uri.class);
			setDataSource.invoke(mediaMetadataRetriever, context, videoUri);
			Method getFrameAtTime = Class.forName("android.media.MediaMetadataRetriever").getMethod("getFrameAtTime");
			// The no-argument getFrameAtTime lets the retriever pick a representative frame rather
			// than one at a set time.
			frameAtTime = (Bitmap) getFrameAtTime.invoke(mediaMetadataRetriever);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The retriever is released in finally whether or not a frame was obtained; a failure
			// while releasing is only printed.
			if (mediaMetadataRetriever != null) {
				try {
					Class.forName("android.media.MediaMetadataRetriever").getMethod("release")
							.invoke(mediaMetadataRetriever);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return frameAtTime;
	}

	/** 
	 * 根据视频ID和下载目录，获取下载文件并返回
	 * @param videoId String
	 * @return downloadFile File
	 */
	public static File getDownloadFile(String videoId) {
		File downloadFile = null;
		// Returns null unless external storage is mounted. Otherwise the CCDownload folder at its
		// root is created if absent, and the result is <videoId>.mp4 inside it, a File that need
		// not exist yet.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File pathFile = Environment.getExternalStorageDirectory();
			File file = new File(pathFile + "/CCDownload");
			if (!file.exists()) {
				file.mkdir();
			}
			String filePath = file + "/" + videoId + ".mp4";
			downloadFile = new File(filePath);
		}
		return downloadFile;
	}
}
