/*
 * Shows the teacher's classes on the home page as a swipe-refreshable, pageable list, with the
 * school banner behind it. initDate requests a page from ApiClient, passes the result through
 * HomePageClassListParser and hands it to HomePageClassListObserver, both of which receive this
 * fragment. Refresh, result code 1 and event 1009 reload from page 1. The classInfos list,
 * pageIndex, noMoreData and the two selected* fields are the state shared by those paths and the
 * click handlers. Views are bound and EventBus is registered in onCreateView before
 * onActivityCreated uses them, and onDestroyView releases both along with the local broadcast
 * receiver.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassDetailActivityNew;
import com.zennoza.teacher.activity.ClassQRCodeActivity;
import com.zennoza.teacher.activity.CompleteSmallClassListActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.SignStatusListActivity;
import com.zennoza.teacher.activity.ViewNewTopicActivity;
import com.zennoza.teacher.activity.ViewTeacherTopicActivity;
import com.zennoza.teacher.adapter.HomePageClassListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DataHolder;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.view.popup.NewTopicPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专注教学（首页）中的-班级界面
 */
public class HomePageClassListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Scroll distance over which the host's title goes from transparent to opaque, scaled by
	 * CommonUtils from a base of 100.
	 */
	private static final int scrollThreshold = CommonUtils.scaleValue(100);
	Unbinder unbinder;
	@BindView(R.id.recycleView)
	RecyclerView recycleView;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.progress_bar_layout)
	View progressBarLayout;
	@BindView(R.id.school_bg_view)
	ImageView schoolBgView;
	private DisplayImageOptions displayOptions;
	private UserInfo userInfo;
	Context context;
	HomePageClassListAdapter adapter;
	Disposable disposable;
	/**
	 * Backing list handed to the adapter at creation; hasClasses reports whether it holds
	 * anything.
	 */
	List<ClassInfo> classInfos = new ArrayList<>();
	/**
	 * Set back to false whenever loading restarts from page 1. While true, onLoadMore2 only stops
	 * the spinners and shows the no-more-data toast.
	 */
	boolean noMoreData;
	/**
	 * Item picked by the last click, kept so that a result with request code 123 knows whose
	 * new-topic counts to clear; null means the whole class.
	 */
	StudentInfo selectedStudent;
	ClassInfo selectedClassInfo;//主操作的班级版本
	NewTopicPopup itemPopup;
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			onScrollDistance(dy);

		}
	};
	/**
	 * Running sum of vertical scroll deltas. It falls as the list scrolls back up, so it can dip
	 * below zero.
	 */
	private int mDistance = 0;

	public static HomePageClassListFragment newInstance() {
		final Bundle args = new Bundle();
		HomePageClassListFragment fragment = new HomePageClassListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Every page load shows the progress layout first. The request result is mapped by the parser
	 * and consumed by the observer, each given this fragment.
	 */
	private void initDate(int userId, int pageIndex) {
		setProgressVisible(true);
		ApiClient.getInstance().initNewTopics(userId, pageIndex)
				.map(new HomePageClassListParser(this))
				.subscribe(new HomePageClassListObserver(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.app_color, R.color.holo_orange_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		DividerItemDecoration decoration = new DividerItemDecoration(recycleView.getContext(), mLayoutManager.getOrientation());
		decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.item_divide_transparent_10));
		recycleView.addItemDecoration(decoration);
		recycleView.setLayoutManager(mLayoutManager);
		recycleView.addOnScrollListener(scrollListener);
		adapter = new HomePageClassListAdapter(context, classInfos);
		adapter.setClickListener(this);
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageOnLoading(R.drawable.image_home_focused_teaching).build();
		// With no user, the empty adapter is attached and nothing is requested; with a user, page
		// 1 is requested and the banner is loaded.
		userInfo = getUserInfo();
		if (userInfo == null) {
			recycleView.setAdapter(adapter);
		} else {
			// Only head masters get the new-small-class tip, and its starting state comes from the
			// stored preference.
			if ("head_master".equals(userInfo.userType)) {
				adapter.setShowNewSmallClassTip(BasePreference.getInstance().getHasSmallClassNeedComplete());
			}
			pageIndex = 1;
			initDate(userInfo.userId, pageIndex);
			showSchoolBanner();
		}
		//重置班级信息
		IntentFilter filter = new IntentFilter("com.zennoza.teacher.action_class_info_changed");
		// Registered against the host activity here and unregistered in onDestroyView, so each
		// created view has exactly one registration.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(classInfoReceiver, filter);

	}

	/**
	 * Builds the banner URL from the school id and evicts that URL from both the disk and memory
	 * caches before displaying it, so each refresh fetches the image anew instead of reusing an
	 * old banner.
	 */
	private void showSchoolBanner() {
		String bannerBgurl = String.format(ProtocolAddressManager.SCHOOL_BANNER_BG_URL, userInfo.schoolId);
		AppLogger.debug("HomePageClassListFragment---------bannerBgurl=" + bannerBgurl);
		File oldImg = ImageLoader.getInstance().getDiskCache().get(bannerBgurl);
		if (oldImg != null && oldImg.exists()) {
			oldImg.delete();
		}
		MemoryCacheUtils.removeFromCache(bannerBgurl, ImageLoader.getInstance().getMemoryCache());
		ImageLoader.getInstance().displayImage(bannerBgurl, schoolBgView, displayOptions);
	}

	@Override
	public void onRefresh() {
		// Without a user there is nothing to load, so both refresh and load-more indicators are
		// just turned off.
		if (userInfo == null) {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setLoading(false);

		} else {
			pageIndex = 1;
			noMoreData = false;
			initDate(userInfo.userId, pageIndex);
			showSchoolBanner();
		}
	}

	/**
	 * Load-more requests the current pageIndex without changing it here, unlike refresh, which
	 * resets it to 1.
	 */
	@Override
	public void onLoadMore2() {

		if (!noMoreData) {
			if (userInfo != null) {
				initDate(userInfo.userId, pageIndex);

			} else {
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setLoading(false);
				showToast(getString(R.string.text_no_data_to_load));
			}
		} else {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setLoading(false);
			showToast(getString(R.string.text_no_data_to_load));

		}
	}

	/**
	 * Maps the accumulated scroll to a 0 to 255 title alpha. For example, with a threshold of 200
	 * and mDistance 50, alpha is 50 / 200 * 255 = 63.75, truncated to 63. A negative sum is
	 * clamped to 0, and any distance past the threshold gives 255. Nothing changes unless the host
	 * is MainActivity.
	 */
	public void onScrollDistance(int y) {
		mDistance += y;
		AppLogger.debug("---------mDistance = " + mDistance);
		int alpha;
		if (mDistance <= scrollThreshold) {
			alpha = (int) (mDistance * 1.0f / scrollThreshold * 255);
			if (alpha > 255) {
				alpha = 255;
			}
			if (alpha < 0) {
				alpha = 0;
			}
			if (context instanceof MainActivity) {
				((MainActivity) context).setTitleAlpha(alpha, false);
			}
		} else {
			if (context instanceof MainActivity) {
				((MainActivity) context).setTitleAlpha(255, false);
			}

		}

	}

	public void setProgressVisible(boolean visible) {
		progressBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean hasClasses() {
		return !classInfos.isEmpty();
	}

	/**
	 * Items carry their ClassInfo and StudentInfo as view tags, and the view id decides which
	 * screen or action follows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.root_item_home_page_student_header:
				//编辑学生信息,弹出操作弹窗
				selectedClassInfo = v.getTag(R.id.tag_first) instanceof ClassInfo ? (ClassInfo) v.getTag(R.id.tag_first) : null;
				selectedStudent = v.getTag() instanceof StudentInfo ? (StudentInfo) v.getTag() : null;
				if (selectedClassInfo == null || selectedStudent == null) {
					showToast(getString(R.string.something_wrong));
				} else {
					//保存对象信息
					DataHolder.lock();
					DataHolder.unlock();
					DataHolder.lock();
					// Both objects are stored in DataHolder under their class simple names before
					// the popup opens.
					DataHolder.put(StudentInfo.class.getSimpleName(), selectedStudent);
					DataHolder.lock();
					DataHolder.put(ClassInfo.class.getSimpleName(), selectedClassInfo);
					// The popup and its listener are built once and reused for later header
					// clicks.
					if (itemPopup == null) {
						itemPopup = new NewTopicPopup(context);
						itemPopup.setItemClickListener(new HomePageTopicMenuItemClickListener(this));
					}
					itemPopup.showAsDropDown(v);
				}
				break;
			case R.id.class_name://查看班级详情
				ClassInfo classInfo = (ClassInfo) v.getTag();
				// Request code 1 makes onActivityResult reload from page 1 when the detail screen
				// returns RESULT_OK.
				ClassDetailActivityNew.start(this, classInfo, 1);
				break;
			case R.id.new_small_class_complete://去新小班完善信息
				CompleteSmallClassListActivity.start(context);
				break;
			case R.id.new_small_class_del://关闭新小班提示
				adapter.setShowNewSmallClassTip(false);
				// The small-class tip is item 0 of the adapter, so only that row is redrawn.
				adapter.notifyItemChanged(0);
				break;
			case R.id.look_teacher_topic://查看老师布置错题
				selectedClassInfo = (ClassInfo) v.getTag();
				selectedStudent = v.getTag() instanceof StudentInfo ? (StudentInfo) v.getTag() : null;
				ViewTeacherTopicActivity.start(this, selectedClassInfo, null);
				break;
			case R.id.no_student_tips:
				//到班级二维码页面
				selectedClassInfo = (ClassInfo) v.getTag();
				if (selectedClassInfo != null) {
					Intent intent = new Intent(getActivity(), ClassQRCodeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("classInfo", selectedClassInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.look_new_topic:
				selectedClassInfo = (ClassInfo) v.getTag();
				// With no selected student, a later result of 123 clears the counts for every
				// student in this class.
				selectedStudent = null;
				ViewNewTopicActivity.start(this, selectedClassInfo, null);
				break;
			case R.id.look_sign:
				selectedClassInfo = (ClassInfo) v.getTag();
				selectedStudent = null;
				// Started from the context rather than the fragment, so no result returns to
				// onActivityResult.
				SignStatusListActivity.start(context, 2, selectedClassInfo.classId);
				break;

		}
	}

	private BroadcastReceiver classInfoReceiver = new ClassInfoChangedReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the layout is returned for the framework to attach.
		View view = inflater.inflate(R.layout.fragment_home_page_class_list, null);
		unbinder = ButterKnife.bind(this, view);
		// Pairs with the unregister in onDestroyView; a second register without it would throw in
		// EventBus.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context used for the layout manager, adapter, popup and
		// title alpha calls.
		this.context = activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// Disposes any subscription stored in disposable so that it does not deliver into unbound
		// views.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(classInfoReceiver);


	}

	/**
	 * Page numbers start at 1, and every full reload sets the index back to 1.
	 */
	int pageIndex = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Reloads page 1 but leaves noMoreData unchanged.
				case 1:
					if (userInfo != null) {
						pageIndex = 1;
						initDate(userInfo.userId, pageIndex);
					}

					break;
				// Marks topics as viewed now and zeroes their new counts. A selected student means
				// only that student; otherwise every student in the selected class's stuList is
				// reset, and a null stuList changes nothing.
				case 123:
					if (selectedClassInfo != null) {
						AppLogger.debug("HomePageClassListFragment----重置错题数-");
						if (selectedStudent != null) {
							selectedStudent.lastViewTime = System.currentTimeMillis();
							selectedStudent.newTopicCount = 0;
						} else {
							List<StudentInfo> students = selectedClassInfo.stuList;
							if (students != null) {
								for (StudentInfo student : students) {
									student.lastViewTime = System.currentTimeMillis();
									student.newTopicCount = 0;
								}
							}
						}
						adapter.notifyDataSetChanged();

					}
					break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(EventInfo event) {
		switch (event.type) {
			// Types 1007 and 1008 turn the tip on or off, store that state in the preference and
			// redraw row 0. Each acts only when the tip is in the opposite state, and it redraws
			// only if the adapter has rows.
			case 1007:
				if (!adapter.isShowNewSmallClassTip()) {
					BasePreference.getInstance().setSmallClassNeedComplete(true);
					adapter.setShowNewSmallClassTip(true);
					int viewCount = adapter.getItemCount();
					if (viewCount > 0) {
						adapter.notifyItemChanged(0);
					}
				}
				break;
			case 1008:
				if (adapter.isShowNewSmallClassTip()) {
					BasePreference.getInstance().setSmallClassNeedComplete(false);
					adapter.setShowNewSmallClassTip(false);
					int viewCount = adapter.getItemCount();
					if (viewCount > 0) {
						adapter.notifyItemChanged(0);
					}
				}
				break;
			case 1009:
				if (userInfo == null) {
					swipeRefreshLayout.setRefreshing(false);
					swipeRefreshLayout.setLoading(false);
				} else {
					// Starts a page-1 reload only when no refresh is already showing, which avoids
					// a second overlapping request.
					if (!swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(true);
						pageIndex = 1;
						noMoreData = false;
						initDate(userInfo.userId, pageIndex);
					}
				}

				break;

		}
	}
}
