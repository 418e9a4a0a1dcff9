/*
 * Shows the current user's school orders as a paged RecyclerView with pull-to-refresh and
 * pull-to-load-more, and opens a day's order list when a row is tapped. onCreate wires the views
 * and sends the first OrderListRequest; onRefresh and onLoadMore2 send further requests for
 * pageIndex. onRequestFinished merges each returned page into orderItems, advances pageIndex when
 * a page had items, and forwards a message to resultHandler. The adapter and the header decoration
 * both hold the same orderItems list, so it is only ever mutated in place.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.OrderAdapter;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.OrderItem;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.OrderListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.DividerItemDecoration3;
import com.zennoza.teacher.view.OrderHeaderDecoration;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivity implements OnRecyclerItemClickListener,
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener
{
	private TextView backButton;
	private TextView titleView;

	SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	OrderAdapter orderAdapter;

	private UserInfo userInfo;
	
	private View emptyView;
	/**
	 * One list instance shared with OrderHeaderDecoration and OrderAdapter; it must be cleared and
	 * appended to, never reassigned, or they would keep showing the old list.
	 */
	private List<OrderItem> orderItems = new ArrayList<OrderItem>();
	
	/**
	 * Next page to request, starting at 1; it advances only after a non-empty page and is reset to
	 * 1 by onRefresh.
	 */
	int pageIndex = 1;
	/**
	 * Reset to 0 for every OrderListRequest result and decides whether pageIndex advances.
	 */
	int currentPageNum = 0; // 最近一次请求返回的数据条数
	
	public static void start( Context context )
	{
		Intent intent = new Intent( context, AllOrderActivity.class );
		context.startActivity( intent );
	}

	// 结束刷新和加载状态，由 handler 调用
	static void stopRefreshAndLoad( AllOrderActivity activity )
	{
		// Each indicator is cleared only if it is active, so one callback can end either a refresh
		// or a load.
		if ( activity.refreshLayout.isRefreshing() )
		{
			activity.refreshLayout.setRefreshing( false );
		}
		if ( activity.refreshLayout.isLoading() )
		{
			activity.refreshLayout.setLoading( false );
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_all_order );

		backButton = (TextView) this.findViewById( R.id.btn_back );
		backButton.setVisibility( View.VISIBLE );
		backButton.setOnClickListener( this );

		titleView = (TextView) this.findViewById( R.id.txt_title );
		titleView.setVisibility( View.VISIBLE );
		titleView.setText( "订单明细" );

		refreshLayout = (SwipeRefreshLayout) findViewById( R.id.refresh_all_order );
		refreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH enables pull-down (onRefresh) and pull-up (onLoadMore2) on the same layout.
		refreshLayout.setMode( SwipeRefreshLayout.Mode.BOTH );
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_all_order_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// The decoration receives the live list, so its headers follow whatever onRequestFinished
		// puts into it.
		OrderHeaderDecoration orderHeaderDecoration = new OrderHeaderDecoration(this, orderItems);
		orderHeaderDecoration.setHeaderBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
		recyclerView.addItemDecoration(orderHeaderDecoration);
		DividerItemDecoration3 dividerDecoration = new DividerItemDecoration3( this, R.drawable.item_topic_view_divider_line );
		recyclerView.addItemDecoration(dividerDecoration );
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		userInfo = getCurrentUser();
		showLoading( true );
		loadOrders();
		
		orderAdapter = new OrderAdapter( this, orderItems );
		orderAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(orderAdapter);
	}
	
	private void loadOrders()
	{
		// Needs userInfo, which is set in onCreate before the first call.
		OrderListRequest orderListRequest = new OrderListRequest(userInfo.schoolId, pageIndex);
		sendRequest(orderListRequest);
	}
	
	public final void showEmptyView()
	{
		if (emptyView == null)
		{
			// A ViewStub can be inflated only once, so the inflated view is cached in emptyView
			// and reused on later calls.
			emptyView = ((ViewStub) findViewById(R.id.empty_view)).inflate();
		}
		emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		switch ( v.getId() )
		{
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh()
	{
		refreshLayout.setRefreshing( true );

		// Going back to page 1 makes onRequestFinished clear the old rows before adding the new
		// page.
		pageIndex = 1;
		loadOrders();
	}

	@Override
	public void onLoadMore2()
	{
		refreshLayout.setLoading( true );

		// pageIndex is left as is: it already points past the last non-empty page, and after an
		// empty page the same page is asked for again.
		loadOrders();
	}

	@Override
	public void onRequestFinished(int resultCode, ProtocolRequest request)
	{
		switch (resultCode)
		{
		case 299:
			AppLogger.debug("----------onUpdate() - 0");
			// Example: a refresh with 20 old rows clears them here, then appends page 1's rows.
			if (pageIndex == 1) //如果为第一页，则清空数据再继续。
			{
				if (!orderItems.isEmpty())
				{
					orderItems.clear();
				}
			}
			AppLogger.debug("----------onUpdate() - 1");

			if (request instanceof OrderListRequest)
			{
				List<OrderItem> orderItemList = ((OrderListRequest)request).orderItems;
				currentPageNum = 0;
				// A null or empty page leaves currentPageNum at 0 and adds nothing.
				if ((orderItemList != null) && (!orderItemList.isEmpty()))
				{
					currentPageNum = orderItemList.size();
					orderItems.addAll(orderItemList);
				}
				AppLogger.debug("---------currentPageNum = " + currentPageNum);
				// Example: page 2 returns 10 items, so pageIndex becomes 3 and message 299 is
				// sent; if it returns none, pageIndex stays 2 and message 0 is sent.
				if (currentPageNum > 0)
				{
					pageIndex++;
					resultHandler.sendEmptyMessage(299);
				} else {
					resultHandler.sendEmptyMessage(0);
				}
			}
			break;
		case 300:
			// Code 300 is forwarded to the handler unchanged, with no change to the list or
			// paging.
			resultHandler.sendEmptyMessage(300);
			break;
		default:
			break;
		}
	}

	/**
	 * Field initializers run at construction, so resultHandler exists before onCreate sends the first
	 * request.
	 */
	private Handler resultHandler = new AllOrderHandler(this);
	
	@Override
	public void onRecyclerItemClick(int position)
	{
		Intent orderItemIntent = new Intent(this, CurrentDayOrderListActivity.class);
		// position indexes orderItems directly; this matches the adapter because both use the same
		// list.
		OrderItem orderItem = orderItems.get(position);
		orderItemIntent.putExtra("orderItem", orderItem);
		startActivity(orderItemIntent);
	}

}
