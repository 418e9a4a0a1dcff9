/*
 * Lets a teacher choose receivers for a micro course, then either send already existing courses or
 * save a new or draft course and upload its media. onCreate finds the views and initData reads the
 * intent extras. The "action" extra decides the confirm path: "send_exist" sends one
 * MicroCourseRequest, while the other paths write courseInfo to the database and then start the
 * video, topic image and cover uploads. The upload threads share counters and flags guarded by the
 * activity's monitor, and they report progress as numeric messages to uploadResultHandler. A
 * non-null progressDialog marks an operation in progress.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.MicroCourseRequest;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.Category;
import com.zennoza.teacher.player.upload.UploadService;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课确认发送
 */
public class MicroCourseConfirmActivity extends BaseActivity {

	/**
	 * Receivers in selection order; their pupilId values are comma-joined into receiverIds.
	 * onActivityResult replaces the whole list.
	 */
	private ArrayList<StudentInfo> students = new ArrayList<StudentInfo>();

	private TextView txtTitle;
	private TextView txtConfirm;

	private LinearLayout sendForKnowledgeLayout;

	private View similarityLayout;

	private LinearLayout addReceiverLayout;
	private HorizontalScrollView scrollView;
	private TextView txtArrowEdit;
	private TextView addReceiverTips;
	/**
	 * Comma-joined pupil ids, built and read only by sendExistingCourse.
	 */
	private String receiverIds;

	private CheckBox knowledgeCheckBox;
	/**
	 * Set only on the "send_exist" path, and sent only while knowledgeCheckBox is checked.
	 */
	private String knowledgePoints;
	private CheckBox similarityCheckBox;
	private View dividerLine;

	private TextView btnBack;

	private UserInfo userInfo;
	MicroCourseInfo courseInfo;
	/**
	 * Local video files; empty or null entries are skipped, but the original index is kept when
	 * each upload is queued.
	 */
	private String[] videoPaths;
	String coverPath;
	String[] topicImagePaths;
	private CreateTopicInfo relatedTopic; // 关联的话题

	/**
	 * Also used as a busy flag: onClick refuses a second confirm while it is non-null.
	 */
	Dialog progressDialog;
	/**
	 * Filled by parseCategoryList; items parsed before a JSON error stay in the list.
	 */
	List<Category> uploadList = new ArrayList<Category>();// 上传所需分类
	String categoryUrl = System.getProperty("teacher.server", "http://spark.bokecc.com") + "/api/video/category";

	/**
	 * Count of non-empty topicImagePaths entries; the upload threads compare their success and
	 * failure counters against it to detect completion.
	 */
	int topicImageCount = 0;// 话题图的个数

	/**
	 * initData overwrites this with the intent extra, which is null when absent; a null action
	 * takes the same branches as any value other than "send_exist" or "create_draft".
	 */
	String action = "send_save";
	/**
	 * Holds the send count from the last successful push request.
	 */
	int responseId = 0;
	/**
	 * Taken only from a single "student_info" extra; it stays 0 when a list of students is passed
	 * instead.
	 */
	private int topicId = 0;
	private String courseIds;
	private boolean isFromSimilarity;

