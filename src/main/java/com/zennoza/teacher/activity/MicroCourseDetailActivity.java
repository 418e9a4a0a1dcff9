/*
 * Shows a micro course handed over by intent and, unless it came from a list, lets the teacher
 * save and publish it or pass it on to be sent. The course's text, its topic images, its cover and
 * one tile per video are filled in from the extras. Saving writes the course row and then starts
 * uploads for the videos, topic images and cover, each image on its own thread. Each worker
 * records its outcome in fields shared with the screen (coverReady, topicsUploaded, uploadedCount,
 * failedCount, topicImagePaths). It then posts a numbered message to mainHandler, which acts on
 * the main thread, as do the request results forwarded from onRequestFinished.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.MicroCourseRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.DownloadService;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.UploadService;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.io.File;

/**
 * 微课预览：MicroCourseActivity 编好的微课（course_info），确认后保存或发送。保存时课程先写入本地库，
 * 题干图和封面上传到文件服务器，视频交给 UploadService 上传到视频云；全部就绪后由 MicroCourseRequest
 * 发布到服务器（视频晚到时由 UploadService 发布）。发送则转到 MicroCourseConfirmActivity 选择接收人。
 */
public class MicroCourseDetailActivity extends BaseActivity {

	/**
	 * The signed-in user; its userId stamps the saved course and goes into the course code and
	 * every video upload id.
	 */
	UserInfo userInfo;
	/**
	 * From the "course_info" extra; when it is null, initViews stops after wiring the buttons and
	 * no course text or media is shown.
	 */
	MicroCourseInfo courseInfo;
	Context appContext;
	MicroCourseDetailActivity activity = this;

	/** preview (default), create_draft or modify_preview from MicroCourseActivity; detail for a course from a list. */
	String action = "preview";
	/**
	 * Up to three topic slots. A slot holds a local file path until its upload succeeds, then the
	 * server id as a digit string, which is how retryTopicUploads tells finished slots apart.
	 */
	String[] topicImagePaths;
	/**
	 * Local video files; empty slots are skipped, and a slot's index is appended to its upload id.
	 */
	String[] videoPaths;
	String coverPath;
	private StudentInfo stuInfo;
	private CreateTopicInfo relatedTopic;

	/**
	 * Non-null from the start of the uploads; a save tap is refused while it is set or isSaving is
	 * true, until clearProgressDialog nulls it.
	 */
	Dialog progressDialog;
	/**
	 * True when there is no cover or the cover upload returned an id; set back to false when that
	 * upload fails.
	 */
	boolean coverReady = false;
	/**
	 * True once uploadedCount reaches topicImageCount, or at once when the course has no topic
	 * images.
	 */
	boolean topicsUploaded = false;
	boolean courseSaved = false;
	boolean isSaving = false;
	/** Kept false: the course request goes out whenever the course is complete. */
	boolean skipCourseRequest = false;
	/**
	 * Counted once in initViews from the non-empty slots, and not recounted when a slot later
	 * changes from a path to an id.
	 */
	int topicImageCount = 0;
	int uploadedCount = 0;
	/**
	 * Reset at the start of each retry round and raised once per failed topic upload, under the
	 * activity lock.
	 */
	int failedCount = 0;
	/**
	 * The send count of the last MicroCourseRequest, stored before its message is posted so the
	 * handler can read it.
	 */
	int responseCode = 0;
	/**
	 * UploadService is started only for the first queued video; later videos are only added to
	 * TransferDataSet and announced by the "video.upload" broadcast.
	 */
	private boolean uploadServiceStarted = false;

