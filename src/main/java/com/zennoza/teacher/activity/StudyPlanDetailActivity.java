/*
 * Shows one study plan passed in through the intent: its title, subject, date range and remark, up
 * to three topic images, up to three attachment thumbnails, its course list and the students who
 * have or have not finished it. onCreate fills the header fields at once and sends a
 * StudyPlanDetailRequest. onRequestFinished copies the returned student lists and courses onto the
 * activity and studyPlan, then forwards the event code to uiHandler. One StudentAdapter serves
 * both student lists, switched by the two radio buttons, and tapping a student on the finished
 * list opens the feedback screen with the plan and that student.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.StudyPlanDetailRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as click listener for the back button, the thumbnails and the radio buttons, and as
 * item-click listener for the student list; the course list gets its own listener.
 */
public class StudyPlanDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView btnBack;
	private TextView txtTitle;

	private TextView tvSetTitle;
	private TextView tvSubjectName;
	private TextView tvTimeContent;
	private TextView tvRemark;
	
	private CustomListView videoCourseList;
	private LinearLayout videoContainer;
	/**
	 * Backs CourseAdapter directly; showCourses only appends to it and never clears it, so each
	 * call adds studyPlan.mCourses again.
	 */
	List<MicroCourseInfo> courses = new ArrayList<MicroCourseInfo>();

	RadioButton rbHasBeenFinished;
	RadioButton rbNotFinished;

	private LinearLayout topicLayout;
	private ImageView topicView01;
	private ImageView topicView02;
	private ImageView topicView03;

	private LinearLayout attachmentsLayout;
	private ImageView ivImage01;
	private ImageView ivImage02;
	private ImageView ivImage03;
	/**
	 * Three slots indexed 0 to 2, matching ivImage01 to ivImage03; a slot holds the attachment id
	 * shown there, or the string "empty" while nothing is shown.
	 */
	private List<String> imageUrls;

	private CustomListView listHasBeenOrNotFinished;
	/**
	 * 完成学习单的考生
	 */
	List<StudentInfo> finishedStudents;
	/**
	 * 未完成学习单的考生
	 */
	List<StudentInfo> unfinishedStudents;
	/**
	 * One adapter for both student lists; setStudents swaps its backing list rather than a second
	 * adapter being created.
	 */
	StudentAdapter studentAdapter;
	CourseAdapter courseAdapter;

	private DisplayImageOptions displayOptions;

	StudyPlanInfo studyPlan;

	/**
	 * Starts true because the adapter is first built with finishedStudents; the radio handlers and
	 * onItemClick read it to know which list is on screen.
	 */
	private boolean showingFinished = true;

	/**
	 * Does nothing for a slot still marked "empty", so tapping an unused thumbnail opens no
	 * preview. Otherwise it passes the stored attachment id, not a full address, as the
	 * "image_url" extra.
	 */
	private void openImagePreview(int index) {
		if ("empty".equals(imageUrls.get(index))) {
			return;
		}
		Intent intent = new Intent(this, LargeImagePreviewActivity.class);
		intent.putExtra("image_url",
				imageUrls.get(index));
		intent.putExtra("fromZennoZa", true);
		startActivity(intent);
	}

	// 加载学习单中的课程列表
	void showCourses() {
		// Empty courseIds means the plan has no courses, so the section is hidden and
		// courseAdapter, which onCreate builds only when courseIds is non-empty, is never touched.
		if (studyPlan != null) {
			if (TextUtils.isEmpty(studyPlan.courseIds)) {
				videoContainer.setVisibility(View.GONE);
			} else {
				// mCourses is set by onRequestFinished; a null or empty list still refreshes the
				// adapter, which then reports zero rows.
				if (studyPlan.mCourses != null && studyPlan.mCourses.size() > 0) {
					courses.addAll(studyPlan.mCourses);
				}
				courseAdapter.notifyDataSetChanged();
			}
		}
	}

	// ========================> 回调 <=====================================
	@Override
	public final void onRequestFinished(final int requestCode,
			final ProtocolRequest request) {
		// Only the two study-plan-detail events are handled; every other code is ignored.
		switch (requestCode) {
		case Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_SUCCESS:
			// If a different request type arrives with the success code, nothing is copied but the
			// handler still receives the event.
			if (request instanceof StudyPlanDetailRequest) {
				finishedStudents = ((StudyPlanDetailRequest) request)
						.getYesStudents();
				unfinishedStudents = ((StudyPlanDetailRequest) request)
						.getNoStudents();
				// studyPlan is not null here, because onCreate sends the request only after
				// finding a plan in the intent.
				studyPlan.mCourses = ((StudyPlanDetailRequest) request).courses;
			}
			// Only the request code travels in the message; the data waits in the fields set
			// above.
			uiHandler.sendEmptyMessage(requestCode);
			break;
		case Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_FAILD:
			uiHandler.sendEmptyMessage(requestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Field initializers run at construction, so uiHandler and itemClickListener already exist
	 * when onCreate attaches them.
	 */
	private Handler uiHandler = new StudyPlanDetailHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new StudyPlanDetailItemClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_image01:
			openImagePreview(0);
			break;
		case R.id.iv_image02:
			openImagePreview(1);
			break;
		case R.id.iv_image03:
			openImagePreview(2);
			break;
		case R.id.rb_has_been_finished:
			// The guard skips a redundant reset when the tab already shown is tapped again; either
			// list may still be null, and the adapter then shows no rows.
			if (!showingFinished) {
				studentAdapter.setStudents(finishedStudents);
				showingFinished = true;
			}
			break;
		case R.id.rb_not_finished:
			if (showingFinished) {
				studentAdapter.setStudents(unfinishedStudents);
				showingFinished = false;
			}
			break;
		default:

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_plan_detail);

		// Disk-only caching with EXIF orientation honoured; these options go to the attachment
		// thumbnails and student avatars, while topic images load with the loader's defaults.
		displayOptions = new DisplayImageOptions.Builder()///
				.cacheInMemory(false)///
				.cacheOnDisk(true)///
				.considerExifParams(true)///
				.build();
		btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText("学习单");

		tvSetTitle = (TextView) findViewById(R.id.tv_set_title);
		tvSubjectName = (TextView) findViewById(R.id.tv_set_subject_name);
		tvTimeContent = (TextView) findViewById(R.id.tv_time_content);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		// 完成和未完成学习单的按钮
		rbHasBeenFinished = (RadioButton) findViewById(R.id.rb_has_been_finished);
		rbHasBeenFinished.setOnClickListener(this);
		rbNotFinished = (RadioButton) findViewById(R.id.rb_not_finished);
		rbNotFinished.setOnClickListener(this);

		//视频课程列表
		videoContainer = (LinearLayout) findViewById(R.id.video_container_ll);
		videoCourseList = (CustomListView) findViewById(R.id.video_course_list);
		videoCourseList.setOnItemClickListener(itemClickListener);

		// 专题
		topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
		topicView01 = (ImageView) findViewById(R.id.topic_view_01);
		topicView02 = (ImageView) findViewById(R.id.topic_view_02);
		topicView03 = (ImageView) findViewById(R.id.topic_view_03);

		// 附件
		attachmentsLayout = (LinearLayout) findViewById(R.id.attachments_ll);
		ivImage01 = (ImageView) findViewById(R.id.iv_image01);
		ivImage01.setOnClickListener(this);
		ivImage02 = (ImageView) findViewById(R.id.iv_image02);
		ivImage02.setOnClickListener(this);
		ivImage03 = (ImageView) findViewById(R.id.iv_image03);
		ivImage03.setOnClickListener(this);

		// 学生列表
		listHasBeenOrNotFinished = (CustomListView) findViewById(R.id.list_has_been_or_not_finished);
		listHasBeenOrNotFinished.setOnItemClickListener(this);

		// Every slot starts as "empty" so openImagePreview can tell which thumbnails were filled
		// below.
		imageUrls = new ArrayList<String>(3);
		imageUrls.add(0, "empty");
		imageUrls.add(1, "empty");
		imageUrls.add(2, "empty");

		// Without a "studyPlan" extra the header stays blank, no request is sent and only an empty
		// student list is set up.
		studyPlan = (StudyPlanInfo) getIntent().getSerializableExtra(
				"studyPlan");

		if (studyPlan != null) {
			tvSetTitle.setText(studyPlan.spTitle);
			tvSubjectName.setText(studyPlan.subjectName);
			tvRemark.setText(studyPlan.remark);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Both times are read as epoch milliseconds and shown as yyyy-MM-dd, joined by "~".
			tvTimeContent.setText(sdf.format(new Date(studyPlan.startTime))
					+ "~" + sdf.format(new Date(studyPlan.endTime)));
			// Sent before the adapters exist; the result comes back later through
			// onRequestFinished.
			sendRequest(new StudyPlanDetailRequest(studyPlan.spId));
			// 专题图片加载
			if (!TextUtils.isEmpty(studyPlan.topicUrls)) {
				topicLayout.setVisibility(View.VISIBLE);

				// A comma means several images: "a.jpg,b.jpg" splits into two and fills the first
				// two views. Only lengths 2 and 3 are drawn, so four or more entries leave the now
				// visible layout without images. Without a comma the whole string is one image.
				if (studyPlan.topicUrls.contains(",")) {
					String[] topicUrls = studyPlan.topicUrls.split(",");
					if (topicUrls.length == 2) {
						// Each URL is the cover download address plus the bare file name returned
						// by FileUtils.getFileName for the entry.
						String imageUri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(topicUrls[0]);
						ImageLoader.getInstance().displayImage(imageUri, topicView01);
						topicView01.setVisibility(View.VISIBLE);
						imageUri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(topicUrls[1]);
						ImageLoader.getInstance().displayImage(imageUri, topicView02);
						topicView02.setVisibility(View.VISIBLE);
					} else if (topicUrls.length == 3) {
						String imageUri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(topicUrls[0]);
						ImageLoader.getInstance().displayImage(imageUri, topicView01);
						topicView01.setVisibility(View.VISIBLE);
						imageUri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(topicUrls[1]);
						ImageLoader.getInstance().displayImage(imageUri, topicView02);
						topicView02.setVisibility(View.VISIBLE);
						imageUri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(topicUrls[2]);
						ImageLoader.getInstance().displayImage(imageUri, topicView03);
						topicView03.setVisibility(View.VISIBLE);
					}
				} else {
					String imageUri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(studyPlan.topicUrls);
					ImageLoader.getInstance().displayImage(imageUri, topicView01);
					topicView01.setVisibility(View.VISIBLE);
				}
			}
			if (!TextUtils.isEmpty(studyPlan.courseIds)) {
				videoContainer.setVisibility(View.VISIBLE);
				
				// Created only here, so showCourses must keep the same courseIds check before
				// calling notifyDataSetChanged.
				courseAdapter = new CourseAdapter(StudyPlanDetailActivity.this);
				videoCourseList.setAdapter(courseAdapter);
			}
			// 附件图片加载
			if (!TextUtils.isEmpty(studyPlan.attachmentIds)) {
				attachmentsLayout.setVisibility(View.VISIBLE);
				// Attachment images are fetched by id from the file download address, as baseUri
				// followed by one id.
				String baseUri = ProtocolAddressManager.FILE_DOWNLOAD
						+ "?file_id=";
				if (studyPlan.attachmentIds.contains(",")) {
					String[] attachmentIds = studyPlan.attachmentIds.split(",");
					if (attachmentIds.length == 2) {
						ImageLoader.getInstance().displayImage(
								baseUri + attachmentIds[0].toString(),
								ivImage01, displayOptions);
						ivImage01.setVisibility(View.VISIBLE);
						// The raw id, not the full URI, is kept for the preview tap.
						imageUrls.set(0, attachmentIds[0]);
						ImageLoader.getInstance().displayImage(
								baseUri + attachmentIds[1].toString(),
								ivImage02, displayOptions);
						ivImage02.setVisibility(View.VISIBLE);
						imageUrls.set(1, attachmentIds[1]);
					} else if (attachmentIds.length == 3) {
						ImageLoader.getInstance().displayImage(
								baseUri + attachmentIds[0].toString(),
								ivImage01, displayOptions);
						ivImage01.setVisibility(View.VISIBLE);
						imageUrls.set(0, attachmentIds[0]);
						ImageLoader.getInstance().displayImage(
								baseUri + attachmentIds[1].toString(),
								ivImage02, displayOptions);
						ivImage02.setVisibility(View.VISIBLE);
						imageUrls.set(1, attachmentIds[1]);
						ImageLoader.getInstance().displayImage(
								baseUri + attachmentIds[2].toString(),
								ivImage03, displayOptions);
						ivImage03.setVisibility(View.VISIBLE);
						imageUrls.set(2, attachmentIds[2]);
					}
				} else {
					// A single id with no comma fills only the first thumbnail and slot 0.
					ImageLoader.getInstance().displayImage(baseUri + studyPlan.attachmentIds,
							ivImage01, displayOptions);
					ivImage01.setVisibility(View.VISIBLE);
					imageUrls.set(0, studyPlan.attachmentIds);
				}
			}
		}
		// 默认显示“已完成”的考生
		studentAdapter = new StudentAdapter(this, finishedStudents);
		// finishedStudents is still null here because the detail request has not returned, so the
		// list starts with zero rows.
		listHasBeenOrNotFinished.setAdapter(studentAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Feedback opens only for students who finished; on the unfinished tab a toast is shown
		// and nothing opens.
		if (!showingFinished) {
			showToast("未完成学习单，暂不能反馈");
			return;
		}
		// Reads the StudentInfo that StudentAdapter.getView stored on the row under tag_second,
		// rather than looking it up by position.
		StudentInfo studentInfo = (StudentInfo) view.getTag(R.id.tag_second);
		Intent intent = new Intent(this, FeedBackActivity.class);
		intent.putExtra("studyPlan", studyPlan);
		intent.putExtra("studentInfo", studentInfo);
		startActivity(intent);
	}

	/**
	 * Caches a student row's child views so recycled rows skip the lookups.
	 */
	final class StudentViewHolder {
		CircleImageView ivStudentIcon;
		TextView tvStudentName;
		CheckBox cbSelect;
	}

	/*******************************
	 * 学生列表的适配器, 适用于两个列表
	 * 
	 */
	final class StudentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<StudentInfo> students;

		public StudentAdapter(Context context, List<StudentInfo> students) {
			inflater = LayoutInflater.from(context);
			this.students = students;
		}

		/**
		 * Replaces the list reference and refreshes; passing null empties the list view.
		 */
		public final void setStudents(List<StudentInfo> students) {
			this.students = students;
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			// Treats a null list as zero rows so the adapter works before the request result
			// arrives.
			return students != null && students.size() > 0 ? students.size() : 0;
		}

		@Override
		public final Object getItem(int position) {
			return students.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			StudentInfo studentInfo = (StudentInfo) getItem(position);

			StudentViewHolder holder;
			// A new row is inflated and its holder stored as the view's plain tag; a recycled row
			// reuses that holder.
			if (convertView == null) {
				holder = new StudentViewHolder();
				convertView = inflater.inflate(R.layout.item_select_student,
						null);
				holder.ivStudentIcon = (CircleImageView) convertView
						.findViewById(R.id.iv_student_icon);
				holder.tvStudentName = (TextView) convertView
						.findViewById(R.id.tv_student_name);
				holder.cbSelect = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				// The checkbox in the row layout is hidden because this list only displays
				// students.
				holder.cbSelect.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (StudentViewHolder) convertView.getTag();
			}

			if (studentInfo != null) {
				String headUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
						+ FileUtils.getFileName(studentInfo.pupilHeaderPic);
				ImageLoader.getInstance().displayImage(headUrl, holder.ivStudentIcon,
						displayOptions);
				holder.ivStudentIcon.setImageResource(R.drawable.studentself);
				String realName = studentInfo.realName;
				// The shown name falls back to the user name when the real name is empty.
				if (TextUtils.isEmpty(realName)) {
					realName = studentInfo.pupilUserName;
				}
				holder.tvStudentName.setText(realName);
			}
			// Set on every call, recycled row or not, so onItemClick always reads the student
			// currently in this row.
			convertView.setTag(R.id.tag_second, studentInfo);
			return convertView;
		}

	}
	
	/**************
     * 课程列表条目的视图
     */
    final class CourseViewHolder {
        TextView tvVideoTitle;
        TextView tvTeacherName;
        ImageView ivVideoCover;
    }

    /**
     * Renders the activity's shared courses list; it holds no list of its own, so changes to
     * courses appear after notifyDataSetChanged.
     */
    private final class CourseAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public CourseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return courses != null && courses.size() > 0 ? courses.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return courses != null && courses.size() > position ? courses.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView,
                ViewGroup parent) {

            // Reads courses directly, so position must be below getCount.
            MicroCourseInfo course = courses.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_view_layout_item, null);
            }
            // A fresh holder is built and the views looked up on every call; only title and
            // teacher name are filled.
            CourseViewHolder holder = new CourseViewHolder();
            holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.tvVideoTitle.setText(course.title);
            holder.tvTeacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.tvTeacherName.setText(course.username);
            holder.ivVideoCover = (ImageView) convertView.findViewById(R.id.video_iv);

            convertView.setTag(holder);
            return convertView;
        }

    }
}
