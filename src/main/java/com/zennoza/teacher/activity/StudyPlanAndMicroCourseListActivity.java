/*
 * Hosts a micro course fragment and a study plan fragment in one container, switched by a
 * two-button radio group. The "operate" extra decides the opening tab and what each fragment is
 * given: 1 and 3 pass a ClassInfo, 2 and 4 pass a student id, 1 and 2 open the micro course tab,
 * and 3 and 4 open the study plan tab. switchTab creates each fragment once, then hides and shows
 * the fragments, sets the title and sets the tab group's background level. An XListView with a
 * StudyPlanAdapter and a search watcher are also set up here.
 */
package com.zennoza.teacher.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudyPlanAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.MicroCourseFragment;
import com.zennoza.teacher.fragment.StudyPlanFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomSearchEditText;
import com.zennoza.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习单和微课列表
 */
public class StudyPlanAndMicroCourseListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView backButton;
	private TextView titleView;

	private XListView listView;
	private StudyPlanAdapter adapter;
	RadioGroup tabGroup;
	MicroCourseFragment microCourseFragment;
	StudyPlanFragment studyPlanFragment;

	private ClassInfo classInfo;

	UserInfo userInfo;

	/**
	 * -1 when the "stuId" extra is missing.
	 */
	private int stuId;

	/**
	 * 1, 3: 班级的微课和学习单; 2, 4: 学生的微课和学习单
	 */
	int operateType;

	private List<StudyPlanInfo> planList = new ArrayList<StudyPlanInfo>();

	private TextWatcher textWatcher = new StudyPlanListSearchWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_plan_list);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("学习单");

		listView = (XListView) findViewById(R.id.lv_study_plan_list);
		// The list can only pull up to load more; pull-to-refresh is off.
		listView.disablePullRefresh();
		listView.enablePullLoad();
		listView.setFocusable(false);
		listView.setOnItemClickListener(this);
		CustomSearchEditText searchEditText = (CustomSearchEditText) findViewById(R.id.micro_course_lib_search_et);
		searchEditText.setTextWatcher(textWatcher);

		tabGroup = (RadioGroup) findViewById(R.id.study_plan_rg);
		tabGroup.setOnCheckedChangeListener(this);

		userInfo = getCurrentUser();
		Intent intent = this.getIntent();
		// A missing extra gives 0, which reaches the default branch: no tab is checked and no
		// fragment is added.
		operateType = intent.getIntExtra("operate", 0);
		switch (operateType) {
		case 1:// 班级微课内容

			classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
			// The listener is already registered, so when the check changes, check() runs
			// switchTab through onCheckedChanged; the explicit call then finds the fragment
			// already created and only hides and shows it again.
			tabGroup.check(R.id.study_plan_micro_cource_rb);
			switchTab(R.id.study_plan_micro_cource_rb);

			break;
		case 2:
			// The id is passed on to the fragments as read, including -1 when it is missing.
			stuId = intent.getIntExtra("stuId", -1);
			tabGroup.check(R.id.study_plan_micro_cource_rb);
			switchTab(R.id.study_plan_micro_cource_rb);
			break;
		case 3:
			classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
			tabGroup.check(R.id.study_plan_study_plan_rb);
			switchTab(R.id.study_plan_study_plan_rb);
			break;
		case 4:
			stuId = intent.getIntExtra("stuId", -1);
			tabGroup.check(R.id.study_plan_study_plan_rb);
			switchTab(R.id.study_plan_study_plan_rb);
			break;

		default:
			break;
		}

		adapter = new StudyPlanAdapter(this, planList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		startActivity(new Intent(this, StudyPlanDetailActivity.class));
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
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
	}

	/**
	 * 切换Tab标签.
	 * 
	 * @param index
	 *            选中的RadioButton id.
	 */
	private void switchTab(int index) {
		// Both fragments are hidden whether or not they are visible, and the chosen one is then
		// shown or added, so only the chosen tab is visible.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		if (microCourseFragment != null) {
			transaction.hide(microCourseFragment);
		}

		if (studyPlanFragment != null) {
			transaction.hide(studyPlanFragment);
		}

		switch (index) {
		case R.id.study_plan_micro_cource_rb:

			titleView.setText(getString(R.string.text_micro_course));

			if (microCourseFragment == null) {
				microCourseFragment = new MicroCourseFragment();
				Bundle b = new Bundle();

				// Class modes give type 2222 with the class id as a string plus the ClassInfo
				// object; student modes give type 3333 with the id as a string, for example stuId
				// 57 becomes "57".
				if (operateType == 1 || operateType == 3) {
					b.putInt("type", 2222);
					b.putString("classId", classInfo.classId + "");
					b.putSerializable("classInfo", classInfo);
				} else if (operateType == 2 || operateType == 4) {
					b.putInt("type", 3333);
					b.putString("stuId", stuId + "");
				}

				microCourseFragment.setArguments(b);
				transaction.add(R.id.study_plan_content, microCourseFragment);

			} else {
				transaction.show(microCourseFragment);
			}
			// Each case commits its own transaction; an unknown id reaches default, where nothing
			// is committed and the hides never take effect.
			transaction.commit();

			// Level 0 marks the micro course tab and level 1 the study plan tab, for a background
			// that draws differently by level.
			Drawable d = tabGroup.getBackground();
			if (d != null) {
				d.setLevel(0);
			}

			break;
		case R.id.study_plan_study_plan_rb:
			titleView.setText(getString(R.string.text_study_plan));
			if (studyPlanFragment == null) {

				studyPlanFragment = new StudyPlanFragment();
				Bundle b = new Bundle();
				// The study plan fragment gets the raw operate code, plus stuId as an int for 2
				// and 4 or the ClassInfo object for 1 and 3.
				b.putInt("operate", operateType);
				if (operateType == 4 || operateType == 2)
					b.putInt("stuId", stuId);
				else if (operateType == 3 || operateType == 1)
					b.putSerializable("classInfo", classInfo);

				studyPlanFragment.setArguments(b);
				transaction.add(R.id.study_plan_content, studyPlanFragment);
			} else {
				transaction.show(studyPlanFragment);
			}
			transaction.commit();

			Drawable d1 = tabGroup.getBackground();
			if (d1 != null) {
				d1.setLevel(1);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every change of the checked button, including the one from check() in onCreate, goes
		// through switchTab.
		switchTab(checkedId);

	}

}
