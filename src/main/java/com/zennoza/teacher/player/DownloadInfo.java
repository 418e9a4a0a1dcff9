/*
 * Holds one video's download state as DownloadService and TransferDataSet pass it around. It keeps
 * the id used to look up the play address, the title that names both the entry and the saved file,
 * a percent, a size text, a status code from DownloadService (100 wait, 200 download, 300 pause,
 * 400 finish) and a definition. Only progress, the size text and status change after construction.
 */
package com.zennoza.teacher.player;

import java.util.Date;

/**
 * One downloaded or downloading video, kept by TransferDataSet under its title.
 */
public class DownloadInfo {
	private String videoId;
	private String title;
	/**
	 * A percentage as DownloadService computes it from bytes received over the total.
	 */
	private int progress;
	private String progressText;
	private int status;
	private Date createTime;
	private int definition;

	public DownloadInfo(String videoId, String title, int progress, String progressText, int status, Date createTime, int definition) {
		this.videoId = videoId;
		this.title = title;
		this.progress = progress;
		this.progressText = progressText;
		this.status = status;
		this.createTime = createTime;
		this.definition = definition;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public int getProgress() {
		return progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public int getStatus() {
		return status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** The video's size: the progress text reads it in megabytes. */
	public void setTotal(long total) {
		// Replaces the progress text given to the constructor with the formatted size followed by
		// "M".
		this.progressText = MediaUtils.formatMegabytes(total) + "M";
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDefinition() {
		return definition;
	}
}
