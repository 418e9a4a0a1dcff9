/*
 * Builds a student detail screen: a title, a back button, four label and value rows, a classes
 * view and a remove view. onClick finishes the activity on back. On remove it shows a confirmation
 * dialog whose OK and cancel buttons are handled by listener objects that receive this activity.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

public class StudentManageDetailActivity extends BaseActivity {

	private TextView realNameView;
	private TextView userNameView;
	private TextView gradeView;
	private TextView phoneNumberView;

	private TextView classesView;

	private TextView backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_manage_detail);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_stu_detail);

		removeView = findViewById(R.id.stu_manage_detail_remove);
		removeView.setOnClickListener(this);

		// Every row layout contains the same item_title and item_detail ids, so each lookup is
		// scoped to its row view v; a lookup on the whole activity would return the first row's
		// child.
		View v = findViewById(R.id.stu_manage_real_name_layout);
		((TextView) v.findViewById(R.id.item_title)).setText(R.string.text_stu_detail_real_name);
		realNameView = (TextView) v.findViewById(R.id.item_detail);

		v = findViewById(R.id.stu_manage_user_name_layout);
		((TextView) v.findViewById(R.id.item_title)).setText(R.string.text_stu_detail_user_name);
		userNameView = (TextView) v.findViewById(R.id.item_detail);

		v = findViewById(R.id.stu_manage_grade_layout);
		((TextView) v.findViewById(R.id.item_title)).setText(R.string.text_stu_detail_grade);
		gradeView = (TextView) v.findViewById(R.id.item_detail);

		v = findViewById(R.id.stu_manage_phone_number_layout);
		((TextView) v.findViewById(R.id.item_title)).setText(R.string.text_stu_detail_phone_number);
		phoneNumberView = (TextView) v.findViewById(R.id.item_detail);

		classesView = (TextView) findViewById(R.id.stu_manage_classes);
		classesView.setOnClickListener(this);
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.stu_manage_detail_remove:
			// The dialog is built and shown in one chain; the OK button goes to
			// StudentManageDetailCancelListener and the cancel button to
			// StudentManageDetailDialogListener.
			new CustomAlertDialog.Builder(StudentManageDetailActivity.this).setTitle("提示").setMessage(" 确定从学校中删除该同学吗?")
					.setPositiveButton(R.string.buttonOK, new StudentManageDetailCancelListener(this))
					.setNegativeButton(R.string.buttonCancle, new StudentManageDetailDialogListener(this)).create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Assigned in onCreate before its click listener is set; declaring the field here has no
	 * effect on that order.
	 */
	private View removeView;

}