	View coverLayout;
	ImageView coverView;
	Bitmap coverBitmap;
	private LinearLayout videoLayout;
	FileUtils imageCacheHelper;
	/**
	 * Created with the activity on the main thread. It receives 1 when the cover is ready, 2 on
	 * topic progress, 4 when the cover upload fails and 7 when a topic upload fails, as well as
	 * the save-fail event and request results.
	 */
	Handler mainHandler = new MicroCourseSaveHandler(this);
	DownloadService.DownloadBinder downloadBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_course_detail);
		appContext = getApplicationContext();
		userInfo = getCurrentUser();
		imageCacheHelper = new FileUtils(this);
		// Must follow setContentView, since initViews looks up and fills the layout's views.
		initViews();
	}

	static DatabaseController getDatabaseController() {
		return DatabaseController.getInstance();
	}

	public void initViews() {
		Intent intent = getIntent();
		courseInfo = (MicroCourseInfo) intent.getSerializableExtra("course_info");
		// action stays "preview" unless the extra is present and non-empty.
		if (!TextUtils.isEmpty(intent.getStringExtra("action"))) {
			action = intent.getStringExtra("action");
		}
		topicImagePaths = intent.getStringArrayExtra("topic_image_paths");
		videoPaths = intent.getStringArrayExtra("course_video_paths");
		coverPath = intent.getStringExtra("course_cover_path");
		stuInfo = (StudentInfo) intent.getSerializableExtra("stuInfo");
		relatedTopic = (CreateTopicInfo) intent.getSerializableExtra("createTopic");
		// A missing array becomes three empty slots, so the loops below and the indexed writes
		// from the upload threads still have slots to use.
		if (topicImagePaths == null) {
			topicImagePaths = new String[3];
		}
		// For example, {"a.jpg", null, "b.jpg"} gives a topicImageCount of 2.
		for (String path : topicImagePaths) {
			if (!TextUtils.isEmpty(path)) {
				topicImageCount++;
			}
		}

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.micro_course_save).setOnClickListener(this);
		findViewById(R.id.micro_course_send).setOnClickListener(this);
		coverLayout = findViewById(R.id.micro_course_cover_layout);
		coverView = (ImageView) findViewById(R.id.micro_course_cover_iv);
		videoLayout = (LinearLayout) findViewById(R.id.micro_course_video_layout);
		if (courseInfo == null) {
			return;
		}
		((TextView) findViewById(R.id.txt_title)).setText(courseInfo.title);
		((TextView) findViewById(R.id.micro_course_desc)).setText(courseInfo.description);
		((TextView) findViewById(R.id.subject_name)).setText(courseInfo.subjectName);
		((TextView) findViewById(R.id.knowledge_point)).setText(courseInfo.knowledgePoint);
		showTopicImages();
		if ("detail".equals(action)) {
			// A course from the server: its cover is fetched, then the video tiles are shown.
			findViewById(R.id.micro_course_save).setVisibility(View.GONE);
			findViewById(R.id.micro_course_send).setVisibility(View.GONE);
			if (!TextUtils.isEmpty(courseInfo.coverId)) {
				// The cover is fetched off the main thread, because it needs the network.
				new Thread(new CoverImageDownloadTask(this, courseInfo.coverId)).start();
			} else {
				// With no cover id, the tiles come straight from the server's comma-separated
				// video ids.
				setVideoView(courseInfo.videoIds);
			}
		} else {
			if (!TextUtils.isEmpty(coverPath)) {
				// A local cover is decoded on the main thread and the cover area is shown only in
				// this case.
				coverBitmap = BitmapFactory.decodeFile(coverPath);
				coverLayout.setVisibility(View.VISIBLE);
				coverView.setImageBitmap(coverBitmap);
			}
			// For example, {"", "/a.mp4", "/b.mp4"} joins to "/a.mp4,/b.mp4" and gives two tiles.
			setVideoView(joinNonEmpty(videoPaths));
		}
	}

	private void showTopicImages() {
		LinearLayout topicLayout = (LinearLayout) findViewById(R.id.micro_course_topic_layout);
		for (String path : topicImagePaths) {
			// Only slots naming an existing file are drawn, each as a 100-unit square scaled by
			// CommonUtils.scaleValue.
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				ImageView image = new ImageView(this);
				image.setImageBitmap(BitmapFactory.decodeFile(path));
				topicLayout.addView(image, new LinearLayout.LayoutParams(CommonUtils.scaleValue(100), CommonUtils.scaleValue(100)));
			}
		}
	}

	/** One tile a video (its cloud id or its local file); a tap plays it. */
	final void setVideoView(String videos) {
		// Clearing first means a repeat call replaces the tiles instead of adding more.
		videoLayout.removeAllViews();
		if (TextUtils.isEmpty(videos)) {
			return;
		}
		String[] items = videos.split(",");
		for (int i = 0; i < items.length; i++) {
			// A final copy for each tile, so that every click listener plays its own item.
			final String video = items[i];
			TextView tile = new TextView(this);
			tile.setText(getString(R.string.micro_course_video_n, i + 1));
			tile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MediaPlayActivity.start(MicroCourseDetailActivity.this, video);
				}
			});
			videoLayout.addView(tile);
		}
	}

	/**
	 * A null array gives "". Empty entries are skipped without leaving stray commas; for example,
	 * {null, "a", "", "b"} gives "a,b".
	 */
	private static String joinNonEmpty(String[] paths) {
		String joined = "";
		if (paths != null) {
			for (String path : paths) {
				if (!TextUtils.isEmpty(path)) {
					joined = TextUtils.isEmpty(joined) ? path : joined + "," + path;
				}
			}
		}
		return joined;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.micro_course_save:
			// Stops a second save while the first one's uploads are still running.
			if (progressDialog != null || isSaving) {
				showToast("正在执行上传，请稍后...");
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(this)) {
				// Offline the course can only be kept on this device.
				new CustomAlertDialog.Builder(this).setTitle("提醒")
						.setMessage("当前网络不可用，是否保存到本地?")
						.setPositiveButton("保存", new SaveCourseOnClickListener(this))
						.setNegativeButton(R.string.buttonCancle, new NoOpOnClickListener(this))
						.create().show();
			} else if (NetworkUtils.isWifiConnected(this)) {
				// On Wi-Fi the mobile-data question is skipped and the same listener is run
				// directly, with a null dialog.
				new SaveDraftOnClickListener(this).onClick(null, 0);
			} else {
				// On mobile data the teacher chooses between uploading now and keeping the course
				// only on the device.
				new CustomAlertDialog.Builder(this).setTitle("提醒")
						.setMessage("当前处于移动网络状态，确定需要上传视频?")
						.setPositiveButton("确定", new SaveDraftOnClickListener(this))
						.setNegativeButton("保存到本地", new SaveCourseOnClickListener(this))
						.create().show();
			}
			break;
		case R.id.micro_course_send: {
			Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
			intent.putExtra("course_info", courseInfo);
			intent.putExtra("topic_image_paths", topicImagePaths);
			intent.putExtra("course_video_paths", videoPaths);
			intent.putExtra("course_cover_path", coverPath);
			// action is forwarded only for drafts; the other extras are passed on as received.
			if ("create_draft".equals(action)) {
				intent.putExtra("action", action);
			}
			if (stuInfo != null) {
				intent.putExtra("student_info", stuInfo);
			}
			if (relatedTopic != null) {
				intent.putExtra("related_topic", relatedTopic);
			}
			intent.putExtra("isFromSimilarityActivity", getIntent().getBooleanExtra("isFromSimilarityActivity", false));
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The course went to its receivers: the compose screen closes too.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Intent i = new Intent();
			i.putExtra("micro_save_push_succss", true);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	/** Inserts the course and starts every upload. */
	final void saveMicroCourse() {
		// The course code joins the user id and the current milliseconds as text; for example,
		// user 42 at 1000 ms gives "421000".
		courseInfo.userId = userInfo.userId;
		courseInfo.createTime = System.currentTimeMillis();
		courseInfo.courseCode = userInfo.userId + String.valueOf(System.currentTimeMillis());
		courseInfo.isDraft = 0;
		courseInfo.videoPaths = joinNonEmpty(videoPaths);
		courseInfo.topicPictureNames = joinNonEmpty(topicImagePaths);
		courseInfo.coverPicturePath = coverPath;
		// The uploads start only after the row is written; a failed insert only posts the
		// save-fail event.
		if (DatabaseController.insertMicroCourse(this, courseInfo)) {
			startUploads();
		} else {
			mainHandler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_SAVE_FAIL);
		}
	}

	/** The draft's row (found by its code) becomes the course to publish, and every upload starts. */
	final void updateDraftMicroCourseInfo(MicroCourseInfo info) {
		info.userId = userInfo.userId;
		info.createTime = System.currentTimeMillis();
		info.isDraft = 0;
		// The row's upload ids are cleared before the draft is republished.
		info.uploadId = "";
		info.videoPaths = joinNonEmpty(videoPaths);
		info.topicPictureNames = joinNonEmpty(topicImagePaths);
		info.coverPicturePath = coverPath;
		if (DatabaseController.updateMicroCourse(this, info)) {
			startUploads();
		} else {
			mainHandler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_SAVE_FAIL);
		}
	}

	private void startUploads() {
		// isSaving and the dialog are set before any upload starts, so a second tap during the
		// uploads is refused.
		isSaving = true;
		progressDialog = DialogUtils.createLoadingDialog(this, "微课上传中...");
		progressDialog.show();
		if (videoPaths != null) {
			for (int i = 0; i < videoPaths.length; i++) {
				if (!TextUtils.isEmpty(videoPaths[i])) {
					uploadVideo(videoPaths[i], i);
				}
			}
		}
		// With no topic images or no cover, the flag is set and message 2 or 1 is posted at once,
		// so the handler still sees that part as ready.
		if (topicImageCount == 0) {
			topicsUploaded = true;
			mainHandler.sendEmptyMessage(2);
		} else {
			retryTopicUploads();
		}
		if (!TextUtils.isEmpty(coverPath)) {
			new CoverUploadThread(coverPath).start();
		} else {
			coverReady = true;
			mainHandler.sendEmptyMessage(1);
		}
	}

	/** Queues the video for UploadService under a new upload id kept on the course's row. */
	private void uploadVideo(String filePath, int index) {
		// The index suffix keeps apart the ids of videos queued within the same millisecond.
		String uploadId = "U_" + (userInfo.userId + System.currentTimeMillis()) + index;
		com.bokecc.sdk.mobile.upload.VideoInfo info = new com.bokecc.sdk.mobile.upload.VideoInfo();
		info.setTitle(courseInfo.title);
		info.setTag(getString(R.string.app_name));
		info.setDescription(courseInfo.description);
		info.setFilePath(filePath);
		info.setCategoryId("6F3354C0EBC0C28A");
		TransferDataSet.addUploadInfo(new UploadTask(uploadId, info, 100, 0, null, index));
		// The ids are appended and the row is rewritten after each video; two videos give
		// "U_…0,U_…1".
		courseInfo.uploadId = TextUtils.isEmpty(courseInfo.uploadId) ? uploadId : courseInfo.uploadId + "," + uploadId;
		DatabaseController.updateMicroCourse(this, courseInfo);
		sendBroadcast(new Intent("video.upload"));
		// The service intent carries only this first video's fields.
		if (!uploadServiceStarted) {
			Intent intent = new Intent(getApplicationContext(), UploadService.class);
			intent.putExtra("title", info.getTitle());
			intent.putExtra("tag", info.getTag());
			intent.putExtra("desc", info.getDescription());
			intent.putExtra("filePath", filePath);
			intent.putExtra("uploadId", uploadId);
			intent.putExtra("categoryId", "6F3354C0EBC0C28A");
			intent.putExtra("index", index);
			startService(intent);
			uploadServiceStarted = true;
		}
	}

	/** Uploads the topic images that have no server id yet. */
	final void retryTopicUploads() {
		// Slots made only of digits already hold server ids and are skipped; for example, "5831"
		// is skipped and "/sdcard/t.jpg" is uploaded again.
		failedCount = 0;
		for (int i = 0; i < topicImagePaths.length; i++) {
			if (!TextUtils.isEmpty(topicImagePaths[i]) && !topicImagePaths[i].matches("\\d+")) {
				new TopicImageUploadThread(topicImagePaths[i], i).start();
			}
		}
	}

	/** topicPictureNames from the slots (server ids once uploaded), questionIds from the three topic URLs. */
	final void buildTopicPictureNames() {
		// For example, topic URLs "12", null and "15" give questionIds "12,15".
		courseInfo.topicPictureNames = joinNonEmpty(topicImagePaths);
		courseInfo.questionIds = joinNonEmpty(new String[] {courseInfo.topicUrlOne, courseInfo.topicUrlTwo, courseInfo.topicUrlThree});
	}

	final void clearProgressDialog() {
		progressDialog = null;
	}

	final void resetSavingState() {
		isSaving = false;
		// courseSaved is true only when both the cover and every topic image are ready.
		courseSaved = coverReady && topicsUploaded;
	}

	final class CoverUploadThread extends Thread {
		private final String filePath;

		CoverUploadThread(String filePath) {
			this.filePath = filePath;
		}

		@Override
		public void run() {
			// uploadFile returns a positive id on success; any other value counts as a failure.
			int coverId = CommonUtils.uploadFile(new File(filePath), ProtocolAddressManager.FILE_UPLOAD);
			if (coverId > 0) {
				courseInfo.coverId = String.valueOf(coverId);
				// The server id replaces the local path and names the cached copy of the file.
				courseInfo.coverPicturePath = String.valueOf(coverId);
				FileUtils.copyFile(filePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + coverId);
				coverReady = true;
				mainHandler.sendEmptyMessage(1);
			} else {
				coverReady = false;
				mainHandler.sendEmptyMessage(4);
			}
		}
	}

	final class TopicImageUploadThread extends Thread {
		private final String filePath;
		private final int index;

		TopicImageUploadThread(String filePath, int index) {
			this.filePath = filePath;
			this.index = index;
		}

		@Override
		public void run() {
			int imageId = CommonUtils.uploadFile(new File(filePath), ProtocolAddressManager.FILE_UPLOAD);
			// Locked on the activity because several topic threads update the counters and slots
			// at the same time.
			synchronized (MicroCourseDetailActivity.this) {
				if (imageId > 0) {
					FileUtils.copyFile(filePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + imageId);
					topicImagePaths[index] = String.valueOf(imageId);
					// Indexes 0 and 1 fill the first two URLs, and any other index fills the
					// third.
					if (index == 0) {
						courseInfo.topicUrlOne = String.valueOf(imageId);
					} else if (index == 1) {
						courseInfo.topicUrlTwo = String.valueOf(imageId);
					} else {
						courseInfo.topicUrlThree = String.valueOf(imageId);
					}
					uploadedCount++;
					// With two images, the first success gives 1 == 2, which is false, and the
					// second gives 2 == 2, which is true.
					topicsUploaded = uploadedCount == topicImageCount;
					mainHandler.sendEmptyMessage(2);
				} else {
					failedCount++;
					mainHandler.sendEmptyMessage(7);
				}
			}
		}
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
		AppLogger.debug("MicroCourseDetailActivity--onRequestFinished--" + what);
		// Only course-publishing results are forwarded; the code of a result becomes the message
		// code.
		if (request instanceof MicroCourseRequest) {
			responseCode = ((MicroCourseRequest) request).getSendCount();
			mainHandler.sendEmptyMessage(what);
		}
	}

	/** A message with one button that closes it. */
	final void showTipsDialog(String message) {
		// The button has no listener, so it only closes the dialog.
		new CustomAlertDialog.Builder(this).setTitle(R.string.text_warning).setMessage(message)
				.setNegativeButton(R.string.buttonOK, null).create().show();
	}

	/**
	 * The answer is recorded: the course goes out as it does when saved (its uploads, then its
	 * publishing for the question), and the screen closes with RESULT_OK.
	 */
	final void onAnswerSent() {
		saveMicroCourse();
	}
}
