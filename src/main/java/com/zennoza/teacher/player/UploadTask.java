package com.zennoza.teacher.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;

/**
 * One queued video upload: the video's upload info with its status, progress and its place among
 * the course's videos. TransferDataSet keeps them by upload id.
 */
public class UploadTask {
	private String uploadId;
	private VideoInfo videoInfo;
	private int status;
	private int progress;
	private String progressText;
	private int videoIndex;

	public UploadTask(String uploadId, VideoInfo videoInfo, int status, int progress, String progressText, int videoIndex) {
		this.uploadId = uploadId;
		this.videoInfo = videoInfo;
		this.status = status;
		this.progress = progress;
		this.progressText = progressText;
		this.videoIndex = videoIndex;
	}

	public String getUploadId() {
		return uploadId;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	/** The status as the upload list shows it. */
	public String getStatusText() {
		switch (status) {
		case Uploader.UPLOAD:
			return "上传中";
		case Uploader.PAUSE:
			return "暂停";
		case Uploader.FINISH:
			return "上传完成";
		default:
			return "等待上传";
		}
	}

	/** A frame of the video, kept in the loader's cache under the upload id; null if none can be read. */
	public Bitmap getThumbnail(Context context, FileUtils loader) {
		if (videoInfo == null || videoInfo.getFilePath() == null) {
			return null;
		}
		Bitmap frame = VideoUtils.getVideoFirstFrame(context, Uri.fromFile(new File(videoInfo.getFilePath())));
		if (frame != null) {
			loader.put(uploadId, frame);
		}
		return frame;
	}

	public int getVideoIndex() {
		return videoIndex;
	}
}