	public static int defaultIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_course_confirm);
		// FetchCourseListTask runs on its own thread while the views below are set up on the UI
		// thread.
		new Thread(new FetchCourseListTask(this)).start();
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText("微课");
		txtTitle.setVisibility(View.VISIBLE);

		btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		userInfo = getCurrentUser();

		txtConfirm = (TextView) findViewById(R.id.micro_course_comfirm_tv);
		txtConfirm.setOnClickListener(this);

		RelativeLayout selectReceiverLayout = (RelativeLayout) findViewById(R.id.micro_course_confirm_select_receiver_ll);
		selectReceiverLayout.setOnClickListener(this);

		txtArrowEdit = (TextView) findViewById(R.id.tv_arrow_edit);

		addReceiverLayout = (LinearLayout) findViewById(R.id.ll_add_recevier_view);
		addReceiverTips = (TextView) findViewById(R.id.add_receiver_tips);

		sendForKnowledgeLayout = (LinearLayout) findViewById(R.id.send_for_konwledge);
		sendForKnowledgeLayout.setOnClickListener(this);
		knowledgeCheckBox = (CheckBox) findViewById(R.id.knowledge_check);

		scrollView = (HorizontalScrollView) findViewById(R.id.hs_add_receiver_stu);

		similarityLayout = findViewById(R.id.micro_course_confirm_similarity_layout);
		similarityLayout.setOnClickListener(this);
		dividerLine = findViewById(R.id.micro_course_confirm_divider_line);
		similarityCheckBox = (CheckBox) findViewById(R.id.micro_course_confirm_similarity_cb);

		// Must run after the lookups above, because it checks similarityCheckBox and may call
		// refreshReceivers, which uses the receiver views.
		initData();
	}

	private void initData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			action = intent.getStringExtra("action");
			relatedTopic = (CreateTopicInfo) intent
					.getSerializableExtra("related_topic");
			AppLogger
					.debug("MicroCourseConfirmActivity-----mRelatedTipic=" + relatedTopic);
			// On this path topicImagePaths, videoPaths and coverPath stay null, so only
			// sendExistingCourse can use the data read here.
			if ("send_exist".equals(action))
			{
				courseIds = intent.getStringExtra("courseIds");
				knowledgePoints = intent.getStringExtra("knowledgePoints");
			}
			else
			{
				topicImagePaths = intent.getStringArrayExtra("topic_image_paths");
				videoPaths = intent.getStringArrayExtra("course_video_paths");
				coverPath = intent.getStringExtra("course_cover_path");

				// Requires the "topic_image_paths" extra on every other path; for example
				// {"a.jpg", "", null} gives a count of 1.
				for (int i = 0; i < topicImagePaths.length; i++)
				{
					if (!TextUtils.isEmpty(topicImagePaths[i]))
					{
						topicImageCount++;
					}
				}
			}
			courseInfo = (MicroCourseInfo) intent.getSerializableExtra("course_info");
			isFromSimilarity = intent.getBooleanExtra("isFromSimilarityActivity", false);
			// Coming from the similarity screen pre-checks the box and sets the matching flag on
			// courseInfo, if it is present.
			if (isFromSimilarity)
			{
				similarityCheckBox.setChecked(true);
				if (courseInfo != null)
				{
					courseInfo.sendForSimilarity = 1;
				}
			}

			StudentInfo student = (StudentInfo) intent
					.getSerializableExtra("student_info");

			ArrayList<StudentInfo> studentInfos = (ArrayList<StudentInfo>) intent
					.getSerializableExtra("student_infos");

			// A single student wins over the list extra, which is then ignored; only the single
			// form carries a topicId.
			if (student != null)
			{
				topicId = student.topicId;
				students.add(student);
				refreshReceivers();
			}
			else if (studentInfos != null)
			{
				students.addAll(studentInfos);
				refreshReceivers();
			}
			// With no receivers passed in, the similarity option and its divider are hidden.
			if (student == null && studentInfos == null)
			{
				similarityLayout.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 解析视频分类列表
	 */
	static void parseCategoryList(MicroCourseConfirmActivity activity, String json)
	{
		// Reads video.category from the response and wraps each array element in a Category. Any
		// parse error, including a missing key, posts message 2 to the activity's handler.
		try
		{
			JSONArray categories = new JSONObject(json).getJSONObject("video")
					.getJSONArray("category");
			for (int i = 0; i < categories.length(); i++)
			{
				activity.uploadList.add(new Category(categories.getJSONObject(i)));
			}
		}
		catch (Exception e)
		{
			activity.uploadResultHandler.sendEmptyMessage(2);
		}
	}

	static Dialog clearProgressDialog(MicroCourseConfirmActivity activity)
	{
		// Drops the reference without dismissing the dialog, which re-enables the confirm button
		// guard; it always returns null.
		activity.progressDialog = null;
		return null;
	}

	static boolean clearUploadStarted(MicroCourseConfirmActivity activity)
	{
		// Allows the confirm button to start a full save and upload again; it always returns
		// false.
		activity.uploadStarted = false;
		return false;
	}

	/**
	 * 拼接话题图名称和题目ID
	 */
	static void buildTopicPictureInfo(MicroCourseConfirmActivity activity)
	{
		// Joins the non-empty image entries with commas and skips empty slots, so {"", "12", "15"}
		// gives "12,15". topicImagePaths and courseInfo must be non-null.
		String pictureNames = "";
		for (int i = 0; i < activity.topicImagePaths.length; i++)
		{
			if (i == 0)
			{
				if (!TextUtils.isEmpty(activity.topicImagePaths[i]))
				{
					pictureNames = activity.topicImagePaths[i];
				}
			}
			else if (!TextUtils.isEmpty(activity.topicImagePaths[i]))
			{
				if (TextUtils.isEmpty(pictureNames))
				{
					pictureNames = activity.topicImagePaths[i];
				}
				else
				{
					pictureNames = pictureNames + "," + activity.topicImagePaths[i];
				}
			}
		}
		activity.courseInfo.topicPictureNames = pictureNames;
		// Builds the question ids from topicUrlOne/Two/Three in the same way; when only Two and
		// Three are set, the result is "Two,Three" with no leading comma.
		String questionIds = "";
		if (!TextUtils.isEmpty(activity.courseInfo.topicUrlOne))
		{
			questionIds = activity.courseInfo.topicUrlOne;
		}
		if (!TextUtils.isEmpty(activity.courseInfo.topicUrlTwo))
		{
			if (TextUtils.isEmpty(questionIds))
			{
				questionIds = activity.courseInfo.topicUrlTwo;
			}
			else
			{
				questionIds = questionIds + "," + activity.courseInfo.topicUrlTwo;
			}
		}
		if (!TextUtils.isEmpty(activity.courseInfo.topicUrlThree))
		{
			if (TextUtils.isEmpty(questionIds))
			{
				questionIds = activity.courseInfo.topicUrlThree;
			}
			else
			{
				questionIds = questionIds + "," + activity.courseInfo.topicUrlThree;
			}
		}
		activity.courseInfo.questionIds = questionIds;
	}

	/**
	 * Uploads the cover on a background thread; a positive id returned by uploadFile counts as
	 * success.
	 */
	final class CoverUploadThread extends Thread
	{
		String coverFilePath;

		public CoverUploadThread(String coverFilePath)
		{
			this.coverFilePath = coverFilePath;
		}

		@Override
		public final void run()
		{
			AppLogger.debug("tester-------------upload url:"
					+ ProtocolAddressManager.FILE_UPLOAD);
			int coverId = CommonUtils.uploadFile(new File(coverFilePath),
					ProtocolAddressManager.FILE_UPLOAD);
			AppLogger.debug("tester-------------upload id:" + coverId);

			if (coverId > 0)
			{// 封面上传成功
				courseInfo.coverId = String.valueOf(coverId);
				// Copies from the coverPath field, not coverFilePath; the two are the same file
				// whenever the thread was started with coverPath.
				FileUtils.copyFile(coverPath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
						+ coverId + "");
				courseInfo.coverPicturePath = String.valueOf(coverId);
				coverReady = true;
			}
			else
			{// 封面上传失败
				// On failure the cover is cached under "T_" plus the user id plus the current
				// millis, and coverPath is pointed at that copy, so a retry from onClick uploads
				// the cached file.
				String temp = String.valueOf(System.currentTimeMillis());
				String name = "T_" + userInfo.userId + temp;
				courseInfo.coverPicturePath = name;
				coverReady = false;
				coverPath = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + name;
				FileUtils.copyFile(coverFilePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
						+ name);
				uploadResultHandler.sendEmptyMessage(4);
			}

			if (coverReady)
			{
				uploadResultHandler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * One thread per topic image slot; up to three may run at once and they meet in the
	 * synchronized block below.
	 */
	final class TopicImageUploadThread extends Thread
	{
		String imageFilePath;
		int imageIndex;

		public TopicImageUploadThread(String path, int index)
		{
			imageFilePath = path;
			imageIndex = index;
		}

		@Override
		public final void run()
		{
			// Extra form fields are sent only when both user and course are known and the subject
			// name maps to a non-empty code; pupilId and stage are added only when there is a
			// related topic.
			ArrayMap<String,String> params = null;
			if (userInfo!=null&&courseInfo!=null){
				String subjectType = CommonUtils.subjectToCode(courseInfo.subjectName);
				if (!TextUtils.isEmpty(subjectType)) {
					params = new ArrayMap<String,String>();
					params.put("subjectType",subjectType);
					params.put("schoolId",String.valueOf(userInfo.schoolId));
					if (relatedTopic!=null){
						params.put("pupilId",String.valueOf(relatedTopic.getPupilId()));
						params.put("stage", String.valueOf(relatedTopic.getStage()));
					}
					params.put("type","MCOURSEFORTOPIC");
				}
			}
			AppLogger.debug("MicroCourseConfirmActivity--params="+params);
			int imgId = 0;
			if (params!=null){
				imgId = CommonUtils.uploadFileWithParams(new File(imageFilePath),
						ProtocolAddressManager.FILE_UPLOAD,params);
			}else{
				imgId = CommonUtils.uploadFile(new File(imageFilePath),
						ProtocolAddressManager.FILE_UPLOAD);
			}
			// Locks the activity so the shared counters, arrays and courseInfo fields change
			// consistently while several image threads finish together.
			synchronized (MicroCourseConfirmActivity.this) {
			if (imgId > 0)
			{// 上传成功
				topicImagesUploaded++;
				FileUtils.copyFile(imageFilePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
						+ imgId + "");
				// The slot's path becomes the server id and topicImageIds records it;
				// uploadMissingTopicImages skips any slot with a recorded id.
				topicImagePaths[imageIndex] = String.valueOf(imgId);
				topicImageIds[imageIndex] = String.valueOf(imgId);
				// Slot 0 maps to topicUrlOne, slot 1 to topicUrlTwo, and any other index to
				// topicUrlThree.
				if (imageIndex == 0)
				{
					courseInfo.topicUrlOne = String.valueOf(imgId);
				}
				else if (imageIndex == 1)
				{
					courseInfo.topicUrlTwo = String.valueOf(imgId);
				}
				else
				{
					courseInfo.topicUrlThree = String.valueOf(imgId);
				}
			}
			else
			{// 上传失败
				String temp = String.valueOf(System.currentTimeMillis());
				String name = "T_" + userInfo.userId + temp;
				// Points the slot at a cached copy, so a later retry uploads that file; message 6
				// is posted for each failure.
				topicImagePaths[imageIndex] = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
						+ name;
				FileUtils.copyFile(imageFilePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
						+ name);
				topicImagesFailed++;
				uploadResultHandler.sendEmptyMessage(6);
			}

			// Example with two images: the first success gives 1 of 2, so nothing is done yet; if
			// the second then fails, 1 + 1 equals 2 and message 6 is posted again as the final
			// result.
			if (topicImagesUploaded == topicImageCount)
			{// 全部成功
				topicImagesDone = true;
				uploadResultHandler.sendEmptyMessage(5);
			}
			else if ((topicImagesUploaded + topicImagesFailed) == topicImageCount)
			{// 全部结束但有失败
				uploadResultHandler.sendEmptyMessage(6);
			}
			else
			{// 尚未全部完成
				topicImagesDone = false;
			}
			}

		}
	}

	/**
	 * True once all counted topic images have uploaded, or at once when there are none.
	 */
	boolean topicImagesDone = false;
	/**
	 * Server ids per slot; a null slot means that image has not uploaded successfully.
	 */
	private String[] topicImageIds = new String[3];
	/**
	 * Set once the database write succeeds and uploads start; onClick then stops retrying partial
	 * uploads.
	 */
	boolean uploadStarted = false;
	boolean isSaving = false;

	/**
	 * Stamps the course and inserts a new database row, and starts uploads only if the insert
	 * succeeds. Otherwise it posts EVENT_MICRO_COURSE_SAVE_FAIL.
	 */
	final void submitCourse()
	{
		progressDialog = DialogUtils.createLoadingDialog(this, "图片上传中...");
		progressDialog.show();
		if (TextUtils.isEmpty(coverPath))
		{

		}
		else
		{

		}

		courseInfo.userId = userInfo.userId;

		courseInfo.createTime = System.currentTimeMillis();
		String temp = String.valueOf(System.currentTimeMillis());
		// courseCode joins the user id and the current millis; a non-empty courseCode is one of
		// the conditions onClick checks before retrying only the missing images.
		courseInfo.courseCode = userInfo.userId + temp;
		courseInfo.isDraft = 0;
		courseInfo.createTime = System.currentTimeMillis();
		// With no students, receiverIds keeps whatever value courseInfo already had.
		if (students != null && students.size() > 0)
		{
			int length = students.size();
			for (int i = 0; i < length; i++)
			{
				if (i == 0)
				{
					courseInfo.receiverIds = String.valueOf(students.get(i).pupilId);
				}
				else
				{
					courseInfo.receiverIds = courseInfo.receiverIds + ","
							+ students.get(i).pupilId;
				}
			}
		}
		// Non-empty video paths joined by commas, for example {"a.mp4", null, "b.mp4"} gives
		// "a.mp4,b.mp4".
		String uploadPaths = "";
		if (this.videoPaths != null)
		{
			for (int i = 0; i < this.videoPaths.length; i++)
			{
				if (!TextUtils.isEmpty(videoPaths[i]))
				{
					if (TextUtils.isEmpty(uploadPaths))
					{
						uploadPaths = videoPaths[i];
					}
					else
					{
						uploadPaths = uploadPaths + "," + videoPaths[i];
					}
				}
			}
		}
		courseInfo.videoPaths = uploadPaths;
		// Fields are filled before the insert so the stored row has them; uploadVideo later
		// updates the same row with the upload ids.
		if (DatabaseController.getInstance().insertMicroCourse(this, courseInfo))
		{
			if (videoPaths != null)
			{
				for (int i = 0; i < videoPaths.length; i++)
					if (!TextUtils.isEmpty(videoPaths[i]))
						uploadVideo(videoPaths[i], i);
			}
			uploadTopicImages();

			if (!TextUtils.isEmpty(coverPath))
			{
				new CoverUploadThread(coverPath).start();
			}
			else
			{
				// 没有封面也算成功
				coverReady = true;
				// Without a cover this posts the same message a successful cover upload sends.
				uploadResultHandler.sendEmptyMessage(3);
			}
			uploadStarted = true;
		}
		else
		{
			uploadResultHandler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_SAVE_FAIL);
		}
	}

	/**
	 * Same steps as submitCourse, but it updates the existing row instead of inserting one and
	 * leaves courseCode as it is.
	 */
	final void saveDraft()
	{
		progressDialog = DialogUtils.createLoadingDialog(this, "图片上传中...");
		progressDialog.show();
		courseInfo.userId = userInfo.userId;

		courseInfo.createTime = System.currentTimeMillis();
		courseInfo.isDraft = 0;
		courseInfo.createTime = System.currentTimeMillis();
		if (students != null && students.size() > 0)
		{
			int length = students.size();
			for (int i = 0; i < length; i++)
			{
				if (i == 0)
				{
					courseInfo.receiverIds = String.valueOf(students.get(i).pupilId);
				}
				else
				{
					courseInfo.receiverIds = courseInfo.receiverIds + ","
							+ students.get(i).pupilId;
				}
			}
		}
		String uploadPaths = "";
		if (this.videoPaths != null)
		{
			for (int i = 0; i < this.videoPaths.length; i++)
			{
				if (!TextUtils.isEmpty(videoPaths[i]))
				{
					if (TextUtils.isEmpty(uploadPaths))
					{
						uploadPaths = videoPaths[i];
					}
					else
					{
						uploadPaths = uploadPaths + "," + videoPaths[i];
					}
				}
			}
		}
		courseInfo.videoPaths = uploadPaths;
		if (DatabaseController.getInstance().updateMicroCourse(this, courseInfo))
		{
			if (videoPaths != null)
			{
				for (int i = 0; i < videoPaths.length; i++)
					if (!TextUtils.isEmpty(videoPaths[i]))
						uploadVideo(videoPaths[i], i);
			}
			uploadTopicImages();

			if (!TextUtils.isEmpty(coverPath))
			{
				new CoverUploadThread(coverPath).start();
			}
			else
			{
				coverReady = true;
				uploadResultHandler.sendEmptyMessage(3);
			}
			uploadStarted = true;
		}
		else
		{
			uploadResultHandler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_SAVE_FAIL);
		}
	}

	/**
	 * Sends the chosen course ids to the receivers in one request; the result comes back through
	 * onRequestFinished.
	 */
	private void sendExistingCourse()
	{
		progressDialog = DialogUtils.createLoadingDialog(this, "数据上传中...");
		progressDialog.show();
		if (students != null && students.size() > 0)
		{
			int length = students.size();
			for (int i = 0; i < length; i++)
			{
				if (i == 0)
				{
					receiverIds = String.valueOf(students.get(i).pupilId);
				}
				else
				{
					receiverIds = receiverIds + "," + students.get(i).pupilId;
				}
			}
		}

		if (courseInfo != null)
		{
			// The checkbox state overrides any flag set earlier, both on courseInfo and on the
			// request.
			courseInfo.sendForSimilarity = similarityCheckBox.isChecked() ? 1 : 0;
		}
		MicroCourseRequest sendStuPointRequest = new MicroCourseRequest(this, courseInfo, 3);
		sendStuPointRequest.setSendBySimilarTopic(similarityCheckBox.isChecked());
		sendStuPointRequest.setCourseIds(courseIds);
		sendStuPointRequest.setTopicId(topicId);
		
		// Knowledge points go out only while the box is checked; otherwise the request is sent
		// without them.
		if (knowledgeCheckBox.isChecked()){
			sendStuPointRequest.setKnowledgePoint(knowledgePoints);
		}
		sendStuPointRequest.setReceiverIds(receiverIds);
		sendRequest(sendStuPointRequest);
	}

	/**
	 * Ensures UploadService is started at most once per activity instance, with the first queued
	 * video's details.
	 */
	private boolean uploadServiceStarted = false;
	/**
	 * Last timestamp used for an upload id; it is strictly increasing within this activity.
	 */
	private long lastUploadIdTime = 0;

	/**
	 * 上传视频
	 */
	private void uploadVideo(String filePath, int index)
	{
		AppLogger.debug("---MicroCourseConfirmActivity-uploadVideoList-path=" + filePath
				+ ",index=" + index);

		// If two calls fall in the same millisecond, for example now 1000 and last 1000, the
		// second uses 1001, so the upload ids differ.
		lastUploadIdTime = Math.max(System.currentTimeMillis(), lastUploadIdTime + 1);
		String uploadId = "U_" + (userInfo.userId + lastUploadIdTime);
		com.bokecc.sdk.mobile.upload.VideoInfo mInfo = new com.bokecc.sdk.mobile.upload.VideoInfo();
		mInfo.setTitle(courseInfo.title);
		mInfo.setTag(getString(R.string.app_name));
		mInfo.setDescription(courseInfo.description);
		mInfo.setFilePath(filePath);
		mInfo.setCategoryId("6F3354C0EBC0C28A");
		// Registers the task with TransferDataSet, which is what makes later videos known once the
		// service is already running.
		TransferDataSet.addUploadInfo(new UploadTask(uploadId, mInfo, 100, 0, null, index));

		// uploadId on the course becomes a comma list with one id per queued video, and the row is
		// saved after each addition.
		if (TextUtils.isEmpty(courseInfo.uploadId))
		{
			courseInfo.uploadId = uploadId;
		}
		else
		{
			courseInfo.uploadId = courseInfo.uploadId + "," + uploadId;
		}
		DatabaseController.getInstance().updateMicroCourse(this, courseInfo);
		sendBroadcast(new Intent("video.upload"));

		// Only the first call starts the service; later calls just register their task and send
		// the "video.upload" broadcast.
		if (!uploadServiceStarted) {
			Intent mIntent = new Intent(getApplicationContext(), UploadService.class);
			mIntent.putExtra("title", mInfo.getTitle());
			mIntent.putExtra("tag", mInfo.getTag());
			mIntent.putExtra("desc", mInfo.getDescription());
			mIntent.putExtra("filePath", mInfo.getFilePath());
			mIntent.putExtra("uploadId", uploadId);
			mIntent.putExtra("categoryId", "6F3354C0EBC0C28A");
			mIntent.putExtra("index", index);
			startService(mIntent);
			uploadServiceStarted = true;
		}
	}

	/**
	 * 开始上传话题图片
	 */
	private void uploadTopicImages()
	{
		// With no images this posts the all-done message at once; otherwise it starts one thread
		// per non-empty slot among the first three, so topicImagePaths needs at least three
		// entries.
		if (this.topicImageCount == 0)
		{
			topicImagesDone = true;
			uploadResultHandler.sendEmptyMessage(5);
		}
		else
		{
			for (int i = 0; i < 3; i++)
			{
				if (!TextUtils.isEmpty(topicImagePaths[i]))
				{
					new TopicImageUploadThread(topicImagePaths[i], i).start();
				}
			}
		}
	}

	// 重新上传尚未成功的话题图片
	final void uploadMissingTopicImages()
	{
		// Retries only slots with a path but no recorded id; after a failure the path points at
		// the cached copy made by the failed thread.
		for (int i = 0; i < 3; i++)
		{
			if (!TextUtils.isEmpty(topicImagePaths[i])
					&& TextUtils.isEmpty(topicImageIds[i]))
				new TopicImageUploadThread(topicImagePaths[i], i).start();
		}
	}

	/**
	 * Success and failure counters shared by the image threads and changed only under the activity
	 * lock; nothing shown resets them.
	 */
	int topicImagesUploaded = 0;
	int topicImagesFailed = 0;
	boolean coverReady = false;

	/**
	 * Receives the numeric progress and result messages from the background threads and from
	 * onRequestFinished.
	 */
	Handler uploadResultHandler = new UploadResultHandler(this);

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest requestBase)
	{
		// Both success codes become one push-success message after the send count is recorded; any
		// other request code is ignored.
		switch (requestCode)
		{
			case Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS:
			case Event.EVENT_MICRO_COURSE_PUSH_SUCCESS:
				responseId = ((MicroCourseRequest) requestBase).getSendCount();
				uploadResultHandler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_PUSH_SUCCESS);
				break;
			case Event.EVENT_MICRO_COURSE_PUSH_FAIL:
				uploadResultHandler.sendEmptyMessage(Event.EVENT_MICRO_COURSE_PUSH_FAIL);
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Request 1 is the student picker; its result replaces the list object, and a
				// missing extra leaves students null, which onClick rejects.
				case 1:
					if (students != null && students.size() > 0)
					{
						students.clear();
					}
					students = (ArrayList<StudentInfo>) data
							.getSerializableExtra("selectStudent");
					refreshReceivers();
					break;
			}
		}
	}

	private void showReceivers(ArrayList<String> receivers)
	{
		// Rebuilds the row from scratch, one scaled 40-unit chip per name with 10-pixel margins.
		if (addReceiverLayout.getChildCount() > 0)
			addReceiverLayout.removeAllViews();

		LinearLayout.LayoutParams lParams = null;

		int size = receivers.size();
		for (int i = 0; i < size; i++)
		{
			TextView txtReceiver = (TextView) LayoutInflater.from(this).inflate(
					R.layout.item_receiver_stu_textview, null);

			lParams = new LinearLayout.LayoutParams(CommonUtils.scaleValue(40),
					CommonUtils.scaleValue(40));
			lParams.setMargins(10, 10, 10, 10);
			txtReceiver.setLayoutParams(lParams);

			txtReceiver.setText(receivers.get(i));
			addReceiverLayout.addView(txtReceiver);
		}
	}

	private void refreshReceivers()
	{
		// Shows realName, or pupilUserName when that is empty; a null or empty list leaves the
		// current receiver views unchanged.
		if (students != null && students.size() > 0)
		{
			int length = students.size();
			ArrayList<String> receivers = new ArrayList<String>();

			for (int i = 0; i < length; i++)
			{
				String re = students.get(i).realName;
				if (TextUtils.isEmpty(re))
					re = students.get(i).pupilUserName;
				receivers.add(re);
			}
			if (receivers.size() > 0)
			{
				showReceivers(receivers);
				addReceiverTips.setVisibility(View.GONE);
				txtArrowEdit.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
			}
			else
			{
				addReceiverTips.setVisibility(View.VISIBLE);
				txtArrowEdit.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.micro_course_comfirm_tv:
				// Checks run in order: no operation already in progress, at least one receiver,
				// then a network connection; if the network is neither Wi-Fi nor mobile, nothing
				// happens.
				if (null != progressDialog)
				{
					showToast("正在执行上传，请稍后...");
					return;
				}
				if (students == null || students.size() <= 0)
				{
					showToast("请选择接收人!");
					return;
				}

				if (!NetworkUtils.isNetworkAvailable(this))
				{
					showToast("当前网络不可用，请检查您的网络设置!");
					return;
				}
				if (NetworkUtils.isWifiConnected(this))
				{
					if ("send_exist".equals(action))
					{
						sendExistingCourse();
					}
					else if ("create_draft".equals(action))
					{
						// When an earlier attempt left the cover or some images unfinished, only
						// those pieces are re-uploaded; the draft is saved once both are ready.
						if (!uploadStarted && !TextUtils.isEmpty(courseInfo.courseCode)
								&& courseInfo.isDraft == 0)
						{
							if (coverReady && topicImagesDone)
							{
								saveDraft();
							}
							else
							{
								if (!coverReady && !TextUtils.isEmpty(coverPath))
									new CoverUploadThread(coverPath).start();
								if (!topicImagesDone)
									uploadMissingTopicImages();
							}
						}
						else
						{
							saveDraft();
						}

					}

					else
					{
						// Same retry rule as the draft path, but it shows the loading dialog
						// before retrying so a second tap is blocked.
						if (!uploadStarted && !TextUtils.isEmpty(courseInfo.courseCode)
								&& courseInfo.isDraft == 0)
						{
							if (coverReady && topicImagesDone)
							{
								submitCourse();
							}
							else
							{
								if (!coverReady && !TextUtils.isEmpty(coverPath))
								{
									if (progressDialog == null)
									{
										progressDialog = DialogUtils
												.createLoadingDialog(this, "图片上传中...");
										progressDialog.show();
									}
									new CoverUploadThread(coverPath).start();
								}
								if (!topicImagesDone)
								{
									if (progressDialog == null)
									{
										progressDialog = DialogUtils
												.createLoadingDialog(this, "图片上传中...");
										progressDialog.show();
									}
									uploadMissingTopicImages();
								}
							}
						}
						else
						{
							submitCourse();
						}
					}
				}
				else if (NetworkUtils.isMobileConnected(this))
				{
					if ("send_exist".equals(action))
					{
						sendExistingCourse();
					}
					else
					{
						// On mobile data, new or draft courses ask first; the positive button goes
						// through SubmitClickListener.
						CustomAlertDialog dialog = new CustomAlertDialog.Builder(this)
								.setTitle("提醒")
								.setMessage("当前处于移动网络状态，确定需要上传视频?")
								.setPositiveButton("确定", new SubmitClickListener(this))
								.setNegativeButton(R.string.buttonCancle,
										new NoOpClickListener(this))
								.create();
						dialog.show();
					}
				}
				break;
			case R.id.btn_back:
				if ("send_exist".equals(action))
				{
					finish();
				}
				else
				{
					finish();
				}
				break;
			case R.id.micro_course_confirm_select_receiver_ll:
				// Passes the current selection so the picker can show it; the result arrives in
				// onActivityResult with request 1.
				Intent intent = new Intent(this, SelectStudentActivity.class);
				if (students != null && students.size() > 0)
				{
					intent.putExtra("selectStudent", students);
				}
				intent.putExtra("addOrEdit", "getAllStuByCls");
				startActivityForResult(intent, 1);
				break;
			case R.id.send_for_konwledge:
				// Toggles the checkbox and mirrors the new state into courseInfo.sendForKnowledge,
				// if courseInfo is set.
				if (knowledgeCheckBox.isChecked())
				{
					knowledgeCheckBox.setChecked(false);
					if (courseInfo != null)
					{
						courseInfo.sendForKnowledge = 0;
					}
				}
				else
				{
					knowledgeCheckBox.setChecked(true);
					if (courseInfo != null)
					{
						courseInfo.sendForKnowledge = 1;
					}
				}
				break;
			case R.id.micro_course_confirm_similarity_layout:
			{
				// Toggles similarity sending; sendExistingCourse reads the checkbox again when it
				// builds its request.
				if (similarityCheckBox.isChecked())
				{
					similarityCheckBox.setChecked(false);
					if (courseInfo != null)
					{
						courseInfo.sendForSimilarity = 0;
					}
				}
				else
				{
					similarityCheckBox.setChecked(true);
					if (courseInfo != null)
					{
						courseInfo.sendForSimilarity = 1;
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Only the existing-course path closes at once; the others ask about saving a draft, and
		// the dialog listeners decide what happens next.
		if ("send_exist".equals(action))
		{
			finish();
			super.onBackPressed();
		}
		else
		{
			CustomAlertDialog dialog = new CustomAlertDialog.Builder(this).setTitle("提醒")
					.setMessage("是否将保存微课到草稿箱?")
					.setPositiveButton("确定",
							new ConfirmNoOpDialogListener(this))
					.setNegativeButton(R.string.buttonCancle, new CloseActivityListener(this))
					.create();
			dialog.show();
		}
	}
}
