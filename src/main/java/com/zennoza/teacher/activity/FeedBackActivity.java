/*
 * A screen where a teacher reads a student's submitted study-plan text and sends a reply. onCreate
 * takes a StudyPlanInfo and a StudentInfo from the launching intent and shows the student's text.
 * onClick checks both sides and sends a StudyPlanFeedbackRequest through the base class's
 * sendRequest. The outcome comes back in onRequestFinished, which only passes the success or
 * failure event code on to a FeedBackHandler.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.StudyPlanFeedbackRequest;

/**
 * 
 * 描述:给学生反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {

	private TextView backButton;

	private TextView titleView;

	private TextView feedbackContentView;

	private EditText feedbackInput;
	private TextView submitView;

	private StudyPlanInfo studyPlan;
	private StudentInfo studentInfo;

	/**
	 * Built with this activity. Only bare event codes are posted to it, so the reaction to a
	 * submit result lives in FeedBackHandler.
	 */
	private Handler handler = new FeedBackHandler(this);

	@Override
	public final void onRequestFinished(final int action, final ProtocolRequest request) {
		// Only the two submit-feedback events are forwarded. Every other action code is ignored.
		switch (action) {
		case Event.EVENT_SUBMIT_FEEDBACK_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_SUBMIT_FEEDBACK_SUCCESS);
			break;
		case Event.EVENT_SUBMIT_FEEDBACK_FAILD:
			handler.sendEmptyMessage(Event.EVENT_SUBMIT_FEEDBACK_FAILD);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit_teacher_feedback:
			// A reply is refused until the student has submitted something. A null or empty
			// studentFeedback shows a toast saying the student has not submitted yet, and no
			// request is built.
			if (TextUtils.isEmpty(studentInfo.studentFeedback)) {
				showToast("学生暂未提交信息，不能进行反馈");
				return;
			}
			// The input is trimmed, so text of only spaces counts as empty and shows the "please
			// fill in" toast instead of sending.
			String feedbackContent = feedbackInput.getText().toString().trim();
			if (TextUtils.isEmpty(feedbackContent)) {
				showToast("请填写反馈内容");
			} else {
				// The request carries the whole study plan, the student's pupilId and the trimmed
				// reply.
				StudyPlanFeedbackRequest request = new StudyPlanFeedbackRequest(studyPlan,
						studentInfo.pupilId, feedbackContent);
				sendRequest(request);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("学习单");

		feedbackContentView = (TextView) findViewById(R.id.tv_stu_feedback_content);
		feedbackInput = (EditText) findViewById(R.id.et_teacher_feedback);

		submitView = (TextView) findViewById(R.id.tv_submit_teacher_feedback);
		submitView.setOnClickListener(this);

		Intent intent = getIntent();
		// Both extras must be put under exactly these keys by the caller. A missing key gives null
		// here.
		studyPlan = (StudyPlanInfo) intent.getSerializableExtra("studyPlan");
		studentInfo = (StudentInfo) intent.getSerializableExtra("studentInfo");
		// If the student is missing or the feedback is empty, the view keeps whatever text the
		// layout gives it.
		if (studentInfo != null && !TextUtils.isEmpty(studentInfo.studentFeedback)) {
			feedbackContentView.setText(studentInfo.studentFeedback);
		}

	}
}
