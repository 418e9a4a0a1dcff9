/*
 * Stand-in for the bokecc video SDK's upload VideoInfo (no registry serves the SDK):
 * what one upload sends to the video cloud and what the cloud gives back
 * (video id, upload server). Every value is text, as the app stores it.
 */
package com.bokecc.sdk.mobile.upload;

public class VideoInfo {
	private String userId;
	private String videoId;
	private String title;
	private String tag;
	private String description;
	private String filePath;
	private String fileName;
	private String notifyUrl;
	private String fileByteSize;
	private String md5;
	private String uploadServer;
	private String serviceType;
	private String encodeType;
	private String priority;
	private String createTime;
	private String uploadOrResume;
	private String categoryId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getFileByteSize() {
		return fileByteSize;
	}

	public void setFileByteSize(String fileByteSize) {
		this.fileByteSize = fileByteSize;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUploadServer() {
		return uploadServer;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getEncodeType() {
		return encodeType;
	}

	public void setEncodeType(String encodeType) {
		this.encodeType = encodeType;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUploadOrResume() {
		return uploadOrResume;
	}

	public void setUploadOrResume(String uploadOrResume) {
		this.uploadOrResume = uploadOrResume;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
