/*
 * Shows who has and has not handed in a homework as two tabs, each backed by a fragment built from
 * the current user and the HomeworkInfo passed in. The adapter keeps references to both fragments
 * so onNewIntent can tell them to reload when an intent with refresh set to true arrives. That
 * refresh also sets a flag that makes back close the activity started with request code 10086 and
 * send the refresh_homework_list local broadcast.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.HomeworkSubmitedFragment;
import com.zennoza.teacher.fragment.HomeworkUnSubmitFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 作业查看列表类
 *
 */
public class HomeworkCheckListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar_confirm)
	TextView toolbarConfirm;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tablayout)
	TabLayout tablayout;
	@BindView(R.id.viewpager)
	ViewPager viewpager;

	private UserInfo userInfo;
	private HomeworkInfo homeworkInfo;
	private HomeworkSubmitedFragment submittedFragment;
	private HomeworkUnSubmitFragment unsubmittedFragment;

	/**
	 * Sticky: once a refresh intent arrives it stays true for the rest of this activity's life.
	 */
	boolean isRefreshed;

	/**
	 * Started for a result with code 10086, the same code onBackPressed later passes to
	 * finishActivity.
	 */
	public static void start(Activity activity, HomeworkInfo info) {
		Intent intent = new Intent(activity, HomeworkCheckListActivity.class);
		intent.putExtra("homeworkInfo", info);
		activity.startActivityForResult(intent, 10086);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_check_list);

		ButterKnife.bind(this);
		toolbarTitle.setText(R.string.checking_homework);
		toolbarConfirm.setVisibility(View.GONE);
		toolbar.setNavigationOnClickListener(new CheckListCloseClickListener(this));
		tablayout.setupWithViewPager(viewpager);
		userInfo = getCurrentUser();
		Object o = getIntent().getSerializableExtra("homeworkInfo");
		// A missing or wrongly typed extra becomes null, which shows a toast and leaves the pager
		// without an adapter.
		homeworkInfo = o instanceof HomeworkInfo ? (HomeworkInfo) o : null;

		if (homeworkInfo == null || userInfo == null) {
			showToast(getString(R.string.get_data_failed));
		} else {
			AppLogger.debug("HomeworkCheckListActivity---homeworkinfo=" + homeworkInfo);
			TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager());
			viewpager.setAdapter(adapter);
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
	}

	@Override
	public void onBackPressed() {
		AppLogger.debug("onBackPressed--------isRefreshed=" + isRefreshed);
		if (isRefreshed) {
			// finishActivity closes an activity this one started with that request code, if it is
			// still running, before the broadcast and the normal back handling.
			finishActivity(10086);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.zennoza.teacher.refresh_homework_list"));
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@OnClick(R.id.toolbar_confirm)
	public void onViewClicked() {
	}

	private final class TabPagerAdapter extends FragmentPagerAdapter {

		private String[] titles = { "已交作业", "未交作业" };

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			return titles.length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Position 0 is the first title's tab; every other position gets the second tab.
			if (position == 0) {
				return submittedFragment = HomeworkSubmitedFragment.newInstance(userInfo, homeworkInfo);
			} else {
				return unsubmittedFragment = HomeworkUnSubmitFragment.newInstance(userInfo, homeworkInfo);
			}
		}

		/**
		 * The FragmentManager may return an existing fragment without calling getItem, so the
		 * references are refreshed here too; otherwise onNewIntent could reload fragments that are
		 * no longer shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				submittedFragment = (HomeworkSubmitedFragment) item;
			} else {
				unsubmittedFragment = (HomeworkUnSubmitFragment) item;
			}
			return item;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean isRefresh = intent.getBooleanExtra("refresh", false);
		AppLogger.debug("HomeworkCheckListActivity-onNewIntent--refresh=" + isRefresh);
		if (isRefresh) {
			if (!isRefreshed) {
				isRefreshed = true;
			}

			// Either fragment may not have been created yet, so each one is reloaded only if
			// present.
			if (submittedFragment != null) {
				submittedFragment.loadSubmissions();
			}
			if (unsubmittedFragment != null) {
				unsubmittedFragment.loadSubmissions();
			}
		}
	}
}
