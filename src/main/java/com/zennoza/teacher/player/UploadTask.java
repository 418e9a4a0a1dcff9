package com.zennoza.teacher.player;

import com.bokecc.sdk.mobile.upload.VideoInfo;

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

	public int getVideoIndex() {
		return videoIndex;
	}
}
