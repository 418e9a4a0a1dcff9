/*
 * Lists fee classes for approval in one tab, pending or already handled, chosen by the "category"
 * argument. The whole list is fetched by one ApproveFeeClassListRequest. onRequestFinished for
 * action 286 replaces feeClasses, resets the visible window and messages ApproveFeeClassHandler.
 * Pulling from the end copies the next ten entries into displayedClasses through loadNextPage. The
 * list is fetched again after activity result 8193, or when the tab is shown while the activity's
 * initialized flag is set. A FeeClassCache listener is added in onActivityCreated and removed in
 * onDestroy.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ApproveFeeClassActivity;
import com.zennoza.teacher.activity.PreviewFeeClassActivity;
import com.zennoza.teacher.adapter.FeeClassAdapter;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ApproveFeeClassListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 待处理/已处理标签页
 */
@SuppressLint("ResourceAsColor")
public class ApproveFeeClassFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnLoadListener {
	private View rootView;
	ListView listView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private String category;

	FeeClassAdapter adapter;
	private ApproveFeeClassActivity activity;
	/**
	 * Index of the next entry in feeClasses to copy into displayedClasses; it is reset to 0
	 * whenever a new list arrives.
	 */
	private int loadedCount = 0;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.CHINESE);
	private UserInfo userInfo;
	private List<FeeClassInfo> feeClasses; // 初始化的时候加载所有的数据
	private List<FeeClassInfo> displayedClasses = new ArrayList<FeeClassInfo>(); // 界面显示的数据

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (ApproveFeeClassActivity) getActivity();
		// Views are looked up by hand from rootView, which onCreateView stores.
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.app_color, R.color.holo_orange_light);

		swipeRefreshLayout.setOnLoadListener(this);
		// Only the pull-from-end gesture is enabled, and no refresh listener is set, so load-more
		// is the only swipe action.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadWithoutScrollable(true);

		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		emptyView = rootView.findViewById(R.id.empty_view_layout);
		adapter = new FeeClassAdapter(getActivity(), displayedClasses);

		Bundle extra = getArguments();
		// The adapter is attached only when arguments exist; otherwise category stays null.
		if (extra != null) {
			category = extra.getString("category");
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		userInfo = getUserInfo();

		// The loading dialog is created only if none exists; dismissLoadingDialog sets the field
		// back to null so it can be created again.
		if (progressDialog == null) {
			progressDialog = DialogUtils.createLoadingDialog(activity);
			progressDialog.show();
		}
		loadApproveList();
		FeeClassCache.getInstance().addListener(dataObserver);
	}

	/**
	 * 获取审批列表
	 */
	final void loadApproveList() {
		// Users of type "teacher" never send the request; category "has_approve" sends true, and
		// any other category sends false.
		if (userInfo != null && !"teacher".equals(userInfo.userType)) {
			sendRequest(new ApproveFeeClassListRequest(userInfo.schoolId, "has_approve".equals(category)));
		}
	}

	/**
	 * 关闭加载对话框
	 */
	static void dismissLoadingDialog(ApproveFeeClassFragment fragment) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
			// Setting the field to null lets the next onActivityCreated show a fresh dialog.
			fragment.progressDialog = null;
		}
	}

	/**
	 * 更新数据
	 */
	final void loadNextPage() {
		// Example: with 25 entries and loadedCount 20, indexes 20 to 24 are added, then the loop
		// stops at loadedCount 25; with a null or empty list, nothing is added.
		int size = feeClasses != null ? feeClasses.size() : 0;
		for (int i = 0; i < 10; i++) {
			if (loadedCount > size - 1) {
				break;
			}
			displayedClasses.add(feeClasses.get(loadedCount++));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_approve_fee_class, null);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the row's tag under R.id.tag_second, not from the position; a row
		// without that tag does nothing.
		FeeClassInfo data = (FeeClassInfo) view.getTag(R.id.tag_second);
		if (data != null) {
			PreviewFeeClassActivity.start(activity, data, PreviewFeeClassActivity.ShowType.Approve);
		}
	}

	private Handler handler = new ApproveFeeClassHandler(this);

	@Override
	public final void onRequestFinished(int action, ProtocolRequest request) {
		super.onRequestFinished(action, request);
		switch (action) {
		case 286:
			// The old list is emptied before the field takes the request's list, and the window
			// restarts at zero so paging begins again from the top.
			if (feeClasses != null) {
				feeClasses.clear();
			}
			if (request instanceof ApproveFeeClassListRequest) {
				ApproveFeeClassListRequest approveFeeClassListRequest = (ApproveFeeClassListRequest) request;
				feeClasses = approveFeeClassListRequest.getFeeClassInfos();
			}
			displayedClasses.clear();
			loadedCount = 0;
			// The UI update is sent to the handler as a message with the same code.
			handler.sendEmptyMessage(286);
			break;
			
		case 287:
			handler.sendEmptyMessage(287);
			break;

		default:
			break;
		}

	}

	@Override
	public final void onLoadMore2() {
		// The page is copied and shown in one synchronous step, so the loading indicator is turned
		// on and off within this call.
		swipeRefreshLayout.setLoading(true);
		loadNextPage();
		adapter.notifyDataSetChanged();
		swipeRefreshLayout.setLoading(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			AppLogger.debug("----ApproveFragment--onActivityResult-------data=" + data);
			switch (requestCode) {
			case 8193:
				// Sets the activity's shared flag before reloading; onHiddenChanged reads the same
				// flag when a tab becomes visible.
				activity.initialized = true;
				loadApproveList();
				break;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The flag is cleared before reloading, so each time it is set causes only one reload.
			if (activity.initialized) {
				activity.initialized = false;
				loadApproveList();
			}
		}
	}

	FeeClassCache.FeeClassListener dataObserver = new ApproveFeeClassChangeListener(this);
	Dialog progressDialog;
	View emptyView;

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLogger.debug("ApproveFeeClassFragment--onDestroy--");
		// Pairs with the addListener call in onActivityCreated, so the cache stops calling this
		// fragment once it is destroyed.
		FeeClassCache.getInstance().removeListener(dataObserver);
	}
}
