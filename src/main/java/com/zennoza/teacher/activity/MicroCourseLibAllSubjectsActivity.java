/*
 * Shows the micro course library as one swipeable tab per subject and keeps a working list of
 * chosen courses until the user confirms. The subjects come from BasePreference, and each page is
 * a MicroCourseLibAllSubjectsFragment built with the add type from the intent and wired to the
 * shared selector. The working list, mMenuList, starts as a copy of the courses already in
 * MicroCourseCache. Confirming replaces the cache contents with that list and returns RESULT_OK,
 * so the cache is only rewritten when the user confirms.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.fragment.MicroCourseLibAllSubjectsFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MicroCourseLibAllSubjectsActivity extends BaseActivity {

	private PagerSlidingTabStrip mTb;
	TextView mSureButton;
	private ViewPager mVp;
	private TextView mTitleText;
	private TextView mBackButton;
	private View mEmptyView;
	List<MicroCourseInfo> mMenuList = new ArrayList<MicroCourseInfo>();
	private int addMicType = 1008;

	private MicroCourseSelector selector;
	private MicroCourseCache.MicroCourseListener mCounterListener = new MicroCourseLibAllSubjectsCounterListener(this);

	private final class SubjectPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Read once in the constructor, so subjects added to preferences later do not appear until
		 * the activity is rebuilt.
		 */
		private List<SubjectInfo> mSubjects;

		public SubjectPagerAdapter(FragmentManager fm) {
			super(fm);

			mSubjects = BasePreference.getInstance().getSubjectsInfos();
		}

		public List<SubjectInfo> getSubjects() {
			return mSubjects;
		}

		@Override
		public int getCount() {
			// A missing subject list yields zero pages rather than a NullPointerException, and the
			// tab strip then shows no tabs.
			return mSubjects != null ? mSubjects.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			// The pager asks for a fresh fragment whenever a page has no saved instance; each one
			// gets the same add type and the same selector, so a selection on any subject lands in
			// one place.
			Fragment subjectFragment = MicroCourseLibAllSubjectsFragment.newInstance(mSubjects.get(position),addMicType);
			((MicroCourseLibAllSubjectsFragment) subjectFragment).setSelectionCallback(selector);
			return subjectFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mSubjects.get(position).subjectName;
		}

	}

	public interface MicroCourseSelector {
		public boolean removeCourse(MicroCourseInfo course);

		public void addCourse(MicroCourseInfo course);

		public List<MicroCourseInfo> getSelectedCourses();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_course_lib_all_subjects);
		Intent intent = getIntent();
		// Falls back to 1008, the same value the field starts with, when the caller passes no
		// type.
		addMicType = intent.getIntExtra("key_add_mic_type", 1008);
		mTitleText = (TextView) findViewById(R.id.txt_title);
		mTitleText.setVisibility(View.VISIBLE);
		mTitleText.setText(R.string.text_micro_course_all_subject_title);

		mBackButton = (TextView) findViewById(R.id.btn_back);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(this);

		mSureButton = (TextView) findViewById(R.id.btn_common);
		mSureButton.setVisibility(View.VISIBLE);
		mSureButton.setText(getString(R.string.confirm));
		mSureButton.setOnClickListener(this);
		
		mEmptyView = findViewById(R.id.empty_view_layout);

		mVp = (ViewPager) findViewById(R.id.viewpager);
		SubjectPagerAdapter adapter = new SubjectPagerAdapter(getFragmentManager());
		mVp.setAdapter(adapter);
		// Keeps up to nine pages on each side of the current one alive, so with ten subjects or
		// fewer every fragment and its selection state survive swiping.
		mVp.setOffscreenPageLimit(9);
		mTb = (PagerSlidingTabStrip) findViewById(R.id.mic_course_all_pagersliding);
		mTb.setViewPager(mVp);

		String subjectName = intent.getStringExtra("subjectName");
		if (!TextUtils.isEmpty(subjectName)) {
			List<SubjectInfo> subjects = adapter.getSubjects();
			// The null check sits in the loop condition, so an absent subject list just skips the
			// search; the first name match wins, and with no match the pager stays on page 0.
			for (int i = 0; subjects != null && i < subjects.size(); i++) {
				if (subjectName.equals(subjects.get(i).subjectName)) {
					mVp.setCurrentItem(i);
					break;
				}
			}
		}
		// The label is formatted once from the cache count at start-up.
		mSureButton.setText(getString(R.string.text_micro_course_counter, MicroCourseCache.getInstance().getCourseCount()));

		List<MicroCourseInfo> list = MicroCourseCache.getInstance().getCourses();
		// Copies the cached entries into the activity's own list, so edits before confirming do
		// not touch the cache.
		mMenuList.addAll(list);
		
		selector = new MicroCourseLibAllSubjectsSelectionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_common:
			if (mMenuList != null && mMenuList.size() > 0) {
				// Clearing before re-adding leaves the cache holding exactly mMenuList's entries,
				// in list order; adding without clearing would duplicate courses already cached.
				MicroCourseCache.getInstance().clearCourses();
				for (MicroCourseInfo course : mMenuList) {
					MicroCourseCache.getInstance().addCourse(course);
				}
				setResult(RESULT_OK);
				finish();
			} else {
				// An empty list is refused and the cache is left as it was.
				showToast("未选择微课");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {

	}

}
