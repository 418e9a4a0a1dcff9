/*
 * Hosts two tabs of micro courses, all courses and the user's own courses, each as a
 * MicroCourseFragment that is added once and then hidden or shown, so its loaded list and
 * selections survive tab switches. Select mode is on only when the intent's "selectMicroCourse"
 * extra equals that same string. In that mode the confirm button returns the current tab's
 * selected courses as the "micList" result. Otherwise confirm runs a sync on the current tab. The
 * receiverId, subjectId and keyword fields are read by loadCourses to choose how a tab reloads.
 * Back presses first close an open filter before leaving the screen.
 */
package com.zennoza.teacher.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.MicroCourseFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.TeacherFilterWindow2;

import java.util.ArrayList;

public class MicroCourseLibraryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private TextView backButton;
	RadioGroup tabGroup;
	Button primaryButton;
	Button secondaryButton;
	private View createView;
	MicroCourseFragment allCourseFragment;
	private boolean selectMode;
	private TextView confirmView;
	MicroCourseFragment myCourseFragment;
	UserInfo userInfo;
	String subjectId;
	 String receiverId;
	boolean isPending;
	 String keyword;
	/**
	 * These listeners are built around this activity and reach its fields and methods from
	 * outside, which is why several fields are package-visible.
	 */
	private TextWatcher searchWatcher = new MicroCourseLibrarySearchWatcher(this);
	private TeacherFilterWindow2.OnFilterDismissListener selectionListener = new MicroCourseLibrarySortArrowListener(this);
	private TeacherFilterWindow2.OnFilterListener actionListener = new MicroCourseLibraryQueryListener(this);
	private TeacherFilterWindow2.OnSortChangedListener eventListener = new MicroCourseLibrarySortListener(this);

	private void showTab(int checkedId) {
		// Both fragments are hidden first and exactly one is then added or shown, all in one
		// transaction, so the two tabs never show together.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// After the activity is recreated the fields are null while the fragment manager still
		// holds the old fragments, so they are looked up by tag first; skipping this would add a
		// second copy on top of the restored one.
		if (myCourseFragment == null) {
			myCourseFragment = (MicroCourseFragment) getFragmentManager().findFragmentByTag("myCourseFragment");
		}
		if (allCourseFragment == null) {
			allCourseFragment = (MicroCourseFragment) getFragmentManager().findFragmentByTag("allCourseFragment");
		}
		if (myCourseFragment != null) {
			ft.hide(myCourseFragment);
		}
		if (allCourseFragment != null) {
			ft.hide(allCourseFragment);
		}

		switch (checkedId) {
		case R.id.all_micro_course:
			if (allCourseFragment == null) {
				allCourseFragment = new MicroCourseFragment();
				Bundle args = new Bundle();
				// Teachers get list type 1002 and other users 1004; loadCourses uses the same
				// pairing when it reloads this tab.
				if ("teacher".equals(userInfo.userType)) {
					args.putInt("type", 1002);
				} else {
					args.putInt("type", 1004);
				}
				args.putBoolean("selectMicroCourse", selectMode);
				args.putInt("CurrentMicType", 7);
				allCourseFragment.setArguments(args);
				ft.add(R.id.micro_course_lib_content, allCourseFragment, "allCourseFragment");
			} else {
				ft.show(allCourseFragment);
			}
			allCourseFragment.setSourceTag("MicroCourseLibraryActivity");
			ft.commit();

			// The tab group background is driven by drawable level: level 1 for the all-courses
			// tab and level 0 for the own-courses tab.
			Drawable drawable = tabGroup.getBackground();
			if (drawable != null) {
				drawable.setLevel(1);
			}
			break;
		case R.id.my_mciro_course:
			if (myCourseFragment == null) {
				myCourseFragment = new MicroCourseFragment();
				Bundle args = new Bundle();
				if ("teacher".equals(userInfo.userType)) {
					args.putInt("type", 1001);
					// Only teachers pass the caller's "micList" extra on to their own-courses
					// fragment.
					args.putSerializable("micList", getIntent().getSerializableExtra("micList"));
				} else {
					args.putInt("type", 1003);
				}
				// Only the own-courses tab is asked to show courses that are not yet synchronized.
				args.putBoolean("showNoSynchronized", true);
				args.putBoolean("selectMicroCourse", selectMode);
				args.putInt("CurrentMicType", 6);
				myCourseFragment.setArguments(args);
				ft.add(R.id.micro_course_lib_content, myCourseFragment, "myCourseFragment");
			} else {
				ft.show(myCourseFragment);
			}
			myCourseFragment.setSourceTag("MicroCourseLibraryActivity");
			ft.commit();

			Drawable drawable1 = tabGroup.getBackground();
			if (drawable1 != null) {
				drawable1.setLevel(0);
			}
			break;
		}
	}

	public final void refreshSyncButton() {
		// In select mode the confirm button keeps its confirm role, so the sync label is never put
		// on it.
		if (!selectMode) {
			if (tabGroup.getCheckedRadioButtonId() == R.id.my_mciro_course) {
				// On the own-courses tab the button becomes the one-key sync button only when the
				// fragment reports unsynced courses.
				if (myCourseFragment != null && myCourseFragment.hasUnsyncedCourses()) {
					confirmView.setText(R.string.one_key_synchronize);
					confirmView.setVisibility(View.VISIBLE);
				}
			} else {
				confirmView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_course_library_activity);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		confirmView = (TextView) findViewById(R.id.btn_common);
		confirmView.setText(R.string.text_confirm);
		confirmView.setOnClickListener(this);

		createView = findViewById(R.id.btn_create);
		createView.setOnClickListener(this);

		tabGroup = (RadioGroup) findViewById(R.id.rg_micro_course);
		tabGroup.setVisibility(View.VISIBLE);

		tabGroup.setOnCheckedChangeListener(this);

		userInfo = getCurrentUser();

		selectMode = "selectMicroCourse".equals(getIntent().getStringExtra("selectMicroCourse"));
		if (selectMode) {
			confirmView.setVisibility(View.VISIBLE);
		} else {
			confirmView.setVisibility(View.GONE);
		}

		// Shows whichever tab the layout marks as checked; if none is checked the id is -1, no
		// case matches, and no fragment is added.
		showTab(tabGroup.getCheckedRadioButtonId());
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
	}

	/** Closes the filter of the tab showing once it has been reset. */
	static void resetFilter(MicroCourseLibraryActivity activity) {
		// Any checked id other than the all-courses tab is treated as the own-courses tab, so that
		// fragment must already exist.
		if (activity.tabGroup.getCheckedRadioButtonId() == R.id.all_micro_course) {
			activity.allCourseFragment.hideFilter();
		} else {
			activity.myCourseFragment.hideFilter();
		}
	}

	public final void loadCourses() {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.all_micro_course:
			// A receiver takes priority over a subject. For example, an empty receiverId with
			// subjectId "5" calls requestCourseList(1, schoolId, "5", keyword), while any
			// non-empty receiverId uses mode 2 with the receiver's id.
			if (!TextUtils.isEmpty(receiverId) || !TextUtils.isEmpty(subjectId)) {
				if (TextUtils.isEmpty(receiverId)) {
					allCourseFragment.requestCourseList(1, String.valueOf(userInfo.schoolId), subjectId, keyword);
				} else {
					allCourseFragment.requestCourseList(2, receiverId, subjectId, keyword);
				}
			} else {
				// With neither filter set, the tab reloads its default list using the same
				// per-user-type code it was created with.
				if ("teacher".equals(userInfo.userType)) {
					allCourseFragment.loadMicroCourses(1002, null);
				} else {
					allCourseFragment.loadMicroCourses(1004, null);
				}
			}
			break;
		case R.id.my_mciro_course:
			// The own-courses tab ignores receiverId and filters only by subject, scoped to the
			// user's own id.
			if (!TextUtils.isEmpty(subjectId)) {
				myCourseFragment.requestCourseList(2, String.valueOf(userInfo.userId), subjectId, keyword);
			} else {
				if ("teacher".equals(userInfo.userType)) {
					myCourseFragment.loadMicroCourses(1001, null);
				} else {
					myCourseFragment.loadMicroCourses(1003, null);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.all_micro_course:
			// A back press that closes an open filter is consumed, so a second press is needed to
			// leave the screen.
			if (allCourseFragment.isFilterShowing()) {
				allCourseFragment.hideFilter();
				return;
			}
			break;
		case R.id.my_mciro_course:
			if (myCourseFragment.isFilterShowing()) {
				myCourseFragment.hideFilter();
				return;
			}
			break;
		}
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
		refreshSyncButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the search field only closes an open filter on the current tab.
		case R.id.micro_course_lib_search_et:
			switch (tabGroup.getCheckedRadioButtonId()) {
			case R.id.all_micro_course:
				if (allCourseFragment.isFilterShowing()) {
					allCourseFragment.hideFilter();
				}
				break;
			case R.id.my_mciro_course:
				if (myCourseFragment.isFilterShowing()) {
					myCourseFragment.hideFilter();
				}
				break;
			}
			break;
		case R.id.btn_back:
			// Mirrors onBackPressed: an open filter is closed and the screen stays open.
			switch (tabGroup.getCheckedRadioButtonId()) {
			case R.id.all_micro_course:
				if (allCourseFragment.isFilterShowing()) {
					allCourseFragment.hideFilter();

					return;
				}
				break;
			case R.id.my_mciro_course:
				if (myCourseFragment.isFilterShowing()) {
					myCourseFragment.hideFilter();

					return;
				}
				break;
			}
			finish();
			break;
		case R.id.btn_common:
			switch (tabGroup.getCheckedRadioButtonId()) {
			case R.id.all_micro_course:
				// Unlike back, closing the filter here does not consume the tap, and the confirm
				// logic below still runs.
				if (allCourseFragment.isFilterShowing()) {
					allCourseFragment.hideFilter();

				}
				break;
			case R.id.my_mciro_course:
				if (myCourseFragment.isFilterShowing()) {
					myCourseFragment.hideFilter();

				}
				break;
			}

			if (selectMode) {
				ArrayList<MicroCourseInfo> list = null;
				switch (tabGroup.getCheckedRadioButtonId()) {
				case R.id.all_micro_course:
					MicroCourseFragment.CourseAdapter adapter = allCourseFragment.getAdapter();
					if (adapter != null) {
						list = adapter.getSelectedItems();
					}
					// A missing adapter and an empty selection are treated the same: a toast, and
					// the screen stays open without a result.
					if (list == null || list.isEmpty()) {
						showToast("请选择微课");
						return;
					}
					Intent intent =new Intent();
					// The selected list is returned under the same "micList" key this activity
					// reads as input for teachers' own courses.
					intent.putExtra("micList", list);
					setResult(RESULT_OK, intent);
					break;
				case R.id.my_mciro_course:
					MicroCourseFragment.CourseAdapter myCourseAdapter = myCourseFragment.getAdapter();
					if (myCourseAdapter != null) {
						list = myCourseAdapter.getSelectedItems();
					}
					if (list == null || list.isEmpty()) {
						showToast("请选择微课");
						return;
					}
					Intent myCourseIntent =new Intent();
					myCourseIntent.putExtra("micList", list);
					setResult(RESULT_OK, myCourseIntent);
					break;
				}
				finish();
			} else {
				// Outside select mode the confirm button triggers a sync on whichever tab is
				// showing.
				if (tabGroup.getCheckedRadioButtonId() == R.id.my_mciro_course) {
					myCourseFragment.syncCourses();
				} else {
					allCourseFragment.syncCourses();
				}
			}

			break;
		case R.id.btn_create:	
			MicroCourseActivity.start(MicroCourseLibraryActivity.this);
			break;
		}
	}
}
