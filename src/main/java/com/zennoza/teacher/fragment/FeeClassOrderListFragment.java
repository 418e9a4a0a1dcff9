/*
 * Shows the orders of one fee class in the recycler list set up by BaseLoadMoreFragment, and opens
 * an order's detail screen on click. setupList reads the class id and origin from the arguments
 * and sends the first page request. onRequestFinished stores the returned orders and hands the
 * result code to the handler, and load-more posts a task to the same handler.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.FeeClassOrderDetailActivity;
import com.zennoza.teacher.adapter.OrderListAdapter;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.FeeClassOrderListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class FeeClassOrderListFragment extends BaseLoadMoreFragment implements View.OnClickListener {
	OrderListAdapter adapter;
	List<OrderInfo> orderList;
	/**
	 * Backing list of the adapter; setupList puts a null placeholder in first.
	 */
	List<OrderInfo> orderItems = new ArrayList<OrderInfo>();
	/** Set once a page comes back empty: load-more then asks for nothing more. */
	boolean noMoreData;
	
	private Handler handler = new FeeClassOrderListHandler(this);
	
	int classId;
	private int comeFrom;
	
	public static FeeClassOrderListFragment newInstance(int classId, int comeFrom) {
		FeeClassOrderListFragment fragment = new FeeClassOrderListFragment();
		Bundle args = new Bundle();
		args.putInt("classId", classId);
		args.putInt("comeFrom", comeFrom);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onRefresh() {
		super.onRefresh();
	}

	@Override
	public final void onRequestFinished(int code, ProtocolRequest data) {
		super.onRequestFinished(code, data);
		switch (code) {
		case 290:
			// Cast without a type check: code 290 is taken to come from a
			// FeeClassOrderListRequest.
			FeeClassOrderListRequest request = (FeeClassOrderListRequest) data;
			orderList = request.getOrders();
			handler.sendEmptyMessage(290);
			break;
			
		case 291:
			handler.sendEmptyMessage(291);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public final void onLoadMore2() {
		super.onLoadMore2();
		handler.post(new FeeClassOrderLoadMoreTask(this));
	}

	@Override
	protected final void setupList() {
		super.setupList();
		Bundle data = getArguments();
		classId = data.getInt("classId");
		comeFrom = data.getInt("comeFrom");

		// Without a positive class id no adapter is set and nothing is requested.
		if (classId > 0) {
			orderItems.add(null);// null entry as a placeholder item
			adapter = new OrderListAdapter(orderItems, activity, this);
			recyclerView.setAdapter(adapter);

			// When offline, only a toast is shown and no request is sent; the placeholder adapter
			// stays.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				showToast(getString(R.string.no_network));
			} else {
				showLoading(true);
				FeeClassOrderListRequest request = new FeeClassOrderListRequest(this.classId, pageIndex);
				// comeFrom from the arguments is passed on as the request mode.
				request.setRequestMode(comeFrom);
				sendRequest(request);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_root:
			// The clicked view's tag carries the order; any other tag is ignored.
			Object obj = v.getTag();
			if(obj instanceof OrderInfo) {
				OrderInfo order = (OrderInfo) obj;
				AppLogger.debug("-----------getSchoolName = "+order.getSchoolName());
				FeeClassOrderDetailActivity.start(activity, order);
			}
			break;

		default:
			break;
		}
	}

}
