/*
 * Fetches one page of orders, ten per page, for a fee class or, in request mode 2, for a small
 * class, and parses the "data" array into OrderInfo objects. setRequestMode must be called before
 * run(), which reads the mode to pick both the address and the form keys; the default 0 keeps the
 * fee-class address from the constructor.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据班级ID获取订单信息
 */
public final class FeeClassOrderListRequest extends ProtocolRequest {

	private int feeClassId, pageNum;
	private int requestMode; // 2 为小班
	private List<OrderInfo> orders;
	
	public FeeClassOrderListRequest(int feeClassId, int pageNum) {
		super(ProtocolAddressManager.GET_ORDER_LIST_BY_FEE_CLASS_ID);
		this.feeClassId = feeClassId;
		this.pageNum = pageNum;
	}

	public final List<OrderInfo> getOrders() {
		return orders;
	}

	/**
	 * Only the value 2 changes behaviour; any other value uses the fee-class query.
	 */
	public final void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	@Override
	public final void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			if (requestMode == 2) {
				// The address is swapped at run time, and the same id is sent as classId with a
				// SMALL_CLASS product line.
				this.setUrl(ProtocolAddressManager.GET_ORDER_LIST_BY_SMALL_CLASS_ID);
				map.put("classId", String.valueOf(feeClassId));
				map.put("bno", "SMALL_CLASS");
			} else {
				map.put("feeClassId", String.valueOf(feeClassId));
			}

			map.put("_pageNum", String.valueOf(pageNum));
			map.put("_pageSize", "10");
			AppLogger.debug("------ReqGetOrderListByFeeClassId--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("------ReqGetOrderListByFeeClassId----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject rootObject = new JSONObject(result);
				// A missing flag becomes -1 and counts as failure.
				int flag = rootObject.isNull("flag") ? -1 : rootObject.getInt("flag");
				if (flag == 0) {
					JSONArray orderArray = rootObject.optJSONArray("data");
					// orders stays null for a missing or empty array while success is still
					// reported.
					if(orderArray != null && orderArray.length() > 0) {
						orders = JSON.parseArray(orderArray.toString(), OrderInfo.class);
					}
					this.notifyListeners(Event.EVENT_GET_ORDER_LIST_BY_FEE_CLASS_ID_SUCCESS, this);
				} else {
					this.notifyListeners(Event.EVENT_GET_ORDER_LIST_BY_FEE_CLASS_ID_FAILED, this);
				}
			} else {
				this.notifyListeners(Event.EVENT_GET_ORDER_LIST_BY_FEE_CLASS_ID_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyListeners(Event.EVENT_GET_ORDER_LIST_BY_FEE_CLASS_ID_FAILED, this);
		}
	}
	
}
