package com.zennoza.teacher.player.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

/**
 * Uploads the videos queued in TransferDataSet to the video cloud, one at a time, starting with
 * the one named in the start intent. Each status change is kept on the task and told to the
 * screens with a "video.upload" broadcast carrying uploadId and status.
 */
public class UploadService extends Service implements UploadListener {

	private final UploadBinder binder = new UploadBinder();
	boolean idle = true;
	String uploadId;
	int progress;
	int status = Uploader.WAIT;
	private Uploader uploader;

	/** What a bound screen may ask the running upload. */
	public final class UploadBinder extends Binder {
		public final UploadService service = UploadService.this;

		public String getUploadId() {
			return uploadId;
		}

		/** The running upload's status: Uploader's WAIT, UPLOAD, PAUSE or FINISH. */
		public int getProgress() {
			return status;
		}

		/** Whether no upload is running. */
		public boolean isIdle() {
			return idle;
		}

		/** Pauses the running upload; it goes on where it stopped when the task is started again. */
		public void cancelUpload() {
			if (uploader != null) {
				uploader.pause();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && idle) {
			String id = intent.getStringExtra("uploadId");
			UploadTask task = id == null ? null : TransferDataSet.getUploadInfo(id);
			if (task != null) {
				start(task);
			} else if (intent.getStringExtra("filePath") != null) {
				VideoInfo info = new VideoInfo();
				info.setTitle(intent.getStringExtra("title"));
				info.setTag(intent.getStringExtra("tag"));
				info.setDescription(intent.getStringExtra("desc"));
				info.setFilePath(intent.getStringExtra("filePath"));
				info.setCategoryId(intent.getStringExtra("categoryId"));
				task = new UploadTask(id, info, Uploader.WAIT, 0, null, intent.getIntExtra("index", 0));
				TransferDataSet.addUploadInfo(task);
				start(task);
			}
		}
		return START_NOT_STICKY;
	}

	private void start(UploadTask task) {
		idle = false;
		uploadId = task.getUploadId();
		progress = 0;
		uploader = new Uploader(task.getVideoInfo(), "YOUR_CC_API_KEY");
		uploader.setUploadListener(this);
		uploader.start();
	}

	/** The next task still waiting or cut short, or null. */
	private static UploadTask nextTask() {
		for (UploadTask task : TransferDataSet.getAllUploadInfos()) {
			if (task.getStatus() == Uploader.WAIT || task.getStatus() == Uploader.UPLOAD) {
				return task;
			}
		}
		return null;
	}

	@Override
	public void onCancel() {
		idle = true;
		stopSelf();
	}

	@Override
	public void onProgress(long uploadedSize, long fileSize) {
		progress = fileSize > 0 ? (int) (uploadedSize * 100 / fileSize) : 0;
		UploadTask task = TransferDataSet.getUploadInfo(uploadId);
		if (task != null) {
			task.setProgress(progress);
		}
	}

	@Override
	public void onStatusChange(VideoInfo videoInfo, int status) {
		this.status = status;
		UploadTask task = TransferDataSet.getUploadInfo(uploadId);
		if (task != null) {
			task.setVideoInfo(videoInfo);
			task.setStatus(status);
			TransferDataSet.updateUploadInfo(task);
		}
		Intent intent = new Intent("video.upload");
		intent.putExtra("uploadId", uploadId);
		intent.putExtra("status", status);
		sendBroadcast(intent);
		if (status == Uploader.FINISH || status == Uploader.PAUSE) {
			idle = true;
			UploadTask next = status == Uploader.FINISH ? nextTask() : null;
			if (next != null) {
				start(next);
			} else {
				TransferDataSet.saveData();
				stopSelf();
			}
		}
	}

	@Override
	public void onError(DreamwinException exception, int status) {
		AppLogger.debug("UploadService--onError--" + exception.getMessage());
		idle = true;
		Intent intent = new Intent("video.upload");
		intent.putExtra("uploadId", uploadId);
		intent.putExtra("status", status);
		sendBroadcast(intent);
		stopSelf();
	}
}
