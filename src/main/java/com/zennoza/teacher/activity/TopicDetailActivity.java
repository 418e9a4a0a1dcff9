/*
 * Shows one topic's detail screen: its text, rating, knowledge tags, and up to three question and
 * three answer images, plus actions to add or remove it from the library, sync it to students,
 * message the student, and send micro courses. onCreate reads the intent extras and takes one of
 * three load paths: a flagged topic fetched through ApiClient, a topic drawn directly from the
 * extra, or a topic fetched by id. Request callbacks arrive in onRequestFinished, which stores any
 * payload in fields and posts a message to the handler. Results from the student selector and
 * micro-course screens come back through onActivityResult, keyed by request code, and leaving the
 * screen broadcasts any library change locally.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.AddOrRemoveWillTeachRequest;
import com.zennoza.teacher.network.request.FindMicCourseByTopicRequest;
import com.zennoza.teacher.network.request.GetTopicByIdRequest;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.view.AutoLineRadioGroup;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vallavo.session.activity.P2PMessageActivity;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicDetailActivity extends BaseActivity {
	/**
	 * refreshViews matches the topic's importance text against these entries and sets the rating
	 * bar to the matching index plus one, so the third entry gives a rating of 3; text matching no
	 * entry leaves the bar unchanged.
	 */
	public String[] importanceLevels = { "一颗星", "二颗星", "三颗星", "四颗星","五颗星" };

	/**
	 * Built in onCreate and shared by the question and answer images, so it must exist before
	 * refreshViews loads any image.
	 */
	private DisplayImageOptions topicImageOptions;

	private AutoLineRadioGroup tagContainer;

	/**
	 * The three question and three answer slots are filled by refreshViews from comma-separated
	 * name lists; a click on slot n opens entry n of the same list in the preview.
	 */
	private ImageView topicImageView1;
	private ImageView topicImageView2;
	private ImageView topicImageView3;
	private ImageView answerImageView1;
	private ImageView answerImageView2;
	private ImageView answerImageView3;

	private TextView answerTextView;
	private TextView faultNumberView;
	TextView relatedMicNumberView;
	TextView sendMicNumberView;
	private TextView summaryView;
	private RatingBar importanceBar;
	private LinearLayout answerContainer;

	/**
	 * Created in initViews; showLargeImage passes its image directory to the preview screen.
	 */
	private FileUtils imageCacheHelper;
	private RelativeLayout similarTopicLayout;
	private TextView similarTopicCountView;
	private TextView usernameView;
	private TextView knowledgeView;
	private ViewAnimator viewAnimator;
	RelativeLayout sendMicLayout;
	RelativeLayout relatedMicLayout;

	private DisplayImageOptions avatarOptions;

	private Dialog loadingDialog;
	private CircleImageView headerImageView;
	TextView backButton;
	TextView titleView;
	CheckedTextView libraryCheckBox;
	private View syncStudentsLayout;
	private TextView syncStudentNumberView;

	/**
	 * Set from getCurrentUser in onCreate. A userType of "teacher" gates the library toggle and
	 * the action bar, and userId and schoolId are sent in requests, so requestTopicDetail needs it
	 * set.
	 */
	UserInfo userInfo;
	/**
	 * Read from the "stuInfo" extra and may be null; when present, its names and header picture
	 * take precedence over the topic's in refreshViews.
	 */
	StudentInfo student;
	/**
	 * Comes from the "topicinfo" extra, a server reply, or result 100; refreshViews and most click
	 * cases dereference it.
	 */
	public CreateTopicInfo topic;

	/**
	 * Either the "topicId" extra or the topic's getId() as text; later parsed with
	 * Integer.valueOf, so it must hold a plain number.
	 */
	private String topicId;
	/**
	 * Both are copied from the topic only on the flagged-topic path in onCreate.
	 */
	int topicFlag;
	int tempClassId;
	/**
	 * The "similarity_topic_count" extra; when not empty, refreshViews uses it instead of the
	 * topic's own similar-topic count.
	 */
	private String similarityCountText;
	/**
	 * When true, refreshViews leaves the similar-topic row untouched.
	 */
	private boolean showSimilarTopicNumber;
	/**
	 * Set on the flagged-topic path; refreshViews then skips the student name, avatar and
	 * knowledge text.
	 */
	private boolean isLibraryMode;
	/**
	 * The "mClsId" extra, or -1 when absent; only a value other than -1 turns on class similar
	 * counts in the by-id request.
	 */
	private int classId;
	/**
	 * sendLibraryChange broadcasts only while this is true.
	 */
	boolean libraryChanged = false;
	private View headerLayout;
	/**
	 * onDestroy disposes it if it is set and still active.
	 */
	Disposable subscription;
	/**
	 * Filled from a failed AddOrRemoveWillTeachRequest just before message 4098 is posted.
	 */
	String errorMessage;

	/**
	 * The "isInLibary" extra is not set here, so onCreate reads false and the library toggle
	 * starts unchecked.
	 */
	public static void startWithTopic(Context context, StudentInfo studentInfo,
                                      CreateTopicInfo topic) {
		Intent i = new Intent(context, TopicDetailActivity.class);
		i.putExtra("stuInfo", studentInfo);
		i.putExtra("topicinfo", topic);
		context.startActivity(i);
	}

	/**
	 * Only the id travels here, so onCreate takes the fetch-by-id path, and the toggle starts
	 * checked because "isInLibary" is true.
	 */
	public static void startWithTopicId(Context context,
			StudentInfo studentInfo, String topicId) {
		Intent i = new Intent(context, TopicDetailActivity.class);
		i.putExtra("stuInfo", studentInfo);
		i.putExtra("topicId", topicId);
		i.putExtra("isInLibary", true);
		context.startActivity(i);
	}

	/**
	 * Holds the last selection returned with code 1002. openStudentSelector sends it back when it
	 * is not empty, and each new 1002 result replaces it.
	 */
	private ArrayList<StudentInfo> selectedStudents = new ArrayList<StudentInfo>();
	/**
	 * The pupilIds of that selection joined by commas, for example pupils 5 and 9 give "5,9";
	 * reset to null at the start of each 1002 result.
	 */
	String selectedStudentIds;

	/**
	 * 同步此题
	 * 
	 * @param studentIds
	 *            逗号分隔的学生id
	 */
	void syncTopicToStudents(String studentIds) {
		// With a missing topic or user, or an empty id list, only a toast is shown and no request
		// is sent.
		if (topic == null || userInfo == null
				|| TextUtils.isEmpty(studentIds)) {
			showToast(getString(R.string.something_wrong));
			return;
		}

		// The loading indicator is shown first. The reply is mapped and then handed to the success
		// or error consumer, and each consumer is built with this activity.
		showLoading(true);
		// The call sends the topic's getTopicId() and tempClassId rather than getId().
		ApiClient.getInstance().syncToOthers(topic.getTopicId(),
				topic.tempClassId, userInfo.userId, studentIds)
				.map(new ParseFlagFunction(this))
				.subscribe(new SyncResultConsumer(this),
						new SyncErrorConsumer(this));
	}

	/**
	 * Splits the same comma list the thumbnails came from and opens the preview on one entry: with
	 * "a.jpg,b.jpg" and index 1 it sends "b.jpg". refreshViews makes slots 2 and 3 visible only
	 * when the list has that many entries, which keeps the index in range. A null URL opens
	 * nothing.
	 */
	private void showLargeImage(String imageUrl, int index) {
		if (imageUrl != null) {
			String[] imageUrlList = null;
			if (imageUrl.contains(",")) {
				imageUrlList = imageUrl.split(",");
			} else {
				imageUrlList = new String[] { imageUrl };
			}
			Intent i = new Intent(this, LargeImagePreviewActivity.class);
			i.putExtra("image_url", imageUrlList[index]);
			i.putExtra("image_dir",
					imageCacheHelper.getImageDir());
			i.putExtra("fromCuoTiHui", true);// 错题汇的
			startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {
		sendLibraryChange();
		super.onBackPressed();
	}

	/**
	 * Sends a local broadcast with the action "com.zennoza.teacher._remove_will_teach", carrying
	 * the toggle's current checked state and the topic. The back button and the back key both call
	 * it, and it reads libraryCheckBox, so initViews must have run first.
	 */
	private void sendLibraryChange() {
		if (libraryChanged) {
			Intent changeIntent = new Intent(
					"com.zennoza.teacher._remove_will_teach");
			changeIntent.putExtra("topic_libary_state_change",
					libraryCheckBox.isChecked());
			changeIntent.putExtra(Intent.EXTRA_RETURN_RESULT, topic);
			LocalBroadcastManager.getInstance(TopicDetailActivity.this)
					.sendBroadcast(changeIntent);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored for every request code.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		switch (requestCode) {
		// 从微课库选择的微课
		case 16:
			// Code 16 is the micro-course library opened by rb_send_mic_from_library. Courses 3
			// and 7 give courseIds "3,7". Empty knowledge points are skipped, so points "", "A"
			// and "B" give "A,B" with no leading comma.
			ArrayList<MicroCourseInfo> getMicList = (ArrayList<MicroCourseInfo>) data
					.getSerializableExtra("micList");
			if (getMicList != null && getMicList.size() > 0) {
				Intent confirmIntent = new Intent(this,
						MicroCourseConfirmActivity.class);
				confirmIntent.putExtra("action", "send_exist");

				String courseIds = "";
				String knowledgePoint = "";
				for (int i = 0, size = getMicList.size(); i < size; i++) {
					MicroCourseInfo micro = getMicList.get(i);
					if (i == 0) {
						courseIds = String.valueOf(micro.courseId);
					} else {
						courseIds = courseIds + "," + micro.courseId;
					}

					if (TextUtils.isEmpty(knowledgePoint)) {
						if (!TextUtils.isEmpty(micro.knowledgePoint)) {
							knowledgePoint = micro.knowledgePoint;
						}
					} else {
						if (!TextUtils.isEmpty(micro.knowledgePoint)) {
							knowledgePoint = knowledgePoint + ","
									+ micro.knowledgePoint;
						}
					}
				}

				// The topic's getId() is stored on the student so the confirm screen receives it
				// inside "student_info"; this is skipped when either object is null.
				if (topic != null && student != null) {
					student.topicId = topic.getId();
				}

				confirmIntent.putExtra("knowledgePoints", knowledgePoint);
				confirmIntent.putExtra("courseIds", courseIds);// 相关微课ids
				confirmIntent.putExtra("student_info", student);

				startActivityForResult(confirmIntent, 17);
			}
			break;

		// Code 18 is the value passed to MicroCourseListActivity.start. The returned number is
		// added to the sent count: when the row is hidden, it is shown with the number alone; when
		// it shows "2" and 3 comes back, it becomes "5". Integer.valueOf needs the shown text to
		// be a plain number.
		case 18:
			int number = data.getIntExtra("number", 0);
			if (number > 0) {
				if (sendMicLayout.getVisibility() == View.GONE) {
					sendMicLayout.setVisibility(View.VISIBLE);
					sendMicNumberView.setText(String.valueOf(number));
				} else {
					int numberInTextView = Integer.valueOf(sendMicNumberView
							.getText().toString());
					int totalNumber = number + numberInTextView;
					sendMicNumberView.setText(String.valueOf(totalNumber));
				}
			}
			break;

		// An edited topic in Intent.EXTRA_SUBJECT replaces the current one and the screen is
		// redrawn; any other type is ignored.
		case 100:
			Serializable serializableExtra = data
					.getSerializableExtra(Intent.EXTRA_SUBJECT);
			if (serializableExtra != null
					&& serializableExtra instanceof CreateTopicInfo) {
				topic = (CreateTopicInfo) serializableExtra;
				refreshViews();
			}
			break;
		// Code 1002 comes from openStudentSelector. An empty or missing selection returns before
		// any id list is built.
		case 1002:// 同步给其他学生
			selectedStudentIds = null;
			selectedStudents = (ArrayList<StudentInfo>) data
					.getSerializableExtra("selectStudent");
			if (selectedStudents == null || selectedStudents.isEmpty()) {
				return;
			}
			StringBuilder sBuilder = new StringBuilder();
			for (StudentInfo students : selectedStudents) {
				sBuilder.append(students.pupilId);
				sBuilder.append(",");
			}
			// Drops the trailing comma; the list is known to be non-empty here.
			selectedStudentIds = sBuilder.substring(0, sBuilder.length() - 1);

			StringBuilder stringBuilder = null;
			boolean needConfirm = false;
			int syncCount = 0;
			// Each selected student is matched by pupilId against the students the topic is
			// already synced to. Every match raises syncCount, and only the first three matches
			// add a name: realName, or pupilUserName when realName is empty.
			if (topic != null && topic.studentInfos != null) {// 当前
																// 已经同步的个数
				for (StudentInfo info : selectedStudents) {
					for (StudentInfo student : topic.studentInfos) {
						if (info.pupilId == student.pupilId) {
							if (stringBuilder == null) {
								stringBuilder = new StringBuilder();
							}
							needConfirm = true;
							syncCount++;
							if (syncCount < 4) {
								String studentName = TextUtils
										.isEmpty(student.realName) ? student.pupilUserName
										: student.realName;
								stringBuilder.append(studentName).append(",");
							}
						}
					}
				}
				// With more than three matches the message is the three names, then the total on
				// its own line: five matches give "A,B,C\n等5位同学已同步过此题\n是否继续同步". With one to three
				// matches, all the names are followed by " 已同步过此题". Both cases first strip the
				// trailing comma.
				if (syncCount > 3) {
					String str = stringBuilder.substring(0,
							stringBuilder.length() - 1);
					stringBuilder.setLength(0);
					stringBuilder.append(str).append("\n").append("等")
							.append(syncCount).append("位同学已同步过此题")
							.append("\n是否继续同步");
				} else if (syncCount > 0) {
					String str = stringBuilder.substring(0,
							stringBuilder.length() - 1);
					stringBuilder.setLength(0);
					stringBuilder.append(str).append(" 已同步过此题")
							.append("\n是否继续同步");
				}
			}
			// Any overlap shows a warning with continue, select-again and cancel buttons, each
			// with a listener built with this activity; with no overlap the sync starts at once.
			if (needConfirm) {
				String message = stringBuilder.toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.text_warning).setMessage(message)
						.setPositiveButton(R.string.text_continue,
								new RemoveTopicDialogListener(this))
						.setNeutralButton(R.string.text_select_again,
								new ConfirmDialogListener(this))
						.setNegativeButton(R.string.cancel,
								new DismissDialogListener2(this)).create()
						.show();
			} else {
				syncTopicToStudents(selectedStudentIds);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Same order as the back key: broadcast any library change, then finish.
		case R.id.btn_back:
			sendLibraryChange();
			finish();
			break;
		case R.id.txt_add_will:
			// A checked toggle leads to the remove request and an unchecked one to the add
			// request. Each path first checks the network, then the user and topic, and only a
			// "teacher" user sends a request; everyone else gets a toast.
			if (libraryCheckBox.isChecked()) {
				final CreateTopicInfo topic = this.topic;
				final Context context = this;
				if (!NetworkUtils.isNetworkAvailable(this)) {
					showToast(getString(R.string.no_network));
				} else if (userInfo == null || topic == null) {
					showToast(getString(R.string.remove_topic_library_failed));
				} else if ("teacher".equals(userInfo.userType)) {
					AddOrRemoveWillTeachRequest request = new AddOrRemoveWillTeachRequest(
							userInfo.userId + "", topic.getId() + "");
					// Setting action to 1 is the only thing that sets this request apart from the
					// add request below.
					request.action = 1;
					sendRequest(request);
					// The toggle stops taking clicks once a request is sent, so a second tap
					// cannot fire another request before the reply arrives.
					libraryCheckBox.setClickable(false);
				} else {
					showToast(context.getString(R.string.remove_topic_library_failed_no_teacher_ID));
				}
			} else {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					showToast(getString(R.string.no_network));
				} else if (topic == null || userInfo == null) {
					showToast(getString(R.string.add_topic_library_fail_try_again));
				} else if ("teacher".equals(userInfo.userType)) {
					sendRequest(new AddOrRemoveWillTeachRequest(userInfo.userId
							+ "", topic.getId() + ""));
					libraryCheckBox.setClickable(false);
				} else {
					showToast(getString(R.string.confirm_teacher_ID));
				}
			}
			break;
		case R.id.sync_this_topic_students_layout:
			// Both a null topic and a topic with no synced-student list end with a toast.
			if (topic == null || topic.studentInfos == null) {
				showToast(getString(R.string.something_wrong));
				break;
			}
			ArrayList<StudentInfo> students = new ArrayList<StudentInfo>();
			// The list is copied into a new ArrayList before it is handed to
			// SimilarTopicStuActivity.
			students.addAll(topic.studentInfos);
			SimilarTopicStuActivity.startWithStudents(this, students);
			break;
		case R.id.sync_to_other_student:
			openStudentSelector();// 同步给其他学生
			break;
		case R.id.rl_simility_topic: {
			// classId may still be -1 here when the "mClsId" extra was absent.
			SimilarTopicStuActivity.start(this, topic.getTopicId(), classId);
			break;
		}
		case R.id.rl_related_mic_number: {
			// This needs both a topic and a numeric topicId. It passes the topic's pupil id and
			// 18, which onActivityResult handles by raising the sent count.
			if (topic != null && !TextUtils.isEmpty(topicId)) {
				MicroCourseListActivity.start(this,
						Integer.valueOf(topicId), "相关微课", true,
						String.valueOf(topic.getPupilId()),
						18);
			}
		}
			break;
		case R.id.rl_send_mic_number: {
			// The sent list gets -1 and no pupil id.
			if (!TextUtils.isEmpty(topicId)) {
				MicroCourseListActivity.start(this,
						Integer.valueOf(topicId), "已发送微课", false, null, -1);
			}
			break;
		}

		case R.id.rb_send_message:
			// Without an IM account, the account is fetched first and the method returns. The
			// reply stores it on student, so the next tap opens the chat directly.
			boolean accountIsEmpty = TextUtils.isEmpty(student.account);
			if (accountIsEmpty) {
				showLoadingDialog();
				sendRequest(new ImUserInfoRequest(student.pupilId,
						"student"));
				return;
			}
			P2PMessageActivity.start(this, student.account);
			break;
		case R.id.rb_send_study_plan:
			EditTopicActivity.start(this, topic);
			break;
		case R.id.rb_send_micro_course:
			if (student != null) {
				// The student's id, picture and names are copied onto the topic so that
				// MicroCourseActivity receives them with "createTopic".
				topic.setPupilId(student.pupilId);
				topic.setPupilHeaderPic(student.pupilHeaderPic);
				topic.setPupilUsername(student.pupilUserName);
				topic.setPupilName(student.realName);
			}
			intent = new Intent(this, MicroCourseActivity.class);
			intent.putExtra("createTopic", topic);
			intent.putExtra("stuInfo", student);
			startActivity(intent);
			break;
		case R.id.rb_send_mic_from_library:
			intent = new Intent(this, MicroCourseLibraryActivity.class);
			intent.putExtra("selectMicroCourse", "selectMicroCourse");
			// The result comes back as case 16 in onActivityResult.
			startActivityForResult(intent, 16);
			break;

		// 点击查看答案大图
		case R.id.topic_detail_answer_content_iv:
			// Each image view passes its own slot index into the shared comma list.
			showLargeImage(topic.getAnswerUrl(), 0);
			break;
		case R.id.topic_detail_answer_content_iv1:
			showLargeImage(topic.getAnswerUrl(), 1);
			break;
		case R.id.topic_detail_answer_content_iv2:
			showLargeImage(topic.getAnswerUrl(), 2);
			break;
		// 查看题目大图
		case R.id.topic_detail_topic_view:
			showLargeImage(topic.getTopicUrl(), 0);
			break;
		case R.id.topic_detail_topic_view1:
			showLargeImage(topic.getTopicUrl(), 1);
			break;
		case R.id.topic_detail_topic_view2:
			showLargeImage(topic.getTopicUrl(), 2);
			break;
		}
	}

	/**
	 * The selection is passed only when one exists; the result comes back with code 1002.
	 */
	final void openStudentSelector() {
		Intent intent = new Intent(TopicDetailActivity.this,
				SelectStudentActivity.class);
		if (selectedStudents != null && selectedStudents.size() > 0) {
			intent.putExtra("selectStudent", selectedStudents);
		}
		intent.putExtra("addOrEdit",
				"get_one_class_students");
		startActivityForResult(intent, 1002);
	}

	/**
	 * Every request callback reaches the views through this handler, built with this activity.
	 */
	private Handler handler = new TopicDetailHandler(this);

	/**
	 * Holds the error message of a failed IM account lookup, not an account.
	 */
	String pupilAccount;

	/**
	 * The field is cleared only when the dialog was showing. Clearing it lets showLoadingDialog
	 * create a fresh dialog next time.
	 */
	public final void dismissLoadingDialog() {
		if ((this.loadingDialog != null)
				&& (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * Only one dialog is kept: while the field is non-null, a second call shows nothing new.
	 */
	private void showLoadingDialog() {
		if (this.loadingDialog == null) {
			this.loadingDialog = DialogUtils
					.createLoadingDialog(this);
			this.loadingDialog.show();
		}
	}

	/**
	 * Sends a FindMicCourseByTopicRequest for the given id; the callback for event 263 reads
	 * getTotal and getSended from it.
	 */
	void requestTopicDetail(int id) {
		sendRequest(new FindMicCourseByTopicRequest(id, userInfo.schoolId, userInfo.userId, 1));
	}

	@Override
	public void onRequestFinished(int requestType, ProtocolRequest request) {
		switch (requestType) {
		case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
			handler.sendEmptyMessage(4097);
			break;
		case 263:
			if (request instanceof FindMicCourseByTopicRequest) {
				// The request's total goes into arg1 and its sent count into arg2, both as ints.
				Message message = Message.obtain();
				message.what = 263;
				message.arg1 = ((FindMicCourseByTopicRequest) request).getTotal();
				message.arg2 = ((FindMicCourseByTopicRequest) request).getSended();
				handler.sendMessage(message);
			}
			break;
		case Event.EVENT_ADD_WILL_TEACH_FAILED:
			if (request instanceof AddOrRemoveWillTeachRequest) {
				errorMessage = ((AddOrRemoveWillTeachRequest) request)
						.getErrorMessage();
			}
			handler.sendEmptyMessage(4098);
			break;
		case Event.EVENT_GET_TOPICBYID_SUCCESS:
			if (request instanceof GetTopicByIdRequest) {
				// The topic is replaced before the message is posted, so the handler sees the
				// fetched topic.
				topic = ((GetTopicByIdRequest) request).getTopic();
			}
			handler.sendEmptyMessage(Event.EVENT_GET_TOPICBYID_SUCCESS);
			break;
		case Event.EVENT_GET_TOPICBYID_FAILED:
			handler.sendEmptyMessage(Event.EVENT_GET_TOPICBYID_FAILED);
			break;

		case Event.EVENT_REMOVE_WILL_TEACH_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_REMOVE_WILL_TEACH_SUCCESS);
			break;
		case Event.EVENT_REMOVE_WILL_TEACH_FAILD:
			handler.sendEmptyMessage(Event.EVENT_REMOVE_WILL_TEACH_SUCCESS);
			break;
			
		case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
			if (request instanceof ImUserInfoRequest) {
				// Storing the account on student lets the rb_send_message case skip the lookup
				// next time.
				student.account = ((ImUserInfoRequest) request).getAccount();
			}
			AppLogger.debug("---------mStudent.account = " + student.account);
			handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_SUCCESS);
			break;
		case Event.EVENT_GET_IM_USER_INFO_FAIL:
			if (request instanceof ImUserInfoRequest) {
				pupilAccount = ((ImUserInfoRequest) request).getErrorMessage();
			}
			handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
			break;
		case 264:
			handler.sendEmptyMessage(264);
			break;
	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so that a subscription that was never set, or is already disposed, is skipped.
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Needs a non-null topic and bound views. The synced-student row shows the size of
	 * topic.studentInfos, or is hidden when that list is null or empty.
	 */
	final void refreshViews() {
		if (topic.studentInfos != null && !topic.studentInfos.isEmpty()) {
			syncStudentsLayout.setVisibility(View.VISIBLE);
			syncStudentNumberView.setText(String
					.valueOf(topic.studentInfos.size()));
		} else {
			syncStudentsLayout.setVisibility(View.GONE);
		}

		if (!showSimilarTopicNumber) {
			if (!TextUtils.isEmpty(similarityCountText)) {
				try {
					// The similar count is shown as one less than the stored number: "4" shows 3.
					// Counts of 0 or 1 leave the row as it was, and text that is not a number is
					// caught and only logged.
					int number = Integer.parseInt(similarityCountText);
					if (number > 1) {
						similarTopicLayout.setVisibility(View.VISIBLE);
						similarTopicCountView.setText(String
								.valueOf(number - 1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (topic.getSimilarTopicCount() > 1) {
						similarTopicLayout.setVisibility(View.VISIBLE);
						int simiInt = topic.getSimilarTopicCount() - 1;
						similarTopicCountView.setText(String.valueOf(simiInt));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		String name = "";
		String headerUrl = "";
		// The student's realName wins, then pupilUserName; without a student the topic's own name
		// and picture are used.
		if (student != null) {
			name = TextUtils.isEmpty(student.realName) ? student.pupilUserName
					: student.realName;
			headerUrl = student.pupilHeaderPic;
		} else {
			name = topic.getPupilUsername();
			headerUrl = topic.getPupilHeaderPic();
		}

		if (!isLibraryMode) {
			usernameView.setText(name);
			if (!TextUtils.isEmpty(headerUrl)) {
				// The avatar URL is the download base address plus the file name taken from the
				// stored path.
				String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
						+ FileUtils
								.getFileName(headerUrl);
				ImageLoader.getInstance().displayImage(url, headerImageView,
						avatarOptions);
			}
			knowledgeView.setText(topic.getKnowledgePoint());
		} 
		answerTextView.setText(TextUtils.isEmpty(topic.getTextAnswer()) ? ""
				: (topic.getTextAnswer()));
		// The error count is shown with the suffix " 次", for example 3 becomes "3 次".
		faultNumberView.setText(TextUtils.isEmpty(topic.getErrorNum() + "") ? "0 次"
				: (topic.getErrorNum() + " 次"));
		summaryView.setText(TextUtils.isEmpty(topic.getSurmmarize()) ? ""
				: (topic.getSurmmarize()));
		String importance = topic.getImportance();
		if (!TextUtils.isEmpty(importance)) {
			for (int i = 0; i < importanceLevels.length; i++) {
				if (importance.equals(importanceLevels[i])) {
					importanceBar.setRating(i + 1);
					break;
				}
			}
		}
		// Tags are rebuilt on each refresh, so repeated calls do not pile up tags.
		fillKnowledgeTags();

		// 设置下题目
      String topicUrl = null;
      // One entry shows slot 1 and hides 2 and 3; two entries show 1 and 2 and hide 3; three
      // entries show all three; any other count changes nothing. For example, "a.png,b.png" loads
      // base+"a.png" and base+"b.png". Each load goes through imageLoadingListener, which resizes
      // the view.
      if (topic != null && !TextUtils.isEmpty(topic.getTopicUrl())) {
          if (topic.getTopicUrl().contains(",")) {
              String[] ss = topic.getTopicUrl().split(",");
              if (ss.length == 2) {
                  topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[0]);
                  ImageLoader.getInstance().displayImage(topicUrl, topicImageView1,
                          topicImageOptions, imageLoadingListener);
                  topicImageView1.setVisibility(View.VISIBLE);
                  topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[1]);
                  ImageLoader.getInstance().displayImage(topicUrl, topicImageView2,
                          topicImageOptions, imageLoadingListener);
                  topicImageView2.setVisibility(View.VISIBLE);
                  topicImageView3.setVisibility(View.GONE);
              } else if (ss.length == 3) {
                  topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[0]);
                  ImageLoader.getInstance().displayImage(topicUrl, topicImageView1,
                          topicImageOptions, imageLoadingListener);
                  topicImageView1.setVisibility(View.VISIBLE);
                  topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[1]);
                  ImageLoader.getInstance().displayImage(topicUrl, topicImageView2,
                          topicImageOptions, imageLoadingListener);
                  topicImageView2.setVisibility(View.VISIBLE);
                  topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[2]);
                  ImageLoader.getInstance().displayImage(topicUrl, topicImageView3,
                          topicImageOptions, imageLoadingListener);
                  topicImageView3.setVisibility(View.VISIBLE);
              }
          } else {
              topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                      .getFileName(topic.getTopicUrl());
              ImageLoader.getInstance().displayImage(topicUrl, topicImageView1,
                      topicImageOptions, imageLoadingListener);
              topicImageView1.setVisibility(View.VISIBLE);
              topicImageView2.setVisibility(View.GONE);
              topicImageView3.setVisibility(View.GONE);
          }
      }

      // 设置下答案
      String answerUrl = null;
      // Answer images follow the same one-to-three entry rule, but the whole answer container is
      // hidden when there is no answer URL.
      if (topic != null && !TextUtils.isEmpty(topic.getAnswerUrl())) {
          answerContainer.setVisibility(View.VISIBLE);
          if (topic.getAnswerUrl().contains(",")) {
              String[] ss = topic.getAnswerUrl().split(",");
              if (ss.length == 2) {
                  answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[0]);
                  ImageLoader.getInstance().displayImage(answerUrl, answerImageView1,
                          topicImageOptions, imageLoadingListener);
                  answerImageView1.setVisibility(View.VISIBLE);

                  answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[1]);
                  ImageLoader.getInstance().displayImage(answerUrl, answerImageView2,
                          topicImageOptions, imageLoadingListener);
                  answerImageView2.setVisibility(View.VISIBLE);
                  answerImageView3.setVisibility(View.GONE);
              } else if (ss.length == 3) {
                  answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[0]);
                  ImageLoader.getInstance().displayImage(answerUrl, answerImageView1,
                          topicImageOptions, imageLoadingListener);
                  answerImageView1.setVisibility(View.VISIBLE);
                  answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[1]);
                  ImageLoader.getInstance().displayImage(answerUrl, answerImageView2,
                          topicImageOptions, imageLoadingListener);
                  answerImageView2.setVisibility(View.VISIBLE);
                  answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                          .getFileName(ss[2]);
                  ImageLoader.getInstance().displayImage(answerUrl, answerImageView3,
                          topicImageOptions, imageLoadingListener);
                  answerImageView3.setVisibility(View.VISIBLE);
              }
          } else {
              answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                      .getFileName(topic.getAnswerUrl());
              ImageLoader.getInstance().displayImage(answerUrl, answerImageView1,
                      topicImageOptions, imageLoadingListener);
              answerImageView1.setVisibility(View.VISIBLE);
              answerImageView2.setVisibility(View.GONE);
              answerImageView3.setVisibility(View.GONE);
          }
      } else {
          answerContainer.setVisibility(View.GONE);
      }
	}

	/**
	 * Adds one read-only tag per comma-separated point, so "A,B" adds two tags. Tags already in
	 * the container are removed first.
	 */
	private void fillKnowledgeTags() {
		tagContainer.removeAllViews();
		if (topic != null && !TextUtils.isEmpty(topic.getKnowledgePoint())) {
			if (!TextUtils.isEmpty(topic.getKnowledgePoint())) {
				String[] ss = new String[1];
				if (topic.getKnowledgePoint().contains(",")) {
					ss = topic.getKnowledgePoint().split(",");
				}else {
					ss[0] = topic.getKnowledgePoint();
				}
				for (int i = 0; i < ss.length; i++) {
					// Each tag is inflated from tag_view with its delete label hidden and its
					// checkbox unchecked and not clickable, so the tags are display-only.
					View vv = getLayoutInflater().inflate(R.layout.tag_view,
							null);
					CheckBox cb = (CheckBox) vv.findViewById(R.id.tag_content);
					TextView tv = (TextView) vv.findViewById(R.id.tag_del);
					tv.setVisibility(View.GONE);
					cb.setText(ss[i]);
					cb.setChecked(false);
					cb.setClickable(false);
					tagContainer.addView(vv);
				}

			}
		}
	}

	/**
	 * Binds every view field and makes this activity the click listener; onCreate calls it right
	 * after setContentView, and every other method that touches a view relies on it.
	 */
	public void initViews() {
		imageCacheHelper = new FileUtils(this);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.title_topic_detail);

		libraryCheckBox = (CheckedTextView) findViewById(R.id.txt_add_will);
		libraryCheckBox.setVisibility(View.VISIBLE);
		libraryCheckBox.setOnClickListener(this);

		syncStudentsLayout = findViewById(R.id.sync_this_topic_students_layout);
		syncStudentsLayout.setOnClickListener(this);
		syncStudentNumberView = (TextView) findViewById(R.id.sync_topic_stu_number);

		tagContainer = (AutoLineRadioGroup) findViewById(R.id.topic_detail_autoline_radiogroup);

		topicImageView1 = (ImageView) findViewById(R.id.topic_detail_topic_view);// 题目1
		topicImageView1.setOnClickListener(this);
		topicImageView2 = (ImageView) findViewById(R.id.topic_detail_topic_view1);// 题目2
		topicImageView2.setOnClickListener(this);
		topicImageView3 = (ImageView) findViewById(R.id.topic_detail_topic_view2);// 题目3
		topicImageView3.setOnClickListener(this);

		answerImageView1 = (ImageView) findViewById(R.id.topic_detail_answer_content_iv);// 答案1
		answerImageView1.setOnClickListener(this);
		answerImageView2 = (ImageView) findViewById(R.id.topic_detail_answer_content_iv1);// 答案2
		answerImageView2.setOnClickListener(this);
		answerImageView3 = (ImageView) findViewById(R.id.topic_detail_answer_content_iv2);// 答案3
		answerImageView3.setOnClickListener(this);
		answerTextView = (TextView) findViewById(R.id.topic_detail_answer_content_tv);
		faultNumberView = (TextView) findViewById(R.id.topic_detail_fault_number_tv);
		summaryView = (TextView) findViewById(R.id.topic_detail_summary_tv);
		importanceBar = (RatingBar) findViewById(R.id.topic_detail_importance);
		answerContainer = (LinearLayout) findViewById(R.id.topic_detail_answer_container_ll);
		headerImageView = (CircleImageView) findViewById(R.id.topic_detail_userheader);
		usernameView = (TextView) findViewById(R.id.topic_detail_username);
		knowledgeView = (TextView) findViewById(R.id.topic_detail_knowledge);
		similarTopicLayout = (RelativeLayout) findViewById(R.id.rl_simility_topic);
		similarTopicLayout.setOnClickListener(this);
		similarTopicCountView = (TextView) findViewById(R.id.tv_simility_topic_number);
		viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);
		findViewById(R.id.rb_send_message).setOnClickListener(this);
		findViewById(R.id.rb_send_micro_course).setOnClickListener(this);
		findViewById(R.id.rb_send_mic_from_library).setOnClickListener(this);
		findViewById(R.id.rb_send_study_plan).setOnClickListener(this);

		relatedMicLayout = (RelativeLayout) findViewById(R.id.rl_related_mic_number);
		relatedMicLayout.setOnClickListener(this);
		sendMicLayout = (RelativeLayout) findViewById(R.id.rl_send_mic_number);
		sendMicLayout.setOnClickListener(this);
		relatedMicNumberView = (TextView) findViewById(R.id.tv_related_number);
		sendMicNumberView = (TextView) findViewById(R.id.tv_send_number);

		headerLayout = findViewById(R.id.topic_detail_header_layout);

		findViewById(R.id.sync_to_other_student).setOnClickListener(this);// 同步给其他学生
	}

	/** 图片加载完成后按屏幕宽度等比缩放显示 */
	private static final class ImageWidthListener extends
			SimpleImageLoadingListener {
		@Override
		public final void onLoadingComplete(String url, View imageView, Bitmap loadedImage) {
	     if(loadedImage!=null && imageView!=null){
	    	 ImageView image=(ImageView) imageView;
	    	 ViewGroup.LayoutParams lp=image.getLayoutParams();
	    	 // The width is the screen width minus 31 density-scaled pixels, and the height keeps
	    	 // the bitmap's aspect ratio. On a 1080-pixel screen with density 3, the width is
	    	 // 1080-93=987, and a 600x400 bitmap gets a height of 987/600*400=658.
	    	 lp.width=CommonUtils.screenWidth-(int)(31f*CommonUtils.density);
	    	 lp.height=(int)((float)lp.width/loadedImage.getWidth()*loadedImage.getHeight());
	    	 image.setLayoutParams(lp);
	     }
		}
	}

	/**
	 * One listener instance is shared by all six image slots.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageWidthListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		initViews();
		topicImageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.topic_load_fail).showImageOnLoading(R.drawable.topic_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.build();

		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.studentself).showImageOnLoading(R.drawable.topic_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		// Without a current user, only a toast is shown and onCreate stops, so no topic is loaded.
		userInfo = getCurrentUser();
		if (userInfo == null) {
			showToast(getString(R.string.something_wrong));
			return;
		}

		// Non-teachers do not see the action bar held by viewAnimator.
		if (!"teacher".equals(userInfo.userType)) {
			viewAnimator.setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		showSimilarTopicNumber = intent.getBooleanExtra(
				"isShowSimilityTopicNumber", false);
		similarityCountText = intent
				.getStringExtra("similarity_topic_count");
		classId = intent.getIntExtra("mClsId", -1);

		boolean isInLibary = intent.getBooleanExtra("isInLibary", false);
		// The "isInLibary" extra sets the toggle's starting state, and sendLibraryChange later
		// reports the toggle as it stands.
		libraryCheckBox.setChecked(isInLibary);
		topic = (CreateTopicInfo) intent.getSerializableExtra("topicinfo");

		student = (StudentInfo) intent.getSerializableExtra("stuInfo");

		topicId = intent.getStringExtra("topicId");

		// A topic extra with bit 8 or bit 16 set in its flag takes the ApiClient path and returns
		// early. Any other topic extra is drawn at once and its counts are requested. With no
		// topic extra, the non-empty topicId extra is fetched from the server.
		if (topic != null) {
			int flag = topic.getFlag();
			// For example, a flag of 24 has both bits set and a flag of 2 has neither.
			if ((flag & 0x00000008) == 8 || (flag & 0x00000010) == 16) {
				headerLayout.setVisibility(View.GONE);
				libraryCheckBox.setVisibility(View.GONE);
				topicFlag = topic.getFlag();
				tempClassId = topic.tempClassId;
				viewAnimator.setVisibility(View.VISIBLE);
				// Shows the animator's second child, even for non-teachers, whose animator was
				// hidden just above.
				viewAnimator.setDisplayedChild(1);

				isLibraryMode = true;

				showLoading(true);
				ApiClient.getInstance().getTeacherTopicDetail(topic.getTopicId())
						.map(new ParseTopicInfoFunction(this))
						.subscribe(new CreateTopicObserver(this));
				return;
			}

			showLoadingDialog();
			// topicId takes getId() while the count request uses getTopicId(); the two ids are
			// used separately throughout.
			topicId = String.valueOf(topic.getId());
			requestTopicDetail(topic.getTopicId());
			refreshViews();
			return;
		}
		if (!TextUtils.isEmpty(topicId)) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				showLoadingDialog();
				GetTopicByIdRequest request = new GetTopicByIdRequest(topicId,
						userInfo.userId);
				// The class similar count is requested only when a class id came with the intent.
				if(classId != -1){
					request.enableClassSimilarCount();
				}
				sendRequest(request);
				// Integer.valueOf throws on a topicId that is not a plain number.
				requestTopicDetail(Integer.valueOf(topicId));
			} else {
				showToast(getString(R.string.no_network));
			}
		}

	}

}
