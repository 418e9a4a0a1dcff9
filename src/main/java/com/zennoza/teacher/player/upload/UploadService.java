package com.zennoza.teacher.player.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RequestCallback2;
import com.zennoza.teacher.network.request.RequestExecutor;
import com.zennoza.teacher.player.MediaUtils;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;

/**
 * Uploads the videos queued in TransferDataSet to the video cloud, one at a time, starting with
 * the one named in the start intent. UploadProgressListener follows each upload: progress in
 * notification 10, each status change as a "video.upload" broadcast (uploadId, status), and when a
 * course's last video is in, the course request to the app server; then the next queued video.
 * A profile video (isUserInfo) or a school page video (is_school_home_page) only uploads.
 */
public class UploadService extends Service implements RequestCallback2 {

	private final UploadBinder binder = new UploadBinder();
	Context context;
	boolean idle = true;
	String uploadId;
	VideoInfo videoInfo;
	/** The running upload's percentage. */
	int categoryIndex;
	/** The running upload's "uploaded / total" text. */
	String tag;
	int status = Uploader.WAIT;
	Uploader uploader;
	final UploadProgressListener uploadListener = new UploadProgressListener(this);
	Notification notification;
	NotificationManager notificationManager;
	boolean userInfoUpload;
	boolean schoolHomePage;
	private final Handler handler = new UploadServiceHandler(this);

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
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && idle) {
			uploadId = intent.getStringExtra("uploadId");
			userInfoUpload = intent.getBooleanExtra("isUserInfo", false);
			schoolHomePage = intent.getBooleanExtra("is_school_home_page", false);
			UploadTask task = uploadId == null ? null : TransferDataSet.getUploadInfo(uploadId);
			if (task != null) {
				videoInfo = task.getVideoInfo();
			} else if (intent.getStringExtra("filePath") != null) {
				videoInfo = new VideoInfo();
				videoInfo.setTitle(intent.getStringExtra("title"));
				videoInfo.setTag(intent.getStringExtra("tag"));
				videoInfo.setDescription(intent.getStringExtra("desc"));
				videoInfo.setFilePath(intent.getStringExtra("filePath"));
				TransferDataSet.addUploadInfo(new UploadTask(uploadId, videoInfo, Uploader.WAIT, 0, null, intent.getIntExtra("index", 0)));
			} else {
				return START_NOT_STICKY;
			}
			if (intent.getStringExtra("categoryId") != null) {
				videoInfo.setCategoryId(intent.getStringExtra("categoryId"));
			}
			videoInfo.setUserId("YOUR_CC_USER_ID");
			videoInfo.setNotifyUrl("http://www.example.com");
			idle = false;
			uploader = new Uploader(videoInfo, "YOUR_CC_API_KEY");
			uploader.setUploadListener(uploadListener);
			// The notification is there before the uploader's thread reports progress into it.
			showNotification();
			uploader.start();
		}
		return START_NOT_STICKY;
	}

	/** Notification 10 with the running upload's title and progress. */
	final void showNotification() {
		RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_upload);
		view.setTextViewText(R.id.title, videoInfo.getTitle());
		view.setTextViewText(R.id.progressRate, categoryIndex + "%");
		view.setProgressBar(R.id.progress, 100, categoryIndex, false);
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(videoInfo.getTitle()).setWhen(System.currentTimeMillis()).setOngoing(true)
				.setContent(view).getNotification();
		notificationManager.notify(10, notification);
	}

	/** No upload is running: the next one starts from zero. */
	final void resetState() {
		idle = true;
		categoryIndex = 0;
		tag = null;
	}

	/** Sends the request; its answer comes back to onRequestFinished. */
	final void sendRequest(ProtocolRequest request) {
		request.addListener(this);
		RequestExecutor.getInstance().execute(request);
	}

	/** Keeps the status on the service and on the running task. */
	static void updateStatus(UploadService service, int status) {
		service.status = status;
		UploadTask task = TransferDataSet.getUploadInfo(service.uploadId);
		if (task != null) {
			task.setStatus(status);
			task.setProgress(service.categoryIndex);
			task.setProgressText(service.tag);
			if (service.videoInfo != null) {
				task.setVideoInfo(service.videoInfo);
			}
			TransferDataSet.updateUploadInfo(task);
		}
	}

	static void prepareUserInfoUpload(UploadService service) {
		service.userInfoUpload = false;
	}

	/**
	 * The profile video is in: its task keeps the cloud's video id, and the "me" tab is told the id
	 * so that it saves it as the user's video description.
	 */
	static void finishUserInfoUpload(UploadService service, VideoInfo videoInfo) {
		keepFinished(service, videoInfo);
		service.sendBroadcast(new Intent("com.zennoza.teacher.upload.videodesc.to.cc.completed")
				.putExtra("videoDescId", videoInfo.getVideoId()));
	}

	static void prepareSchoolHomePage(UploadService service) {
		service.schoolHomePage = false;
	}

	/** The school page's video is in: the "me" tab is told its id to save it on the school's page. */
	static void finishSchoolHomePage(UploadService service, VideoInfo videoInfo) {
		keepFinished(service, videoInfo);
		service.sendBroadcast(new Intent("com.zennoza.teacher.upload.school.home.page.to.cc.completed")
				.putExtra("videoDescId", videoInfo.getVideoId()));
	}

	private static void keepFinished(UploadService service, VideoInfo videoInfo) {
		UploadTask task = TransferDataSet.getUploadInfo(service.uploadId);
		if (task != null) {
			task.setVideoInfo(videoInfo);
			task.setStatus(Uploader.FINISH);
			TransferDataSet.updateUploadInfo(task);
		}
		TransferDataSet.saveData();
	}

	/** A course answering a question goes with the length of its videos in seconds (videoTime). */
	static void applyQuestionId(MicroCourseInfo info) {
		int seconds = 0;
		if (!TextUtils.isEmpty(info.videoPaths)) {
			for (String path : info.videoPaths.split(",")) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(path);
					seconds += MediaUtils.parseIntOrDefault(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
				} catch (RuntimeException e) {
					AppLogger.debug("UploadService--applyQuestionId--" + e);
				} finally {
					try {
						retriever.release();
					} catch (Exception ignored) {
					}
				}
			}
		}
		info.videoTime = seconds;
	}

	@Override
	public void onRequestFinished(int resultCode, ProtocolRequest request) {
		// The course is on the server; the micro-course lists load again.
		if (resultCode == Event.EVENT_MICRO_COURSE_SAVE_SUCCESS || resultCode == Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS) {
			sendBroadcast(new Intent("com.zennoza.teacher.push.microcourse.success"));
		}
		handler.sendEmptyMessage(resultCode);
	}
}
