/*
 * Bound-service callback for MicroCourseDetailActivity. On connect it stores the binder on the
 * activity, which reaches the download service through that field; on disconnect it only logs the
 * component name.
 */
package com.zennoza.teacher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.DownloadService;

/**
 * 下载服务的连接
 */
final class DownloadServiceConnection implements ServiceConnection {

	private final MicroCourseDetailActivity activity;

	DownloadServiceConnection(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Throws ClassCastException if the bound service returns a binder that is not a
		// DownloadService.DownloadBinder.
		activity.downloadBinder = (DownloadService.DownloadBinder) service;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AppLogger.debug("service disconnected" + name);
	}
}
