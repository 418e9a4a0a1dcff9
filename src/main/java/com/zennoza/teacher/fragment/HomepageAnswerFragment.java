/*
 * Hosts the answer section and shows either the unfinished-answers page or the answer square as a
 * child fragment. loadAnswers calls checkFlag, runs HomepageAnswerFunction on the io scheduler and
 * delivers to HomepageAnswerObserver on the main thread. Both get this fragment, and showFragment
 * reads the hasPermission and unfinishedTopics fields. After switching pages, showFragment
 * broadcasts the permission and stops the refresh spin. Child fragments are tagged by their simple
 * class names so they can be found again after recreation.
 */
package com.zennoza.teacher.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.api.ApiRepository;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomepageAnswerFragment extends BaseFragment implements View.OnClickListener {
	Disposable disposable;
	boolean hasPermission;
	List<CreateTopicInfo> unfinishedTopics;
	UserInfo userInfo;
	Fragment unFinishedFragment;
	Fragment squareFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLogger.debug("HomepageAnswerFragment-onActivityCreated-savedInstanceState=" + savedInstanceState);
		// After recreation the framework restores the children, so they are found by tag instead
		// of being added a second time.
		if (savedInstanceState != null) {
			FragmentManager fragmentManager = getChildFragmentManager();
			unFinishedFragment = fragmentManager.findFragmentByTag(UnFinishedAnswerFragment.class.getSimpleName());
			squareFragment = fragmentManager.findFragmentByTag(AnswerSquareFragment.class.getSimpleName());
		}
		userInfo = getUserInfo();
		// The refresh button lives in the activity's layout and may be absent, in which case no
		// click is wired.
		refreshButton = getActivity().findViewById(R.id.action_refresh);
		if (refreshButton != null) {
			refreshButton.setOnClickListener(this);
		}
		loadAnswers();
	}

	private void loadAnswers() {
		// With no user, no activity or no network, nothing is requested and showFragment is not
		// reached, so a running refresh spin is not cancelled here.
		if (userInfo == null || getActivity() == null) {
			return;
		}
		AppLogger.debug("HomepageAnswerFragment-initDate-userId=" + userInfo.userId);
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		// The first observeOn moves the flatMap function onto the io scheduler, and the second
		// delivers the observer's callbacks on the main thread.
		ApiRepository.getInstance().checkFlag(userInfo.userId)
				.observeOn(Schedulers.io())
				.flatMap(new HomepageAnswerFunction(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HomepageAnswerObserver(this));

	}

	// 有未完成的答疑时显示未完成答疑页面，否则显示答题广场
	void showFragment() {
		AppLogger.debug("HomepageAnswerFragment-showFragment-getActivity=" + getActivity());
		// Skips all fragment work once the activity is gone or finishing, since transactions and
		// the broadcast need it.
		if (getActivity() != null && !getActivity().isFinishing()) {
			AppLogger.debug("HomepageAnswerFragment-showFragment-hasPermission=" + hasPermission);
			FragmentManager fragmentManager = getChildFragmentManager();
			if (unfinishedTopics != null && !unfinishedTopics.isEmpty()) {
				AppLogger.debug("HomepageAnswerFragment-showFragment-\u95ee\u5b8c\u6210\u7b54\u7591--unFinishedAnswerFragment="
						+ unFinishedFragment);
				unFinishedFragment = fragmentManager.findFragmentByTag(UnFinishedAnswerFragment.class.getSimpleName());
				AppLogger.debug("HomepageAnswerFragment-showFragment-\u95ee\u5b8c\u6210\u7b54\u7591-ByTag-unFinishedAnswerFragment="
						+ unFinishedFragment);
				// On the first switch to unfinished answers, the square is created too if it is
				// missing, then hidden. Both children then exist in the container, and later
				// switches only show or hide them.
				if (unFinishedFragment == null) {
					unFinishedFragment = UnFinishedAnswerFragment.newInstance(hasPermission);
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					if (squareFragment == null) {
						squareFragment = AnswerSquareFragment.newInstance(hasPermission);
						transaction.add(R.id.container, squareFragment, squareFragment.getClass().getSimpleName());
					}
					transaction.hide(squareFragment)
							.add(R.id.container, unFinishedFragment, unFinishedFragment.getClass().getSimpleName())
							.commitAllowingStateLoss();
				} else {
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					if (squareFragment != null) {
						transaction.hide(squareFragment);
					}
					transaction.show(unFinishedFragment).commitAllowingStateLoss();
				}
			} else {
				AppLogger.debug("HomepageAnswerFragment-showFragment-\u7b54\u9898\u5e7f\u573a--unFinishedAnswerFragment="
						+ unFinishedFragment);
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// Looked up by tag: the unfinished page removes itself once its list is empty.
				unFinishedFragment = fragmentManager.findFragmentByTag(UnFinishedAnswerFragment.class.getSimpleName());
				if (unFinishedFragment != null) {
					transaction.hide(unFinishedFragment);
				}
				// The square is created only the first time it is needed; after that it is just
				// shown again.
				if (squareFragment == null) {
					squareFragment = AnswerSquareFragment.newInstance(hasPermission);
					transaction.add(R.id.container, squareFragment, squareFragment.getClass().getSimpleName())
							.commitAllowingStateLoss();
				} else {
					transaction.show(squareFragment).commitAllowingStateLoss();
				}
			}
			// Sent on every switch, so receivers learn the current answer permission even when it
			// has not changed.
			Intent intent = new Intent("com.zennoza.teacher.action_answer_permission_changed");
			intent.putExtra("extra_permission_changed", hasPermission);
			getActivity().sendBroadcast(intent);
			if (refreshAnimator != null && refreshAnimator.isRunning()) {
				AppLogger.debug("==============\u52a8\u753b\u5df2\u53d6\u6d88");
				refreshAnimator.cancel();
			}
		} else {
			AppLogger.debug("HomepageAnswerFragment-showFragment--Activity\u4e0d\u5b58\u5728\u4e86-");
		}
	}

	private View refreshButton;

	ValueAnimator refreshAnimator;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_refresh:
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					showToast(getString(R.string.no_network));
				} else {
					// One animator is reused. With a 1000 ms duration and 20 repeats it turns 21
					// times, about 21 s, unless showFragment cancels it earlier.
					if (refreshAnimator == null) {
						refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0f, 360f);
						refreshAnimator.setInterpolator(new LinearInterpolator());
						refreshAnimator.setDuration(1000);
						refreshAnimator.setRepeatCount(20);
						refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
					}
					AppLogger.debug("==============valueAnimator" + refreshAnimator.isRunning());
					// Taps are ignored while the spin runs, so only one load is started per spin.
					if (!refreshAnimator.isRunning()) {
						refreshAnimator.start();
						loadAnswers();
					}

				}
				break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_answer, container, false);
		if (getActivity() instanceof MainActivity) {
			// The top padding clears the status bar, counted only on Lollipop and later, plus the
			// scaled 50 title height. For example, a 72 px status bar and a scaleValue(50) of 150
			// give 222 px.
			int titleHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ((MainActivity) getActivity()).getStatusBarHeight() : 0;
			titleHeight += CommonUtils.scaleValue(50);
			view.setPadding(0, titleHeight, 0, 0);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any subscription stored in disposable once the view is gone.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		AppLogger.debug("HomepageAnswerFragment-onDestroyView--");
	}
}
