/*
 * Loads orders in one of two modes chosen by the constructor. Type 1 pages through a school's
 * orders ten at a time; its reply groups orders by date and is flattened into orderItems. Type 2
 * fetches one product line's orders for a date into orders via fastjson. run() builds the form for
 * the type, posts it, parses on flag 0 and raises a success or failure event, storing the server's
 * msg on a failing reply.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.common.OrderItem;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定订单的列表
 */
public final class OrderListRequest extends ProtocolRequest {

	private List<OrderInfo> orders;
	private String errorMsg;
	
	private String bno;
	private String date;
	private int schoolId, bnoId;
	private int pageNum;
	/**
	 * Public and read again by run(), so changing it after construction changes which form is
	 * sent; a value other than 1 or 2 sends an empty form.
	 */
	public int requestType; 
	/**
	 * Created only by the school constructor; the product-line constructor leaves both this and
	 * errorMsg null.
	 */
	public List<OrderItem> orderItems;
	
	public OrderListRequest(int schoolId, int pageNum) {
		super(ProtocolAddressManager.GET_ORDER_LIST);
		this.schoolId = schoolId;
		this.pageNum = pageNum;
		this.requestType = 1;
		this.errorMsg = "获取信息失败";
		orderItems = new ArrayList<OrderItem>();
	}
	
	/**
	 * @param bno 产品线
	 * @param bnoId ID
	 * @param date 日期
	 */
	public OrderListRequest(String bno, int bnoId, String date, int pageNum) {
		super(ProtocolAddressManager.GET_CURRENT_DAY_ORDER__LIST);
		this.bno = bno;
		this.bnoId = bnoId;
		this.date = date;
		this.pageNum = pageNum;
		this.requestType = 2;
	}

	public final List<OrderInfo> getOrders() {
		return orders;
	}

	@Override
	public final void run() {
		super.run();
		HashMap<String, String> map = new HashMap<String, String>();
		switch (requestType) {
		case 1:
			map.put("schoolId", String.valueOf(schoolId));
			map.put("_pageNum", String.valueOf(pageNum));
			map.put("_pageSize", "10");
			break;
		case 2:
			map.put("bno", this.bno);
			map.put("date", date);
			map.put("bnoId", String.valueOf(bnoId));
			break;
		}
		
		AppLogger.debug("--ReqGetOrderList-----map =" + map);
		String result = "";
		try {
			result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetOrderList-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject rootObject = new JSONObject(result);
				int flag = rootObject.isNull("flag") ? -1 : rootObject.optInt("flag");
				if (flag == 0) {
					// getJSONArray throws when data is missing, which ends in the failure event.
					JSONArray data = rootObject.getJSONArray("data");
					// Type 1 data is an array of groups, each with date, totalAmount and a list of
					// orders.
					if(requestType == 1) {
						AppLogger.debug("--ReqGetOrderList----requestType == TYPE_ALL_ORDER_LIST");
						JSONObject item = null;
						int len = data.length(); 
						for (int i = 0; i < len; i++) {
							item = data.getJSONObject(i);
							parseOrderItems(item.optString("date"), item.optInt("totalAmount"), item.getJSONArray("list"));
						}
						AppLogger.debug("--ReqGetOrderList----for循环");
  					} else if (requestType == requestType) {
						orders = JSON.parseArray(data.toString(), OrderInfo.class);
					}
					AppLogger.debug("--ReqGetOrderList----EVENT_ORDER_LIST_SUCCESS");
					this.notifyListeners(Event.EVENT_ORDER_LIST_SUCCESS, this);
				} else {
					this.errorMsg = rootObject.isNull("msg") ? this.errorMsg : rootObject.optString("msg");
					this.notifyListeners(Event.EVENT_ORDER_LIST_FAIL, this);
				}
			} else {
				this.notifyListeners(Event.EVENT_ORDER_LIST_FAIL, this);
			}
		} catch (Exception e) {
			this.notifyListeners(Event.EVENT_ORDER_LIST_FAIL, this);

		}
	}
	
	/**
	 * Appends one OrderItem per order and never clears the list, so each successful run adds
	 * again. The group's total goes on every item: a group with totalAmount 300 and orders of 100
	 * and 200 gives two items with totalAmount 300 and amounts 100 and 200.
	 */
	private void parseOrderItems(String date, int totalAmount, JSONArray array) throws JSONException {
		
		int len = array.length(); 
		for (int i = 0; i < len; i++) {
			OrderItem info = new OrderItem();
			info.date = date;
			info.totalAmount = totalAmount;
			JSONObject item = array.getJSONObject(i);
			info.amount = item.optInt("totalAmount");
			info.orderTitle = item.optString("orderTitle");
			info.bno = item.optString("bno");
			info.bnoId = item.optInt("bnoId");
			info.orderContent = item.optString("orderContent");
			orderItems.add(info);
		}
	}
	
}
