/*
 * Sends an audit decision for a fee class by posting its id and a status string to a fixed
 * address. It then tells listeners whether the server accepted the decision. getStatus lets a
 * listener see which status was sent.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ApproveFeeClassRequest extends ProtocolRequest {

	/**
	 * 审核状态
	 */
	private String status;

	/**
	 * Returns the status exactly as it was passed to the constructor; run never changes it.
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * 收费班id
	 */
	private int feeClassId;

	public ApproveFeeClassRequest(int feeClassId, String status) {
		super(ProtocolAddressManager.GET_AUDIT_FEE_CLASS);
		this.feeClassId = feeClassId;
		this.status = status;
	}

	@Override
	public final void run() {
		super.run();
		try {
            Map<String, String> params = new HashMap<String, String>();
            // The int id is sent as a decimal string, so 42 becomes "42".
            params.put("feeClassId", String.valueOf(feeClassId));
            params.put("status", status);
            AppLogger.debug("------ReqApproveFeeClass--map=" + params);
            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("------ReqApproveFeeClass----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                // getInt, unlike optInt, throws when flag is not a number. Such a reply ends in
                // the catch and still reports EVENT_AUDIT_FEE_CLASS_FAILED.
                int flag = obj.isNull("flag") ? -1 : obj.getInt("flag");

                if (flag == 0) {
                	super.notifyListeners(Event.EVENT_AUDIT_FEE_CLASS_SUCCESS, this);
                } else {
                	super.notifyListeners(Event.EVENT_AUDIT_FEE_CLASS_FAILED, this);
                }
            } else {
            	super.notifyListeners(Event.EVENT_AUDIT_FEE_CLASS_FAILED, this);
            }
        } catch (Exception e) {
            // Unlike the empty-reply branch, this path also prints the stack trace before
            // notifying.
            e.printStackTrace();
            super.notifyListeners(Event.EVENT_AUDIT_FEE_CLASS_FAILED, this);
        }
	}

}
