/*
 * No-op base for download events; subclasses override only what they need.
 */
package com.zennoza.teacher.version;

public abstract class DownloadCallback<T> {

	public void onStatusChanged(int status, String key){}

	public void onProgress(long size, long downloaded,String key){}

	public void onSuccess(T result,String key) {}
}
