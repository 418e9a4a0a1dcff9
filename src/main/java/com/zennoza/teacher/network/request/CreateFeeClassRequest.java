/*
 * Creates a fee class by turning a FeeClassInfo into form fields and posting them to a fixed
 * address. Time fields are formatted with sdf, numeric fields are sent as decimal strings, and
 * text fields are passed through unchanged. When the server reports failure, its msg is kept so
 * listeners can read it through getMessage.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class CreateFeeClassRequest extends ProtocolRequest {

	/**
	 * 消息
	 */
	private String message;

	/**
	 * Holds the server's msg after a failure reply, or "" when that reply has no msg.
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * Formats a millisecond count as yyyy-MM-dd HH:mm:ss in the device's default time zone. Each
	 * request object holds its own formatter.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);

	/**
	 * 收费班信息
	 */
	private FeeClassInfo feeClassInfo;

	public CreateFeeClassRequest(FeeClassInfo info) {
		super(ProtocolAddressManager.GET_CREATE_FEE_CLASS);
		this.feeClassInfo = info;
	}

	@Override
	public final void run() {
		super.run();
		try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("grade", feeClassInfo.grade);
            params.put("subjectName", feeClassInfo.subjectName);
            // The four time fields are read as milliseconds since the epoch and converted through
            // Date before formatting.
            params.put("startTime", this.sdf.format(new Date(feeClassInfo.startTime)));
            params.put("endTime", this.sdf.format(new Date(feeClassInfo.endTime)));
            params.put("regStartTime", this.sdf.format(new Date(feeClassInfo.regStartTime)));
            params.put("regEndTime", this.sdf.format(new Date(feeClassInfo.regEndTime)));
            params.put("numberLimit", String.valueOf(feeClassInfo.numberLimit));
            params.put("regPrice", String.valueOf(feeClassInfo.regPrice));
            params.put("createUserId", String.valueOf(feeClassInfo.createUserId));
            params.put("introductionUserId", String.valueOf(feeClassInfo.introductionUserId));
            params.put("consultUserId", String.valueOf(this.feeClassInfo.consultUserId));
            params.put("priority", String.valueOf(this.feeClassInfo.priority));
            params.put("name", feeClassInfo.name);
            // cover goes through String.valueOf, while the text fields around it are put in
            // unchanged.
            params.put("cover", String.valueOf(feeClassInfo.cover));
            params.put("address", feeClassInfo.address);
            params.put("tel", this.feeClassInfo.tel);
            params.put("dspt", feeClassInfo.dspt);
            params.put("picsDspt", feeClassInfo.picsDspt);
            params.put("classTime", feeClassInfo.classTime);
            AppLogger.debug("------ReqCreateFeeClass--map=" + params);
            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("------ReqCreateFeeClass----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                // getInt throws when flag is not a number, so such a reply reaches the catch and
                // leaves message unset.
                int flag = obj.isNull("flag") ? -1 : obj.getInt("flag");
                if (flag == 0) {
                	super.notifyListeners(Event.EVENT_CREATE_FEE_CLASS_SUCCESS, this);
                } else {
                    // getString is reached only after the isNull check, so a present msg is copied
                    // as text.
                    this.message = obj.isNull("msg") ? "" : obj.getString("msg");
                    super.notifyListeners(Event.EVENT_CREATE_FEE_CLASS_FAIL, this);
                }
            } else {
            	// After an empty reply or an exception, message stays null.
            	super.notifyListeners(Event.EVENT_CREATE_FEE_CLASS_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.notifyListeners(Event.EVENT_CREATE_FEE_CLASS_FAIL, this);
        }
	}

}
