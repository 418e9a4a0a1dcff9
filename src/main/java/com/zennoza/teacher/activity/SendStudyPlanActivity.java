/*
 * Builds a study plan from a recipient list, a subject, a name, an end date, an instruction,
 * chosen micro courses and up to three image attachments, then sends it. onCreate binds the views,
 * fills three attachment slots with the marker "empty", and takes a topic, a subject and students
 * from the launching intent. Taps start pickers with request codes 99, 101, 102, 104 and 105, and
 * onActivityResult writes what they return into the fields. The send button checks the inputs and
 * copies them into studyPlan. It then either sends at once or starts one UploadThread per
 * attachment, and the threads post message 103 once every file has returned an id. Request
 * outcomes go to handler as empty messages, and uploadDialog stays non-null while a send is
 * running.
 */
package com.zennoza.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SendStudyPlanRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CalendarView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.CustomListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SendStudyPlanActivity extends BaseActivity implements
		CalendarView.DateRangeListener {
	/**
	 * Set to "yyyy-MM-dd" in onCreate. It writes the chosen day into endDateText and parses the
	 * same text back at send, so both sides use one pattern.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Lists the selected micro courses and shows each course's title in one row.
	 */
	final class MicroCourseAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MicroCourseInfo> courses;

		public MicroCourseAdapter(Context context, List<MicroCourseInfo> ls) {
			courses = ls;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the list reference instead of copying it, then redraws the rows.
		 */
		public final void setCourses(ArrayList<MicroCourseInfo> microCourses) {
			this.courses = microCourses;
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			// A null list counts as zero rows, so the adapter can be set before any course is
			// chosen.
			if (courses != null && courses.size() > 0)
				return courses.size();
			return 0;
		}

		@Override
		public final Object getItem(int index) {
			// No bounds check. Rows are only asked for below getCount(), which is zero for a null
			// list.
			return courses.get(index);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int index, View v, ViewGroup vg) {
			final ViewHolder viewHolder;
			MicroCourseInfo course = (MicroCourseInfo) getItem(index);
			if (v == null) {
				viewHolder = new ViewHolder();
				v = inflater.inflate(R.layout.item_micro_course, null);
				viewHolder.titleText = (TextView) v
						.findViewById(R.id.tv_micro_course_name);
				v.setTag(viewHolder);
			} else {
				// Reads the holder through tag_first because the plain tag of a reused row holds
				// its last course, not the holder.
				viewHolder = (ViewHolder) v.getTag(R.id.tag_first);
			}
			if (course != null) {
				viewHolder.titleText.setText(course.title);
			}
			// The plain tag is reset on every bind, so it always carries the course the row shows
			// now.
			v.setTag(course);
			v.setTag(R.id.tag_first, viewHolder);
			return v;
		}

		final class ViewHolder {
			public TextView titleText;
		}
	}

	private TextView backButton;
	private TextView titleText;
	private TextView submitButton;
	private RelativeLayout subjectLayout;
	private RelativeLayout microCourseSelectLayout;
	private TextView subjectText;
	private EditText instructionEdit;
	private RelativeLayout addStudentLayout;
	private HorizontalScrollView receiverScrollView;
	private LinearLayout receiverContainer;
	private EditText planNameEdit;
	private RelativeLayout attachmentSelectLayout;
	private RelativeLayout bottomSelectMenu;
	private LinearLayout bottomSelectMenuContent;
	private TextView cameraText;
	private TextView libraryText;
	private TextView cancelText;
	private TextView videoText;
	private ImageView attachmentImage2;
	private ImageView attachmentImage3;
	private RelativeLayout attachmentLayout1;
	private RelativeLayout attachmentLayout2;
	private RelativeLayout attachmentLayout3;
	private CustomListView microCourseListView;
	private CustomAlertDialog datePickerDialog;
	private RelativeLayout rightMenuLayout;
	private LinearLayout rightMenuContent;
	private TextView microCourseText;
	private TextView cancelRightMenuText;
	/**
	 * Filled by the micro-course library result (code 105) and handed back to that screen on the
	 * next pick. Its order sets the order of courseIds.
	 */
	private ArrayList<MicroCourseInfo> microCourses;
	private ImageView deleteAttachment1;
	private ImageView deleteAttachment2;
	private ImageView deleteAttachment3;
	private CalendarView calendarView;
	private TextView calendarLeftText;
	private TextView calendarCenterText;
	private TextView calendarRightText;

	private UserInfo user;
	/**
	 * Receivers in display order. getSelectedStudentIds joins their ids in the same order, and
	 * result 101 replaces the whole list.
	 */
	private ArrayList<StudentInfo> selectedStudents = new ArrayList<StudentInfo>();
	private TextView arrowEdit;
	private TextView endDateText;
	private ImageView addRecipientIcon;
	/**
	 * Three slots, indexed 0 to 2, that line up with the three attachment layouts. "empty" marks a
	 * free slot, and otherwise the slot holds the cropped file's path.
	 */
	private List<String> attachmentPaths;
	/**
	 * Uses the default locale for the calendar header, for example "2-digit year年M月" for the
	 * current month.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat titleDateFormat = new SimpleDateFormat("yyyy年M月");

	/**
	 * With attachments, one thread starts per filled slot and the plan is not sent here.
	 * Completion is reported later as message 103. Without attachments, the request goes out at
	 * once. The loop reads all three indices, so attachmentPaths must keep exactly three entries.
	 */
	private void submitStudyPlan() {
		AppLogger.debug("-----------attachMent = " + attachmentCount);
		if (attachmentCount != 0) {
			for (int i = 0; i < 3; i++) {
				if (!attachmentPaths.get(i).equals("empty"))
					new UploadThread(attachmentPaths.get(i)).start();
			}
		} else {
			sendRequest(new SendStudyPlanRequest(studyPlan));
		}
	}

	private void previewAttachment(int num) {
		if (!"empty".equals(attachmentPaths.get(num))) {
			String uri = "file://" + attachmentPaths.get(num);
			Intent intent = new Intent(this, LargeImagePreviewActivity.class);
			intent.putExtra("image_url", uri);
			intent.putExtra("loadLocalImage", true);
			startActivity(intent);
		}
	}

	/**
	 * Only a BitmapDrawable is expected here, and a bitmap already recycled is left alone. The view
	 * is emptied, so that it never draws the recycled bitmap.
	 */
	private final static void recycleImage(ImageView imageView) {
		if (imageView != null) {
			BitmapDrawable rawDrawable = (BitmapDrawable) imageView
					.getDrawable();
			if (rawDrawable != null) {
				Bitmap rawBitmap = rawDrawable.getBitmap();
				if (rawBitmap != null && !rawBitmap.isRecycled())
					rawBitmap.recycle();
				imageView.setImageDrawable(null);
			}
		}
	}

	/**
	 * The first decode reads only the size. The second decodes a reduced copy for a roughly
	 * 100×100 thumbnail. The new path goes into the first slot whose layout is hidden, and
	 * attachmentCount grows by one.
	 */
	private void addAttachment(String picturePath) {
		String uri = "file://" + picturePath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		int originalImageWidth = options.outWidth;
		int originalImageHeight = options.outHeight;

		int specifiedImageWidth = 100;
		int specifiedImageHeight = 100;

		int inSampleSize = 1;
		// Scaling happens only when both sides exceed 100. An 800×600 image gives max(8, 6) = 8,
		// while an 800×80 image stays at 1.
		if (originalImageWidth > specifiedImageWidth
				&& originalImageHeight > specifiedImageHeight) {
			inSampleSize = Math.max(Math.round((float) originalImageWidth
					/ (float) specifiedImageWidth), Math.round((float) originalImageHeight
					/ (float) specifiedImageHeight));
		}
		AppLogger.debug("inSampleSize = " + inSampleSize);
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap scaledBitmap = BitmapFactory.decodeFile(picturePath, options);
		// The free slot is found by layout visibility. The delete handlers hide the layout and
		// reset the path together, so visibility and attachmentPaths stay in step.
		if (attachmentLayout1.getVisibility() == View.GONE) {
			attachmentPaths.set(0, picturePath);
			attachmentLayout1.setVisibility(View.VISIBLE);
			// Slot 0 is shown through ImageLoader from the file URI. Slots 1 and 2 are given the
			// reduced bitmap decoded above.
			ImageLoader.getInstance().displayImage(uri, attachmentImage1);
		} else if (attachmentLayout2.getVisibility() == View.GONE) {
			attachmentPaths.set(1, picturePath);
			attachmentLayout2.setVisibility(View.VISIBLE);
			attachmentImage2.setImageBitmap(scaledBitmap);
		} else if (attachmentLayout3.getVisibility() == View.GONE) {
			attachmentPaths.set(2, picturePath);
			attachmentLayout3.setVisibility(View.VISIBLE);
			attachmentImage3.setImageBitmap(scaledBitmap);
		}
		attachmentCount++;
	}

	/**
	 * The number of filled slots. The attachment menu opens only below 3, and the upload threads
	 * compare their finished count with this value.
	 */
	private int attachmentCount = 0;

	/**
	 * Rebuilds the recipient chips from scratch on each call, so earlier chips never pile up. Each
	 * chip is 40×40 after CommonUtils scaling, with margins of 10 that are not scaled.
	 */
	private void showReceivers(ArrayList<String> strings) {
		if (receiverContainer.getChildCount() > 0) {
			receiverContainer.removeAllViews();
		}
		int stringNum = strings.size();
		for (int i = 0; i < stringNum; i++) {
			TextView receiverText = (TextView) LayoutInflater.from(this)
					.inflate(R.layout.item_receiver_stu_textview, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.scaleValue(40),
					CommonUtils.scaleValue(40));
			lp.setMargins(10, 10, 10, 10);
			receiverText.setLayoutParams(lp);
			receiverText.setText(strings.get(i));
			receiverContainer.addView(receiverText);
		}
	}

	/**
	 * Joins pupil ids with commas and leaves no trailing comma, so ids 3 and 7 give "3,7". An
	 * empty list gives "", which the send button treats as no recipients.
	 */
	private String getSelectedStudentIds() {
		StringBuilder studentIds = new StringBuilder();
		int studentsCount = selectedStudents.size();
		for (int i = 0; i < studentsCount; i++) {
			if (i != studentsCount - 1) {
				studentIds.append(selectedStudents.get(i).pupilId).append(",");
			} else {
				studentIds.append(selectedStudents.get(i).pupilId);
			}
		}
		return studentIds.toString();
	}

	/**
	 * Does nothing when the menu is already hidden, so onStop and onBackPressed can call it
	 * safely.
	 */
	private void hideBottomMenu() {
		if (bottomSelectMenu.getVisibility() == View.VISIBLE) {
			Animation anim_fade_out = AnimationUtils.loadAnimation(this,
					R.anim.anim_fade_out);
			bottomSelectMenuContent.setAnimation(anim_fade_out);
			bottomSelectMenuContent.setVisibility(View.GONE);
			bottomSelectMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the micro-course side menu with the same fade-out, and does nothing when it is already
	 * closed.
	 */
	private void hideRightMenu() {
		if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			Animation anim_fade_out = AnimationUtils.loadAnimation(this,
					R.anim.anim_fade_out);
			rightMenuContent.setAnimation(anim_fade_out);
			rightMenuContent.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onRequestFinished(int requestCode,
			ProtocolRequest protoMessage) {
		switch (requestCode) {
		case Event.EVENT_SEND_STUDY_PLAN_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_SEND_STUDY_PLAN_SUCCESS);
			break;
		case Event.EVENT_SEND_STUDY_PLAN_FAILD:
			handler.sendEmptyMessage(Event.EVENT_SEND_STUDY_PLAN_FAILD);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows realName, or pupilUserName when realName is empty. With no students, the recipient
	 * views keep whatever state they already had.
	 */
	private void refreshReceivers() {
		if (selectedStudents != null && selectedStudents.size() > 0) {
			int length = selectedStudents.size();
			String name;
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				name = selectedStudents.get(i).realName;
				if (TextUtils.isEmpty(name))
					name = selectedStudents.get(i).pupilUserName;
				names.add(name);
			}
			if (names.size() > 0) {
				showReceivers(names);
				arrowEdit.setVisibility(View.VISIBLE);
				receiverScrollView.setVisibility(View.VISIBLE);
				addRecipientIcon.setVisibility(View.GONE);
			} else {
				arrowEdit.setVisibility(View.GONE);
				receiverScrollView.setVisibility(View.GONE);
				addRecipientIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onDateRangeSelected(Date startDate, Date endDate) {
		SimpleDateFormat logFormat = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm:ss SS");
		AppLogger.debug("---OnItemClick---OnItemClick---1-getTime="
				+ logFormat.format(startDate));
		// Only startDate is used. Any day before today's local midnight is rejected and the dialog
		// stays open; today itself is accepted.
		if (startDate.getTime() < getTodayStartMillis()) {
			showToast("截止日期不能小于当天");
		} else {
			// endDateText is the only place the chosen day is kept until send, where it is parsed
			// back with dateFormat.
			endDateText.setText(dateFormat.format(startDate));
			AppLogger
					.debug("---OnItemClick---OnItemClick---3-getTime="
							+ logFormat.format(getTodayStartMillis()));

			datePickerDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 选择接收人返回
			if (requestCode == 101) {
				if (selectedStudents != null && selectedStudents.size() > 0)
					selectedStudents.clear();
				// The returned list replaces the old one entirely, so removing a student in the
				// picker removes them here too.
				selectedStudents = (ArrayList<StudentInfo>) data
						.getSerializableExtra("selectStudent");
				refreshReceivers();
			}

			// 拍照添加附件返回
			if (requestCode == 99) {
				// The crop screen was given the name "attachment_0" + the index of the first free
				// slot + ".jpg" when it was opened, so it writes the file there. The slots must be
				// unchanged between launch and result for the names to match; with only the first
				// slot filled, the file is "attachment_01.jpg".
				File imageFile = new File(Event.IMG_TEMP_PATH, "attachment_0"
						+ attachmentPaths.indexOf("empty") + ".jpg");
				if (imageFile.exists()) {
					user.headerPicture = imageFile.getPath();
					addAttachment(user.headerPicture);
				}
			}
			// 从图库中选择图片返回
			else if (requestCode == 102) {
				File imageFile = new File(Event.IMG_TEMP_PATH, "attachment_0"
						+ attachmentPaths.indexOf("empty") + ".jpg");
				if (imageFile.exists()) {
					user.headerPicture = imageFile.getPath();
					addAttachment(user.headerPicture);
				}
			}

			else if (requestCode == 104) {
				// A missing subject extra leaves the current subject text as it was.
				SubjectInfo subject = (SubjectInfo) data
						.getSerializableExtra("subject");
				if (subject != null)
					subjectText.setText(subject.subjectName);
			}

			// 从微课库中选择微课返回
			else if (requestCode == 105) {
				// The side menu is closed first. The old list is cleared and replaced by the
				// returned one, and the adapter is built on the first result and updated after
				// that.
				hideRightMenu();
				if (microCourses != null) {
					microCourses.clear();
					AppLogger.debug("------------size = " + microCourses.size());
				}

				microCourses = (ArrayList<MicroCourseInfo>) data
						.getSerializableExtra("micList");

				if (microCourses != null) {
					if (microCourseAdapter == null) {
						microCourseAdapter = new MicroCourseAdapter(
								SendStudyPlanActivity.this, microCourses);
						microCourseListView.setAdapter(microCourseAdapter);
					} else {
						microCourseAdapter.setCourses(microCourses);
					}
				}
			}
		}
	}

	private MicroCourseAdapter microCourseAdapter;
	private CreateTopicInfo createTopicInfo;
	/**
	 * Read from the "newAddTopic" extra in onCreate and, here, only logged.
	 */
	String submitType;

	@Override
	public void onBackPressed() {
		if (bottomSelectMenu.getVisibility() == View.VISIBLE)
			hideBottomMenu();
		else if (rightMenuLayout.getVisibility() == View.VISIBLE)
			hideRightMenu();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_select_subject: // 选择学科主题
			startActivityForResult(new Intent(this, SelectSubjectActivity.class), 104);
			break;

		case R.id.rl_right_bottom_menu:
		case R.id.tv_cancel_right_bottom_menu:
			hideRightMenu();
			break;
		case R.id.rl_select_micro_course:// 选择微课
			// Passes the current picks so the library can show them. The side-menu entry below
			// opens the same library without them.
			Intent courseIntent2 = new Intent(SendStudyPlanActivity.this,
					MicroCourseLibraryActivity.class);
			courseIntent2.putExtra("selectMicroCourse", "selectMicroCourse");
			courseIntent2.putExtra("micList", microCourses);
			startActivityForResult(courseIntent2, 105);
			break;
		case R.id.rl_select_attachment:
			// Hides the keyboard before the menu opens. The menu opens only while fewer than three
			// attachments exist and it is not already showing.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(instructionEdit.getWindowToken(), 0,
					null);
			if (attachmentCount < 3
					&& bottomSelectMenu.getVisibility() == View.GONE) {
				bottomSelectMenuContent.setVisibility(View.VISIBLE);
				bottomSelectMenu.setVisibility(View.VISIBLE);
				Animation anim_fade_in = AnimationUtils.loadAnimation(this,
						R.anim.anim_fade_in);
				bottomSelectMenuContent.startAnimation(anim_fade_in);
			}
			break;
		case R.id.tv_right_view03:// 在全部菜单中:选择微课程
			Intent courseIntent = new Intent(SendStudyPlanActivity.this,
					MicroCourseLibraryActivity.class);
			courseIntent.putExtra("selectMicroCourse", "selectMicroCourse");
			startActivityForResult(courseIntent, 105);
			break;
		case R.id.bottom_select_menu_micro_cource_tv:// 拍照添加附件
			Intent captureImageIntent = new Intent(this,
					PictureCropActivity.class);
			captureImageIntent.putExtra("isCapture", true);
			// 传递一个名字给intent表示切图之后文件生成的路径
			captureImageIntent.putExtra("cropedName",
					"attachment_0" + attachmentPaths.indexOf("empty") + ".jpg");
			startActivityForResult(captureImageIntent, 99);// 请求码
			break;
		case R.id.bottom_select_menu_rl:
		case R.id.bottom_select_menu_cancel_tv:
			hideBottomMenu();
			break;
		case R.id.bottom_select_menu_from_lib_tv:
			Intent uploadImageIntent = new Intent(this,
					PictureCropActivity.class);
			// 传递一个名字给intent表示切图之后文件生成的路径
			uploadImageIntent.putExtra("cropedName",
					"attachment_0" + attachmentPaths.indexOf("empty") + ".jpg");
			uploadImageIntent.putExtra("isCapture", false);
			startActivityForResult(uploadImageIntent, 102);
			break;
		case R.id.btn_common:// 发送
			// A non-null uploadDialog means a send is still running, so a second tap is refused.
			if (uploadDialog != null) {
				showToast("正在执行上传，请稍后...");
				break;
			}
			// Fields are checked in a fixed order: recipients, subject, plan name, end date. The
			// first missing one shows a toast and stops the send. Fields already checked stay
			// copied into studyPlan.
			String studentIds = getSelectedStudentIds();
			if (!TextUtils.isEmpty(studentIds)) {
				studyPlan.receiverIds = studentIds;
			} else {
				showToast("请添加接收人");
				break;
			}

			String subjectName = subjectText.getText().toString();
			if (!TextUtils.isEmpty(subjectName)) {
				studyPlan.subjectName = subjectName;
			} else {
				showToast("请选择学科");
				break;
			}
			String planName = planNameEdit.getText().toString();
			if (!TextUtils.isEmpty(planName)) {
				studyPlan.spName = planName;
			} else {
				showToast("请输入学习单名称");
				break;
			}

			String EndingDate = endDateText.getText().toString();
			if (!TextUtils.isEmpty(EndingDate)) {
			} else {
				showToast("请选择日期");
				break;
			}
			// The end date is parsed as local midnight of the chosen day, and 86,400,000 − 1,000
			// ms is added to reach 23:59:59 of that day. If parsing fails, endTime keeps its
			// earlier value and the send goes on.
			try {
				SimpleDateFormat formatDate = new SimpleDateFormat(
						"yyyy.MM.dd HH:mm:ss SSS");

				// last second of the selected day
				long endingTime = dateFormat.parse(EndingDate).getTime()
						+ 86400000L - 1000L;
				AppLogger.debug("---OnItemClick---OnItemClick---777-getTime="
						+ formatDate.format(new Date(endingTime)));

				studyPlan.endTime = endingTime;

				AppLogger
						.debug("---OnItemClick---OnItemClick---888-getTime  startTime="
								+ studyPlan.startTime);

			} catch (ParseException e) {
				AppLogger
						.debug("---OnItemClick---OnItemClick---999-getTime  startTime  e="
								+ e);
				e.printStackTrace();
			}

			String instruction = instructionEdit.getText().toString();
			studyPlan.remark = instruction;
			if (user != null)
				studyPlan.teacherId = user.userId;

			// Course ids are joined with commas in list order. Ids 4 and 9 give "4,9", and no
			// courses give "".
			String courseIds = "";
			if (microCourses != null && microCourses.size() > 0) {
				for (int i = 0; i < microCourses.size(); i++) {
					MicroCourseInfo microCourseInfo = microCourses.get(i);
					if (TextUtils.isEmpty(courseIds))
						courseIds = String.valueOf(microCourseInfo.courseId);
					else
						courseIds += ("," + microCourseInfo.courseId);
				}
			}
			studyPlan.courseIds = courseIds;
			
			// The counter and the ids are reset before the upload threads start, so they hold only
			// this send.
			if (uploadedCount > 0)
				uploadedCount = 0;
			uploadedIds = "";
			// The threads start before the loading dialog is created. The dialog then stays until
			// onUploadDialogDismissed clears the field.
			submitStudyPlan();
			uploadDialog = DialogUtils.createLoadingDialog(this);
			uploadDialog.show();
			break;

		case R.id.ll_add_student:
			// The current recipients are passed so the picker can start from them. Its result
			// (101) replaces the list.
			Intent studentIntent = new Intent(this, SelectStudentActivity.class);
			if (selectedStudents != null && selectedStudents.size() > 0)
				studentIntent.putExtra("selectStudent", selectedStudents);
			studentIntent.putExtra("addOrEdit", "getAllStuByCls");
			startActivityForResult(studentIntent, 101);
			break;
		case R.id.iv_attachment_image01:
			previewAttachment(0);
			break;
		case R.id.iv_attachment_image02:
			previewAttachment(1);
			break;
		case R.id.iv_attachment_image03:
			previewAttachment(2);
			break;
		case R.id.iv_del_attachment01:
			// Deleting a slot undoes addAttachment's three changes: the count, the path marker and
			// the layout visibility. The image is then released.
			attachmentCount--;
			attachmentPaths.set(0, "empty");
			attachmentLayout1.setVisibility(View.GONE);
			recycleImage(attachmentImage1);
			break;
		case R.id.iv_del_attachment02:
			attachmentCount--;
			attachmentPaths.set(1, "empty");
			attachmentLayout2.setVisibility(View.GONE);
			recycleImage(attachmentImage2);
			break;
		case R.id.iv_del_attachment03:
			attachmentCount--;
			attachmentPaths.set(2, "empty");
			attachmentLayout3.setVisibility(View.GONE);
			recycleImage(attachmentImage3);
			break;
		case R.id.send_study_date_line:
			// The calendar dialog is rebuilt on each tap. It opens on the current month, and its
			// arrows and date picks route back to this activity.
			View calendView = LayoutInflater.from(this).inflate(
					R.layout.dialog_calend_view, null);
			calendarView = (CalendarView) calendView
					.findViewById(R.id.calendarView);
			calendarCenterText = (TextView) calendView
					.findViewById(R.id.calendar_center);
			calendarLeftText = (TextView) calendView
					.findViewById(R.id.calendar_left);
			calendarRightText = (TextView) calendView
					.findViewById(R.id.calendar_right);
			calendarLeftText.setOnClickListener(this);
			calendarRightText.setOnClickListener(this);
			calendarView.setDateRangeListener(this);
			calendarView.showCurrentMonth();
			long current = System.currentTimeMillis();
			calendarCenterText.setText("" + titleDateFormat.format(new Date(current)));
			datePickerDialog = new CustomAlertDialog.Builder(this).setTitle(
					"日期").setCustomView(calendView).create();
			datePickerDialog.show();
			break;
		case R.id.calendar_left:
			// previousMonth returns "year-month" text, which is split on '-' to build the header.
			// nextMonth below is handled the same way.
			String[] prevYearMonth = calendarView.previousMonth().split("-");
			calendarCenterText.setText(prevYearMonth[0] + "年" + prevYearMonth[1] + "月");
			break;
		case R.id.calendar_right:
			String[] nextYearMonth = calendarView.nextMonth().split("-");
			calendarCenterText.setText(nextYearMonth[0] + "年" + nextYearMonth[1] + "月");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three "empty" slots are created before any click can reach attachmentPaths. The
		// intent may bring a topic, one student ("stuInfo") and a student list ("stu_list"), and
		// both student sources are appended.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_study_plan);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("学习单");

		submitButton = (TextView) findViewById(R.id.btn_common);
		submitButton.setText("发送");
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);

		subjectLayout = (RelativeLayout) findViewById(R.id.rl_select_subject);
		subjectLayout.setOnClickListener(this);

		attachmentSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_attachment);
		attachmentSelectLayout.setOnClickListener(this);

		microCourseSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_micro_course);
		microCourseSelectLayout.setOnClickListener(this);

		microCourseListView = (CustomListView) findViewById(R.id.lsv_micro_course_list);
		microCourseListView.setOnItemClickListener(microCourseItemClickListener);

		bottomSelectMenu = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
		bottomSelectMenu.setOnClickListener(this);

		bottomSelectMenuContent = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);
		cameraText = (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
		cameraText.setText("拍照");
		cameraText.setVisibility(View.VISIBLE);
		cameraText.setOnClickListener(this);

		libraryText = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
		libraryText.setText("从图库中选择");
		libraryText.setOnClickListener(this);

		cancelText = (TextView) findViewById(R.id.bottom_select_menu_cancel_tv);
		cancelText.setOnClickListener(this);

		rightMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
		rightMenuLayout.setOnClickListener(this);

		rightMenuContent = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);

		videoText = (TextView) findViewById(R.id.tv_right_view02);
		videoText.setVisibility(View.GONE);
		videoText.setText("视频");
		videoText.setOnClickListener(this);

		microCourseText = (TextView) findViewById(R.id.tv_right_view03);
		microCourseText.setText("从微课库中选择");
		microCourseText.setOnClickListener(this);

		cancelRightMenuText = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
		cancelRightMenuText.setOnClickListener(this);

		instructionEdit = (EditText) findViewById(R.id.et_input_instruction);

		addStudentLayout = (RelativeLayout) findViewById(R.id.ll_add_student);
		addStudentLayout.setOnClickListener(this);

		arrowEdit = (TextView) findViewById(R.id.iv_arrow_edit);
		addRecipientIcon = (ImageView) findViewById(R.id.iv_add_recipient);

		View dateLine = findViewById(R.id.send_study_date_line);
		dateLine.setOnClickListener(this);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		endDateText = (TextView) findViewById(R.id.tv_period_ending_date);

		planNameEdit = (EditText) findViewById(R.id.et_input_study_plan_name);

		attachmentImage1 = (ImageView) findViewById(R.id.iv_attachment_image01);
		attachmentImage1.setOnClickListener(this);

		attachmentImage2 = (ImageView) findViewById(R.id.iv_attachment_image02);
		attachmentImage2.setOnClickListener(this);

		attachmentImage3 = (ImageView) findViewById(R.id.iv_attachment_image03);
		attachmentImage3.setOnClickListener(this);

		attachmentLayout1 = (RelativeLayout) findViewById(R.id.rl_attachment01);
		attachmentLayout2 = (RelativeLayout) findViewById(R.id.rl_attachment02);
		attachmentLayout3 = (RelativeLayout) findViewById(R.id.rl_attachment03);

		deleteAttachment1 = (ImageView) findViewById(R.id.iv_del_attachment01);
		deleteAttachment1.setOnClickListener(this);
		deleteAttachment2 = (ImageView) findViewById(R.id.iv_del_attachment02);
		deleteAttachment2.setOnClickListener(this);
		deleteAttachment3 = (ImageView) findViewById(R.id.iv_del_attachment03);
		deleteAttachment3.setOnClickListener(this);

		subjectText = (TextView) findViewById(R.id.tv_subject_name);
		receiverScrollView = (HorizontalScrollView) findViewById(R.id.hs_add_receiver_stu);
		receiverContainer = (LinearLayout) findViewById(R.id.ll_add_recevier_view);

		user = getCurrentUser();
		attachmentPaths = new ArrayList<String>(3);

		attachmentPaths.add(0, "empty");
		attachmentPaths.add(1, "empty");
		attachmentPaths.add(2, "empty");

		Intent dataIntent = getIntent();

		createTopicInfo = (CreateTopicInfo) dataIntent
				.getSerializableExtra("createTopic");

		if (createTopicInfo != null) {
			int topicId = createTopicInfo.getId();
			// A topic id is set only when it is positive, so 0 or a negative id leaves
			// studyPlan.topicId unchanged.
			if (topicId > 0)
				studyPlan.topicId = topicId;

			if (!TextUtils.isEmpty(createTopicInfo.getSubjectType())) {
				String subjectType = createTopicInfo.getSubjectType();
				String subjectName = "";
				// Maps the topic's subject type to its display name. An unlisted type gives an
				// empty name, and the subject check at send then rejects it.
				if ("chinese".equals(subjectType))
					subjectName = "语文";
				else if ("math".equals(subjectType))
					subjectName = "数学";
				else if ("physics".equals(subjectType))
					subjectName = "物理";
				else if ("english".equals(subjectType))
					subjectName = "英语";
				else if ("chemistry".equals(subjectType))
					subjectName = "化学";
				else if ("geography".equals(subjectType))
					subjectName = "地理";
				else if ("biology".equals(subjectType))
					subjectName = "生物";
				else if ("history".equals(subjectType))
					subjectName = "历史";
				else if ("politics".equals(subjectType))
					subjectName = "政治";
				studyPlan.subjectName = subjectName;
				subjectText.setText(subjectName);
			}
		}

		StudentInfo student = (StudentInfo) dataIntent
				.getSerializableExtra("stuInfo");

		if (student != null) {
			selectedStudents.add(student);
			refreshReceivers();
		}

		List<StudentInfo> studentList = (List<StudentInfo>) dataIntent
				.getSerializableExtra("stu_list");

		if (studentList != null) {
			selectedStudents.addAll(studentList);
			refreshReceivers();
		}

		submitType = dataIntent.getStringExtra("newAddTopic");
		AppLogger.debug("--------submitType = " + submitType);
	}

	@Override
	protected void onDestroy() {
		FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
		super.onDestroy();
	}

	/**
	 * Click handling for the micro-course rows, bound in onCreate.
	 */
	private AdapterView.OnItemClickListener microCourseItemClickListener = new MicroCourseItemClickListener(this);
	/**
	 * Non-null from the moment a send starts until onUploadDialogDismissed. The send button checks
	 * it to block a second send.
	 */
	Dialog uploadDialog;

	/** The send has ended: the button may start a new one. */
	final void onUploadDialogDismissed() {
		// Clearing the field lets the send button start a new send.
		uploadDialog = null;
	}
	private ImageView attachmentImage1;
	/**
	 * Built up in two places: onCreate may set topicId and subjectName, and the send button fills
	 * in the rest before it is sent.
	 */
	StudyPlanInfo studyPlan = new StudyPlanInfo();

	/**
	 * Returns midnight at the start of today, local time in the default zone. onDateRangeSelected
	 * compares picked days against it.
	 */
	private final static long getTodayStartMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	@Override
	protected void onStop() {
		// Both menus are closed when the screen leaves view, so neither is still open when the
		// user returns.
		super.onStop();
		hideBottomMenu();
		hideRightMenu();
	}

	/**
	 * Uploads one attachment file to ProtocolAddressManager.FILE_UPLOAD off the UI thread. One
	 * thread runs per filled slot.
	 */
	final class UploadThread extends Thread {
		String filePath;

		public UploadThread(String filePath) {
			this.filePath = filePath;
		}

		@Override
		public final void run() {
			AppLogger.debug("----------开始上传图片");
			int fileId = CommonUtils.uploadFile(
					new File(filePath), ProtocolAddressManager.FILE_UPLOAD);
			// Each upload appends its file id followed by a comma, so ids 12 and 15 give "12,15,"
			// with a trailing comma. The count is compared with attachmentCount to decide when
			// message 103 is posted. The uploads run on parallel threads, so the append, the count
			// and the check are done under the activity's lock.
			synchronized (SendStudyPlanActivity.this) {
				uploadedIds += (fileId + ",");
				uploadedCount++;

				AppLogger.debug("--------  = " + uploadedIds);

				// all attachments uploaded
				if (uploadedCount == attachmentCount)
					handler.sendEmptyMessage(103);
			}
		}

	}

	/**
	 * Receives the send outcome messages and message 103 from the upload threads.
	 */
	private Handler handler = new SendStudyPlanHandler(this);
	/**
	 * Comma-terminated upload ids, such as "12,15,". Reset at each send, and changed only under
	 * the activity lock.
	 */
	String uploadedIds = "";
	/**
	 * Uploads finished in the current send. Reset before the threads start and compared with
	 * attachmentCount.
	 */
	private int uploadedCount = 0;
}
