/*
 * Posts an order id, turns the reply's "data" object into one OrderInfo with fastjson, and raises
 * a success or failure event; on a failing reply it keeps the server's message for getErrorMsg().
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取订单的详细信息
 */
public final class OrderDetailRequest extends ProtocolRequest {

	private OrderInfo order;
	private String errorMsg;
	
	private int orderId;
	
	public OrderDetailRequest(int orderId) {
		super(ProtocolAddressManager.GET_ORDER_DETAIL_BY_ORDER_ID);
		this.orderId = orderId;
		// Default text, kept when the reply has no msg or the request fails before a reply is
		// read.
		errorMsg = "获取信息失败";
	}
	
	public final OrderInfo getOrder() {
		return order;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public final void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("orderId", String.valueOf(orderId));
			AppLogger.debug("--ReqGetOrderDetail--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetOrderDetail----result= " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				int flag = json.isNull("flag") ? -1 : json.getInt("flag");
				if (flag == 0) {
					// getJSONObject throws when data is missing or not an object, which ends in
					// the failure event without setting order.
					JSONObject data = json.getJSONObject("data");
					order = JSON.parseObject(data.toString(), OrderInfo.class);
					this.notifyListeners(Event.EVENT_ORDER_DETAIL_SUCCESS, this);
				} else {
					// A null or missing msg keeps the previous text.
					this.errorMsg = json.isNull("msg") ? this.errorMsg : json.optString("msg");
					this.notifyListeners(Event.EVENT_ORDER_DETAIL_FAIL, this);
				}
			} else {
				this.notifyListeners(Event.EVENT_ORDER_DETAIL_FAIL, this);
			}
		} catch (Exception e) {
			this.notifyListeners(Event.EVENT_ORDER_DETAIL_FAIL, this);
			e.printStackTrace();
		}
	}
}
