/*
 * Shows one of two student lists in the container stu_manage_layout, switched by a radio group
 * whose two buttons get their labels in onCreate. Each list is a StudentManageFragement told which
 * list it is by the "class_type" argument: 0 for the my_mciro_course button and 1 for the
 * all_micro_course button. The class_type 0 list is added at start. switchFragment creates the
 * other list on first use, and later switches only hide and show the existing fragments.
 */
package com.zennoza.teacher.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.StudentManageFragement;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class StudentManageActivity extends BaseActivity {

	RadioGroup courseRadioGroup;
	/**
	 * Each fragment is created at most once and then kept, so switching tabs hides and shows it
	 * rather than re-creating it.
	 */
	StudentManageFragement myCourseFragment;
	StudentManageFragement allCourseFragment;

	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_manage);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		courseRadioGroup = (RadioGroup) findViewById(R.id.rg_micro_course);
		courseRadioGroup.setVisibility(View.VISIBLE);
		courseRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

		RadioButton rb = (RadioButton) findViewById(R.id.my_mciro_course);
		rb.setText(R.string.text_has_add_class);

		rb = (RadioButton) findViewById(R.id.all_micro_course);
		rb.setText(R.string.text_no_add_class);

		// Adds the class_type 0 list at start, so a list is on screen before any radio button
		// changes.
		if (myCourseFragment == null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			myCourseFragment = new StudentManageFragement();
			Bundle b = new Bundle();
			b.putInt("class_type", 0);
			myCourseFragment.setArguments(b);
			transaction.add(R.id.stu_manage_layout, myCourseFragment);
			transaction.commit();
		}
	}

	/**
	 * 根据选中的RadioButton切换已加入/未加入班级的学生列表.
	 */
	void switchFragment(int checkedId) {
		// Any visible fragment is hidden first, so at most one list is visible after the commit;
		// the isVisible checks skip fragments that are not yet added.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (myCourseFragment != null && myCourseFragment.isVisible()) {
			transaction.hide(myCourseFragment);
		}
		if (allCourseFragment != null && allCourseFragment.isVisible()) {
			transaction.hide(allCourseFragment);
		}
		switch (checkedId) {
		// For example, the first check of all_micro_course hides the class_type 0 list and adds a
		// new class_type 1 fragment to the same container; later checks only show it again.
		case R.id.all_micro_course:
			if (allCourseFragment == null) {
				allCourseFragment = new StudentManageFragement();
				Bundle b = new Bundle();
				b.putInt("class_type", 1);
				allCourseFragment.setArguments(b);
				transaction.add(R.id.stu_manage_layout, allCourseFragment);
			} else {
				transaction.show(allCourseFragment);
			}
			// The transaction is not committed yet, so a fragment created in this call still
			// reports isAdded false here.
			AppLogger.debug("StudengManageActivity----hasAddClassFragment isAdded=" + allCourseFragment.isAdded());
			break;
		case R.id.my_mciro_course:
			if (myCourseFragment == null) {
				myCourseFragment = new StudentManageFragement();
				Bundle b = new Bundle();
				b.putInt("class_type", 0);
				myCourseFragment.setArguments(b);
				transaction.add(R.id.stu_manage_layout, myCourseFragment);
			} else {
				transaction.show(myCourseFragment);
			}
			AppLogger.debug("StudengManageActivity----hasAddClassFragment isAdded=" + myCourseFragment.isAdded());
			break;
		// An unknown id still commits the hides, leaving no list visible.
		default:
			break;
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Request results are not handled on this screen.
	 */
	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {

	}

	/**
	 * Built when the object is constructed, so it already exists when onCreate registers it on the
	 * radio group.
	 */
	private android.widget.RadioGroup.OnCheckedChangeListener checkedChangeListener = new StudentManageCheckListener(this);
	
}
