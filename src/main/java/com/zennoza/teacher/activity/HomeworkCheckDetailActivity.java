/*
 * Lets a teacher grade one pupil's homework: the intent carries a HomeworkCheckingInfo, and
 * onCreate requests every topic of that homework for that pupil, passing the result through
 * CheckDetailTopicParser and CheckDetailDataConsumer, which both get this activity. The topics
 * list and topicCheckedStates are state shared with those helpers and with the grid, pager and
 * buttons. Back and the navigation icon open a give-up dialog, while the confirm button checks
 * that each topic is graded before opening the status list.
 */
package com.zennoza.teacher.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.TopicCheckStatusAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.common.HomeworkPupilTopicInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.fragment.HomeworkCheckingFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 批改作业类
 *
 */
public class HomeworkCheckDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar_confirm)
	TextView toolbarConfirm;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.answer_card)
	TextView answerCard;
	@BindView(R.id.gridview)
	GridView gridview;
	@BindView(R.id.viewpager)
	ViewPager viewpager;
	@BindView(R.id.check_previous)
	TextView checkPrevious;
	@BindView(R.id.check_confirm)
	TextView checkConfirm;
	@BindView(R.id.check_next)
	TextView checkNext;
	@BindView(R.id.viewswitch_check)
	ViewAnimator viewswitchCheck;

	/**
	 * Null when the extra is missing, in which case onCreate installs no listeners and sends no
	 * request.
	 */
	HomeworkCheckingInfo checkingInfo;
	TopicCheckStatusAdapter topicAdapter;

	/**
	 * Starts empty and is shared by the pager adapter, both click handlers and hasTopics.
	 */
	List<HomeworkPupilTopicInfo> topics = new ArrayList<HomeworkPupilTopicInfo>();
	public SparseBooleanArray topicCheckedStates = new SparseBooleanArray();

	/**
	 * Passes info as a Serializable extra under the same key onCreate reads back.
	 */
	public static void start(Context context, HomeworkCheckingInfo info) {
		Intent intent = new Intent(context, HomeworkCheckDetailActivity.class);
		intent.putExtra("checkingInfo", info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_check);

		ButterKnife.bind(this);
		toolbarTitle.setText(R.string.checking_homework);
		toolbar.setNavigationContentDescription(R.string.text_give_up);
		toolbar.setNavigationOnClickListener(new CheckDetailClickListener(this));

		checkingInfo = (HomeworkCheckingInfo) getIntent().getSerializableExtra("checkingInfo");
		if (checkingInfo == null) {
			showToast(getString(R.string.get_info_failed));
		} else {
			gridview.setOnItemClickListener(this);
			viewpager.addOnPageChangeListener(new CheckDetailPageChangeListener(this));
			// The listeners are installed even offline, but without a network no topic request is
			// sent.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getString(R.string.no_network));
			} else {
				AppLogger.debug("HomeworkCheckDetailActivity----checkingInfo=" + checkingInfo);
				StudentBean pupilInfo = checkingInfo.getPupilInfo();
				// getPupilInfo() is used without a null check, so checkingInfo must carry a pupil.
				ApiClient.getInstance().getOneHWAllTopicInfoByPupilId(checkingInfo.getHomeworkId(), pupilInfo.getPupilId())
						.map(new CheckDetailTopicParser(this))
						.subscribe(new CheckDetailDataConsumer(this));
			}
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
	}

	final void showGiveUpDialog() {
		new CustomAlertDialog.Builder(this).setTitle(R.string.text_warning)
				.setMessage(getString(R.string.text_give_up_check))
				.setPositiveButton(R.string.confirm, new CheckDetailFinishDialogListener(this)).setNegativeButton(R.string.cancel, new CheckDetailDismissListener(this))
				.create().show();
	}

	/**
	 * Does not call super, so back never closes the screen directly; the dialog's buttons decide.
	 */
	@Override
	public void onBackPressed() {
		showGiveUpDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_check_setting, menu);
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid position maps one-to-one to pager page, so tapping cell 3 shows page 3.
		viewpager.setCurrentItem(position);
	}

	@OnClick({ R.id.answer_card, R.id.check_confirm })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.answer_card:
			HomeworkTopicsStatusListActivity.startWithTopics(this, topics, checkingInfo, true);
			break;
		case R.id.check_confirm:
			// Reset on each click so an earlier result does not stick. A topic counts as graded
			// only when its status is 1 or 2, and the first other status stops the loop: statuses
			// 1, 2, 0, 1 stop at the third. An empty list leaves this false and opens the status
			// list.
			hasUnchecked = false;
			for (HomeworkPupilTopicInfo topic : topics) { // 判断是否所有都批阅了
				int status = topic.getAnswerStatus();
				if (2 != status && 1 != status) {
					hasUnchecked = true;
				}
				AppLogger.debug("hasChecked-----isHasUnChecked=" + hasUnchecked + " answerStatus=" + status + " getAnswerUrl=" + topic.getAnswerUrl());
				if (hasUnchecked) {
					break;
				}
			}
			if (hasUnchecked) {
				String message = getString(R.string.text_has_unchecked_topic);
				// On the first page the second wording is shown instead.
				if (viewpager.getCurrentItem() == 0) {
					message = getString(R.string.text_has_unchecked_topic_2);
				}
				new AlertDialog.Builder(this).setTitle(R.string.text_warning).setMessage(message)
						.setNegativeButton(R.string.i_know, new CheckDetailDismissDialogListener(this)).create().show();

			} else {
				// The last argument is true when opened from the answer card and false here, after
				// every topic passed the check.
				HomeworkTopicsStatusListActivity.startWithTopics(this, topics, checkingInfo, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One HomeworkCheckingFragment per topic, built from the current topics list; a null list
	 * gives zero pages.
	 */
	final class TopicPagerAdapter extends FragmentPagerAdapter {

		public TopicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			return topics == null ? 0 : topics.size();
		}

		@Override
		public final Fragment getItem(int position) {
			return HomeworkCheckingFragment.newInstance(topics.get(position));
		}
	}

	/**
	 * topicAdapter is never assigned in onCreate, so the null check keeps an early call from
	 * throwing.
	 */
	public final void refreshAdapter() {
		if (topicAdapter != null) {
			topicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Public so other code can read the last confirm result; every confirm click rewrites it.
	 */
	public boolean hasUnchecked;

	/**
	 * Static so code outside the activity can ask whether any topic is loaded; a null or empty
	 * list both give false.
	 */
	static boolean hasTopics(HomeworkCheckDetailActivity activity) {
		return activity.topics != null && !activity.topics.isEmpty();
	}
}
