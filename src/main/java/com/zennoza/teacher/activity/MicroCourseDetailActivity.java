package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

/**
 * 微课预览：MicroCourseActivity 编好的微课（course_info），确认后保存或发送。
 */
public class MicroCourseDetailActivity extends BaseActivity {

	UserInfo userInfo;
	MicroCourseInfo courseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_course_detail);
		userInfo = getCurrentUser();
		initViews();
	}

	public void initViews() {
		courseInfo = (MicroCourseInfo) getIntent().getSerializableExtra("course_info");
		findViewById(R.id.btn_back).setOnClickListener(this);
		if (courseInfo != null) {
			((TextView) findViewById(R.id.txt_title)).setText(courseInfo.title);
			((TextView) findViewById(R.id.micro_course_desc)).setText(courseInfo.description);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}

	/** A message with one button that closes it. */
	final void showTipsDialog(String message) {
		new CustomAlertDialog.Builder(this).setTitle(R.string.text_warning).setMessage(message)
				.setNegativeButton(R.string.buttonOK, null).create().show();
	}

	/** The course went out as the answer: back to the question with RESULT_OK. */
	final void onAnswerSent() {
		setResult(RESULT_OK);
		finish();
	}
}
