/*
 * Lists fee classes for a user or a school in a pull-to-load-more list, and opens a class's detail
 * screen when a row is tapped. onActivityCreated reads the arguments set by newInstance, binds the
 * adapter to feeClassItems and asks for the first page. requestFeeClassList chooses one of two
 * request types from the status and the school flag. Finished requests come back through
 * onRequestFinished, which stores the returned list in feeClassList and hands the result code to
 * the handler; load-more is posted to the same handler. A listener on FeeClassCache is added once
 * a user is found and removed in onDestroy.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.FeeClassDetailActivity;
import com.zennoza.teacher.adapter.FeeClassAdapter2;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.FeeClassListByStatusRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.ReqGetFeeClassListById;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FeeClassListFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {
	private View rootView;
	private Activity activity;
	SwipeRefreshLayout swipeRefreshLayout;
	ListView listView;
	View emptyView;

	private UserInfo user;
	String feeClassStatus;
	/**
	 * Latest page returned by a finished request; a first-page request clears it.
	 */
	List<FeeClassInfo> feeClassList;
	FeeClassAdapter2 adapter;
	
	/**
	 * Id from the arguments; it is the request id only in the by-school, no-status case, and no
	 * request is made unless it is above zero.
	 */
	private int userOrSchoolId;
	private boolean isBySchoolId;
	private int pageOffset = 0;
	
	/**
	 * Backing list handed to the adapter, emptied whenever a first page is requested.
	 */
	List<FeeClassInfo> feeClassItems = new ArrayList<FeeClassInfo>();
	/**
	 * Page asked for on start; it begins at 1, so the first request also clears the lists.
	 */
	int pageNumber = 1;
	protected boolean noMoreData = false;

	/**
	 * Packs the id, the status filter and the school flag under the keys that onActivityCreated
	 * reads back.
	 */
	public static final FeeClassListFragment newInstance(int userIdOrSchoolId, String status, boolean isBySchoolId) {
		FeeClassListFragment fragment = new FeeClassListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("extral_id", userIdOrSchoolId);
		bundle.putString("extral_fee_class_status", status);
		bundle.putBoolean("extral_fee_class_is_school", isBySchoolId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private FeeClassCache.FeeClassListener dataChangeListener = new FeeClassChangeListener(this);
	private Handler handler = new FeeClassListHandler(this);

	/**
	 * Builds and sends the request for one page. A pageIndex of 1 or less starts over: it clears
	 * both lists and allows loading again. user must be set, since three of the four branches read
	 * user.userId. With an empty status, a by-school call sends ReqGetFeeClassListById for
	 * userOrSchoolId, and a per-user call sends it for user.userId with a null status. Any other
	 * status sends FeeClassListByStatusRequest for user.userId in both cases, so isBySchoolId true
	 * with status "x" still uses the user's id.
	 */
	void requestFeeClassList(int pageIndex) {
		if (pageIndex <= 1) {
			noMoreData = false;
			
			feeClassItems.clear();
			if(feeClassList != null) {
				feeClassList.clear();
			}
		}
		
		pageOffset = 0;
		AppLogger.debug("FeeClassListFragment--getFeeClassList--isBySchoolId="+isBySchoolId+",feeClassStatus="+feeClassStatus+",userIdOrSchoolId="+userOrSchoolId);
		if(isBySchoolId) {
			if(TextUtils.isEmpty(feeClassStatus)) {
				ReqGetFeeClassListById request = new ReqGetFeeClassListById(userOrSchoolId, feeClassStatus, isBySchoolId);
				request.setPageNum(pageIndex);
				sendRequest(request);
			}else {
				FeeClassListByStatusRequest request = new FeeClassListByStatusRequest(user.userId, feeClassStatus);
				request.setPageNum(pageIndex);
				sendRequest(request);
			}
		}else {
			if(TextUtils.isEmpty(feeClassStatus)) {
				ReqGetFeeClassListById request = new ReqGetFeeClassListById(user.userId, null, false);
				request.setPageNum(pageIndex);
				sendRequest(request);
			}else {
				FeeClassListByStatusRequest request = new FeeClassListByStatusRequest(user.userId, feeClassStatus);
				request.setPageNum(pageIndex);
				sendRequest(request);
			}
		}
	}

	/** Back to the first page, which the next request starts over from. */
	void resetList() {
		pageNumber = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in rootView because onActivityCreated finds the child views through it.
		rootView = inflater.inflate(R.layout.fragment_fee_class_list, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		// Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
		swipeRefreshLayout.setOnLoadListener(this);
		// This fragment is the load listener, so its onLoadMore2 is the callback for the pull set
		// up here.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadWithoutScrollable(true);

		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		emptyView = rootView.findViewById(R.id.empty_view_layout);
		
		user = getUserInfo();
		if(user != null) {
			// The adapter is given feeClassItems itself, the same list that a first-page request
			// clears.
			adapter = new FeeClassAdapter2(getActivity(), feeClassItems);

			Bundle bundle = getArguments();
			if(bundle != null) {
				feeClassStatus = bundle.getString("extral_fee_class_status");
				userOrSchoolId = bundle.getInt("extral_id");
				isBySchoolId = bundle.getBoolean("extral_fee_class_is_school");
				AppLogger.debug("--FeeClassListFragment----feeClassStatus="+feeClassStatus+"，userIdOrSchoolId="+userOrSchoolId
						+"，isBySchoolId="+isBySchoolId);
				
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// With a zero or missing id there is no request and no loading indicator; getInt
				// returns 0 for a missing key.
				if(userOrSchoolId > 0) {
					showLoading(true);
					requestFeeClassList(pageNumber);
				}
			}

		}
		
		// Registered only when a user is found. onDestroy removes it either way.
		if(user != null) {
			FeeClassCache.getInstance().addListener(dataChangeListener);
		}
	}
	
	@Override
	public final void onRequestFinished(int code, ProtocolRequest data) {
		super.onRequestFinished(code, data);
		// For 282 the list getter depends on the request type, and a request of another type
		// leaves feeClassList as it was; the handler is told either way. Both codes go through the
		// handler instead of touching views here.
		switch (code) {
		case 282:
			if(data instanceof ReqGetFeeClassListById) {
				ReqGetFeeClassListById reqFeeClassList = (ReqGetFeeClassListById) data;
				feeClassList = reqFeeClassList.getFeeClassList();
			}else if(data instanceof FeeClassListByStatusRequest) {
				FeeClassListByStatusRequest reqFeeClassList2 = (FeeClassListByStatusRequest) data;
				feeClassList = reqFeeClassList2.getFeeClasses();
			}
			handler.sendEmptyMessage(282);
			break;
			
		case 283:
			handler.sendEmptyMessage(283);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the returned intent; nothing is reloaded.
		if(Activity.RESULT_OK == resultCode) {
			AppLogger.debug("----FeeClassListFragment--onActivityResult-------data="+data);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onActivityCreated; removal runs even when no listener was
		// added.
		FeeClassCache.getInstance().removeListener(dataChangeListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the row's tag, not from position; rows without a FeeClassInfo tag do
		// nothing.
		Object obj = view.getTag(R.id.tag_second);
		AppLogger.debug("----FeeClassListFragment--onItemClick-------tag="+obj);
		if(obj instanceof FeeClassInfo) {
			FeeClassInfo feeClass = (FeeClassInfo) obj;
			FeeClassDetailActivity.start(getActivity(), feeClass);
		}
	}
	
	@Override
	public final void onLoadMore2() {
		// Loading is deferred to the handler as a task that holds this fragment, rather than run
		// inside the callback.
		handler.post(new FeeClassLoadMoreTask(this));
	}
}
