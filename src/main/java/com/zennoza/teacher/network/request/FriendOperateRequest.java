/*
 * Performs friend operations as form POSTs: sending a request, deleting, agreeing, rejecting, or
 * checking the relationship. operationType chooses both the parameters sent and the events fired.
 * Each constructor fixes the address, the operation type and a default error message. Types 3 and
 * 4 are reached only by calling setOperationType before run. run builds the map, posts it, and
 * routes success to a per-type event and every failure through dispatchFailure. For the status
 * check, getResultFriendId and getStatus carry the parsed data afterwards.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class FriendOperateRequest extends ProtocolRequest {

	private int userId;
	private String userType;

	private int friendId;
	private String friendUserType;

	/**
	 * Sent as msg for types 1, 3 and 4, but only the first constructor sets it; with any other
	 * constructor it stays null.
	 */
	private String message;
	private int operationType;

	private String errorMsg;

	private String status;
	private int resultFriendId;

	/**
	 * requestType requestType requestType, 1:用户发送申请 2:用户删除好友 3:用户同意好友申请
	 * 4:用户拒绝好友申请 5:用户检测好友关系
	 */
	public FriendOperateRequest(int userId, String userType, int friendId, String friendUserType, String message) {
		super(ProtocolAddressManager.URL_IM_ADD_FRIEND);

		this.userId = userId;
		this.userType = userType;
		this.friendId = friendId;
		this.friendUserType = friendUserType;
		this.message = message;

		operationType = 1;
		errorMsg = "发送请求失败";
	}

	public FriendOperateRequest(int userId, String userType, int friendId, String friendUserType) {
		super(ProtocolAddressManager.URL_IM_DEL_FRIEND);

		this.userId = userId;
		this.userType = userType;
		this.friendId = friendId;
		this.friendUserType = friendUserType;

		operationType = 2;
		errorMsg = "删除失败";
	}

	/**
	 * Chosen by passing a trailing byte; this overload sets up the status check, type 5.
	 */
	public FriendOperateRequest(int userId, String userType, int friendId, String friendUserType, byte marker) {
		super(ProtocolAddressManager.GET_FRIEND_STATUS);

		this.userId = userId;
		this.userType = userType;
		this.friendId = friendId;
		this.friendUserType = friendUserType;

		operationType = 5;
		errorMsg = "获取信息失败";
	}

	/**
	 * Fires the failure event matching operationType. A value outside 1 to 5 fires nothing, so
	 * listeners would never hear back.
	 */
	private void dispatchFailure() {
		switch (operationType) {
		case 1:
			notifyListeners(Event.EVENT_IM_ADD_FRIEND_FAIL, this);
			break;
		case 2:
			notifyListeners(Event.EVENT_IM_DELETE_FRIEND_FAIL, this);
			break;
		case 3:
			notifyListeners(Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL, this);
			break;
		case 4:
			notifyListeners(Event.EVENT_IM_REJECT_ADD_FRIEND_FAIL, this);
			break;
		case 5:
			notifyListeners(Event.EVENT_IM_GET_FRIEND_STATUS_FAIL, this);
			break;
		}
	}

	public final int getResultFriendId() {
		return resultFriendId;
	}

	/**
	 * Changes only the parameters and events chosen in run. The address stays the one the
	 * constructor passed to super, so this must be called before run to have any effect.
	 */
	public final void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public final String getStatus() {
		return status;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public final void run() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Types 1, 3 and 4 differ only in the status value sent: PENDING, PASS or REJECT. Types 2
		// and 5 send just the two user ids and types. Any other type leaves the map empty.
		switch (operationType) {
		case 1:
			hashMap.put("userId", String.valueOf(userId));
			hashMap.put("userType", userType);
			hashMap.put("fUserId", String.valueOf(friendId));
			hashMap.put("fUserType", friendUserType);
			hashMap.put("status", "PENDING");
			hashMap.put("msg", message);
			break;
		case 2:
			hashMap.put("userId", String.valueOf(userId));
			hashMap.put("userType", userType);
			hashMap.put("fUserId", String.valueOf(friendId));
			hashMap.put("fUserType", friendUserType);
			break;
		case 3:
			hashMap.put("userId", String.valueOf(userId));
			hashMap.put("userType", userType);
			hashMap.put("fUserId", String.valueOf(friendId));
			hashMap.put("fUserType", friendUserType);
			hashMap.put("status", "PASS");
			hashMap.put("msg", message);
			break;
		case 4:
			hashMap.put("userId", String.valueOf(userId));
			hashMap.put("userType", userType);
			hashMap.put("fUserId", String.valueOf(friendId));
			hashMap.put("fUserType", friendUserType);
			hashMap.put("status", "REJECT");
			hashMap.put("msg", message);
			break;
		case 5:
			hashMap.put("userId", String.valueOf(userId));
			hashMap.put("userType", userType);
			hashMap.put("fUserId", String.valueOf(friendId));
			hashMap.put("fUserType", friendUserType);
			break;
		}

		try {

			AppLogger.debug("----ReqOperateFriend-----requestType = " + operationType);
			AppLogger.debug("----ReqOperateFriend-----map=" + hashMap);
			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("----ReqOperateFriend-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject objresult = new JSONObject(result);

				// A missing flag defaults to 1 here rather than -1; that still means failure,
				// since only 0 succeeds.
				int flag = objresult.isNull("flag") ? 1 : objresult.optInt("flag");

				if (flag == 0) {
					switch (operationType) {
					case 1:
						notifyListeners(Event.EVENT_IM_ADD_FRIEND_SUCCESS, this);
						break;
					case 2:
						notifyListeners(Event.EVENT_IM_DELETE_FRIEND_SUCCESS, this);
						break;
					case 3:
						notifyListeners(Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS, this);
						break;
					case 4:
						notifyListeners(Event.EVENT_IM_REJECT_ADD_FRIEND_SUCCESS, this);
						break;
					case 5:
						// If data is absent, resultFriendId and status keep their previous values,
						// which are 0 and null for a fresh request. If data is present but its
						// fields are null, they become 0 and the empty string.
						JSONObject objdata = objresult.optJSONObject("data");
						if (objdata != null) {
							resultFriendId = objdata.isNull("fUserId") ? 0 : objdata.optInt("fUserId");
							status = objdata.isNull("status") ? "" : objdata.optString("status");
						}
						notifyListeners(Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS, this);
						break;
					}
				} else {
					// A server msg replaces the constructor's default text. A null or missing msg
					// keeps the default, for example the delete-failure text for type 2.
					errorMsg = objresult.isNull("msg") ? errorMsg : objresult.optString("msg");
					dispatchFailure();
				}
			} else {
				dispatchFailure();
			}

		} catch (Exception e) {
			e.printStackTrace();
			dispatchFailure();
		}
	}
}
