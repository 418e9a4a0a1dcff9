/*
 * Shows a public class's students in two switchable lists, each a fragment placed under a
 * two-button radio group whose labels are replaced in onCreate. onCreate reads the class id,
 * recovers any fragments the framework restored by tag, then shows the fragment for the checked
 * button. Later checks reach the same showFragment method through onCheckedChanged. Each fragment
 * is added once and afterwards only shown or hidden, so switching tabs keeps each list's state.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.PublicClassStuListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class PublicClassStuListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private TextView btn_back;
	private int publicClassId;

	private RadioGroup rg_micro_course;
	private PublicClassStuListFragment myCourseFragment;
	private PublicClassStuListFragment allCourseFragment;
	
	/**
	 * The id travels under the "public_class_id" extra, which onCreate reads back.
	 */
	public static void start(Activity context, int publicClassId) {
		Intent intent = new Intent(context, PublicClassStuListActivity.class);
		intent.putExtra("public_class_id", publicClassId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_stu_list);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		// A missing extra gives 0, and that value is passed to both fragments unchanged.
		publicClassId = getIntent().getIntExtra("public_class_id", 0);
		
		rg_micro_course = (RadioGroup) findViewById(R.id.rg_micro_course);
		rg_micro_course.setVisibility(View.VISIBLE);
		rg_micro_course.setOnCheckedChangeListener(this);
		
		RadioButton rb_my_course = (RadioButton) findViewById(R.id.my_mciro_course);
		rb_my_course.setText("已加学校");
		RadioButton rb_all_course = (RadioButton) findViewById(R.id.all_micro_course);
		rb_all_course.setText("未加学校");
		
		// After recreation the fragment manager has already re-added fragments under these tags,
		// so looking them up stops showFragment from adding a second copy.
		if (savedInstanceState != null) {
			myCourseFragment = (PublicClassStuListFragment) getFragmentManager().findFragmentByTag("my_course");
			allCourseFragment = (PublicClassStuListFragment) getFragmentManager().findFragmentByTag("all_course");
		}
		
		// With no button checked the id is -1, which hits the default branch, and no list appears
		// until the user picks one.
		showFragment(rg_micro_course.getCheckedRadioButtonId());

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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showFragment(checkedId);

	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
	}
	
	/**
	 * The fragment for the checked button is shown and the other is hidden in one transaction. On
	 * first use the fragment is created with true for the first button or false for the second,
	 * under the tag that onCreate looks up. The background level is 0 for the first button and 1
	 * for the second.
	 */
	private void showFragment(int checkedId) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (checkedId) {
		case R.id.my_mciro_course:
			if (myCourseFragment == null) {
				myCourseFragment = PublicClassStuListFragment.newInstance(true, publicClassId);
				transaction.add(R.id.ll_student_container, myCourseFragment, "my_course");
			} else {
				transaction.show(myCourseFragment);
			}
			if (allCourseFragment != null) {
				transaction.hide(allCourseFragment);
			}
			Drawable background1 = rg_micro_course.getBackground();
			if (background1 != null) {
				background1.setLevel(0);
			}
			transaction.commit();
			break;
		case R.id.all_micro_course:
			if (allCourseFragment == null) {
				allCourseFragment = PublicClassStuListFragment.newInstance(false, publicClassId);
				transaction.add(R.id.ll_student_container, allCourseFragment, "all_course");
			} else {
				transaction.show(allCourseFragment);
			}
			if (myCourseFragment != null) {
				transaction.hide(myCourseFragment);
			}
			Drawable background2 = rg_micro_course.getBackground();
			if (background2 != null) {
				background2.setLevel(1);
			}
			transaction.commit();
			break;
		default:
			break;
		}
	}
}
