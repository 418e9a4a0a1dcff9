/*
 * Shows a preview of a class the teacher is about to create, built from intent extras (name, grade
 * tree node, cover image path, description) and the teacher record read from the local database.
 * onCreate assembles a ClassInfo draft, fills the views, and sends requests for the teacher's
 * intro-video thumbnail and a class id. onRequestFinished stores each payload in a field and then
 * posts the result code to the handler, so the handler can read that field. The confirm button
 * validates the draft and starts a SubmitTask with the cover path unless created is already true.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.VideoImageRequest;
import com.zennoza.teacher.net.result.ClassIdResult;
import com.zennoza.teacher.net.result.ClassInfoResult;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PublicClassDetailActivity extends BaseActivity {
	private UserInfo teacher;
	/**
	 * When true, confirming shows a toast instead of starting another SubmitTask, so the class is
	 * not submitted twice.
	 */
	boolean created;
	private TextView backButton;
	private TextView titleText;
	private TextView commonButton;
	private ImageView classCoverImage;
	private TextView classNameCover;
	private TextView gradeNameText;
	private TextView schoolNameText;
	private TextView classDescText;
	private CircleImageView headerPic;
	private TextView classNameText;
	private TextView teacherNameText;
	private RelativeLayout teacherDetailLayout;
	private TextView teacherAgeText;
	private TextView teacherDegreeText;
	private TextView graduateSchoolText;
	private TextView workInText;
	TextView microCourseNumberText;
	private TextView classExplainText;
	ImageView videoThumbnailImage;
	private TextView confirmButton;
	private TextView teacherFeatureText;
	private DisplayImageOptions displayOptions;
	/**
	 * Draft built in onCreate from the intent extras; it stays null without an intent, which the
	 * confirm validation checks.
	 */
	ClassInfo classInfo;
	private TreeNode gradeNode;
	private String imagePath;
	/**
	 * Filled from a ClassInfoResult when result code 113 arrives.
	 */
	ClassInfo loadedClassInfo;
	/**
	 * Taken from the "desc" extra; confirming requires it to be non-empty.
	 */
	String classDesc;
	String className;
	View videoThumbnailFrame;
	/**
	 * Receives each request result code as an empty message, after the matching field has been
	 * set.
	 */
	private Handler handler = new ActivityHandler(PublicClassDetailActivity.this);
	private View videoPlayIcon;
	/**
	 * Set from the ClassIdResult delivered with result code 251.
	 */
	int classId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_public_class);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("活动详情");

		commonButton = (TextView) findViewById(R.id.btn_common);
		commonButton.setOnClickListener(this);
		commonButton.setText("确认");
		commonButton.setVisibility(View.VISIBLE);

		classCoverImage = (ImageView) findViewById(R.id.preview_public_class_class_name_tv);
		classNameCover = (TextView) findViewById(R.id.preview_public_class_class_name_tv_cover);
		gradeNameText = (TextView) findViewById(R.id.preview_public_class_grade_name_tv);
		schoolNameText = (TextView) findViewById(R.id.preview_public_class_school_name_tv);
		classDescText = (TextView) findViewById(R.id.preview_public_class_class_desc_tv);
		headerPic = (CircleImageView) findViewById(R.id.preview_public_class_header_pic);
		classNameText = (TextView) findViewById(R.id.class_name);
		teacherNameText = (TextView) findViewById(R.id.teacher_name);
		teacherFeatureText = (TextView) findViewById(R.id.teacher_feature_content);
		teacherDetailLayout = (RelativeLayout) findViewById(R.id.teacher_detail_layout);
		teacherAgeText = (TextView) findViewById(R.id.teacher_age);
		teacherDegreeText = (TextView) findViewById(R.id.teacher_degree);
		graduateSchoolText = (TextView) findViewById(R.id.teacher_graduate_school);
		workInText = (TextView) findViewById(R.id.teacher_work_in);
		microCourseNumberText = (TextView) findViewById(R.id.micro_course_number);
		classExplainText = (TextView) findViewById(R.id.class_explain);
		videoThumbnailImage = (ImageView) findViewById(R.id.video_thumbnail_iv);
		confirmButton = (TextView) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		confirmButton.setVisibility(View.GONE);

		videoThumbnailFrame = findViewById(R.id.video_thumbnail_frame_layout);
		videoThumbnailFrame.setOnClickListener(this);
		videoPlayIcon = findViewById(R.id.video_thumbnail_play_iv);

		ClientApplication app = ClientApplication.getInstance();
		// The loader is initialised here, before ImageLoader.getInstance is used below for the
		// header picture.
		app.initImageLoader(this);
		// May be null; the teacher fields and views below are then left unset.
		teacher = DatabaseController.getUserInfo(this);

		Intent intent = getIntent();
		if (intent != null) {
			classInfo = new ClassInfo();
			// This local shadows the className field, which onCreate does not change.
			String className = intent.getStringExtra("class_name");
			gradeNode = (TreeNode) intent.getSerializableExtra("grade");
			imagePath = intent.getStringExtra("image_path");
			classDesc = intent.getStringExtra("desc");
			classInfo.className = className;
			if (teacher != null) {
				classInfo.teacherId = teacher.userId;
			}
			if (gradeNode != null) {
				// The grade node is treated as a leaf with a parent: the parent's id becomes
				// gradeId and the leaf's own text becomes subjectName.
				classInfo.gradeId = gradeNode.getParent().getId();
				classInfo.subjectName = gradeNode.getText();
			}

			AppLogger.debug("--PublicClassDetailActivity--className=" + className + ",node=" + gradeNode + ",imagePath="
					+ imagePath + ",desc=" + classDesc);

			// A cover is shown only if the path is non-empty and the file exists; if decoding
			// returns null, the layout's default image stays.
			if ((!TextUtils.isEmpty(imagePath)) && (new File(imagePath).exists())) {
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				if (bitmap != null) {
					classCoverImage.setImageBitmap(bitmap);
				}

			} else {
				// Without a cover, a placeholder is shown and the name overlay is hidden; its text
				// is still set below but stays invisible.
				classCoverImage.setImageResource(R.drawable.add_cover_tips);
				classNameCover.setVisibility(View.GONE);
			}
			if (gradeNode != null) {
				// Parent and leaf texts are joined with no separator, so "Grade 3" and "Math" give
				// "Grade 3Math", unlike the spaced label built further down.
				String gradeString = "" + gradeNode.getParent().getText() + gradeNode.getText();
				gradeNameText.setText(gradeString);
			}
			classNameCover.setText(className);
			if (teacher != null) {
				schoolNameText.setText(teacher.schoolName);
			}
			classDescText.setText(classDesc);

		}

		if (teacher != null) {
			classNameText.setText("班级名称：" + classInfo.className);
			if (gradeNode != null) {
				String nameString = "" + gradeNode.getParent().getText() + " " + gradeNode.getText() + " 教师："
						+ (TextUtils.isEmpty(teacher.realName) ? "" : teacher.realName);
				teacherNameText.setText(nameString);
			}

			// The header picture is loaded only for a positive file id, e.g. id 42 gives
			// FILE_DOWNLOAD + "?file_id=42", cached in memory and on disk.
			if (teacher.headerUrlId > 0) {
				displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
				String fileUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + teacher.headerUrlId;
				ImageLoader.getInstance().displayImage(fileUrl, headerPic, displayOptions);
			}
			teacherFeatureText.setText(teacher.teachingFeature);
			teacherAgeText.setText(teacher.schoolAge);
			teacherDegreeText.setText(teacher.degree);
			graduateSchoolText.setText(teacher.graduatedSchool);
			workInText.setText(teacher.workIn);
			// the video frame is only clickable when the teacher has an intro video
			if (!TextUtils.isEmpty(teacher.videoDescription)) {
				videoPlayIcon.setVisibility(View.VISIBLE);
				// The thumbnail URL arrives later in onRequestFinished under the video-image
				// success or failure event.
				sendRequest(new VideoImageRequest(teacher.videoDescription));
			} else {
				videoThumbnailFrame.setOnClickListener(null);
			}
			// The answer comes back under result code 251 or 252.
			sendRequest(new ClassIdResult(teacher.userId));
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.video_thumbnail_frame_layout: {
			// This check is repeated here because the frame's listener is removed only when the
			// teacher has no video.
			if ((teacher != null) && (!TextUtils.isEmpty(teacher.videoDescription))) {
				Intent intent = new Intent(PublicClassDetailActivity.this, MediaPlayActivity.class);
				intent.putExtra("videoId", teacher.videoDescription);
				startActivity(intent);
			}
			AppLogger.debug("--PublicClassDetailActivity--video_thumbnail_frame_layout-");
			break;
		}
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.btn_common: {
			// validate the form before creating the class
			boolean b = true;
			// The checks run in order and stop at the first failure, so only one toast appears:
			// school bound, cover file present, class name, description, then grade.
			if (teacher.schoolId <= 0) {
				b = false;
				showToast("你还没有绑定学校");
			} else if ((TextUtils.isEmpty(imagePath)) || (!new File(imagePath).exists())) {
				b = false;
				showToast("请添加封面");
			} else if ((classInfo == null) || (TextUtils.isEmpty(classInfo.className))) {
				b = false;
				showToast("请填写班级名称");
			} else if (TextUtils.isEmpty(classDesc)) {
				b = false;
				showToast("请填写班级描述");
			} else if (gradeNode == null) {
				b = false;
				showToast("请选择班级信息");
			}
			if (b) {
				// A valid form is submitted only once; later confirms just point the user to the
				// class list.
				if (created) {
					showToast("已创建，请返回到班级列表查看");
				} else {
					// The cover image path is the task's only argument.
					new SubmitTask(PublicClassDetailActivity.this).execute(imagePath);
				}
			}
			break;
		}
		}
	}

	@Override
	public final void onRequestFinished(final int resultCode, ProtocolRequest result) {

		switch (resultCode) {
		case 113: {

			// If the result is another type, loadedClassInfo keeps its old value, but code 113 is
			// still posted.
			if (result instanceof ClassInfoResult) {
				ClassInfoResult r = (ClassInfoResult) result;
				ClassInfo classInfo = r.getClassInfo();
				loadedClassInfo = classInfo;
			}
			handler.sendEmptyMessage(113);
			break;
		}
		case 114: {
			handler.sendEmptyMessage(114);
			break;
		}
		case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS: {
			// The cast assumes this event always comes with a VideoImageRequest; the thumbnail URL
			// is kept in the className field.
			VideoImageRequest videoIdResult = (VideoImageRequest) result;
			className = videoIdResult.getImageUrl();
			handler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS);
			break;
		}
		case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD: {
			handler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD);
			break;
		}
		case 251: {
			// The cast assumes code 251 always comes with a ClassIdResult.
			ClassIdResult r = (ClassIdResult) result;
			classId = r.getClassId();
			handler.sendEmptyMessage(251);
			break;
		}
		case 252: {
			handler.sendEmptyMessage(252);
			break;
		}
		}
	}

}
