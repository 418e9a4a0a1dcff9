/*
 * Asks the server by GET whether a head master has paid, and turns the reply into numeric listener
 * codes. It reports 218 when data.paid_flag is "true", and 219 for "false", a nonzero or missing
 * flag, or an empty reply. Any exception reports 250.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckIfPaidRequest extends ProtocolRequest {

	public CheckIfPaidRequest(int headMasterId) {
		super(ProtocolAddressManager.instance().getEduManageProtocolAddress(
				CheckIfPaidRequest.class.toString()));
		this.headMasterId = headMasterId;
	}

	private int headMasterId;

	@Override
	public void run() {
		try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("dataType", "check_if_paid");
            map.put("head_master_id", String.valueOf(headMasterId));
            // The id is sent as the head_master_id parameter of a GET, not in a POST body.
            String result = NetworkUtils.httpGet(this, map);
            AppLogger.debug("--002000-----checkIsPay----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resStateObj = new JSONObject(result);
                // getInt throws when flag is not a number, so such a reply reports 250 rather than
                // 219.
                int flag = resStateObj.isNull("flag") ? -1 : resStateObj.getInt("flag");

                if (flag == 0) {
                    // getJSONObject throws when data is missing or not an object, so such a reply
                    // reports 250 through the catch.
                    JSONObject dataObj = resStateObj.getJSONObject("data");
                    String isOk;
                    if (dataObj != null) {
                        // A null or missing paid_flag is read as "false" and leads to 219.
                        isOk = dataObj.isNull("paid_flag") ? "false" : dataObj.optString("paid_flag");
                        // The match is exact and case-sensitive. A value such as "TRUE" equals
                        // neither string, so no listener is notified.
                        if ("true".equals(isOk)) {
                        	super.notifyListeners(218, this);
                        } else if ("false".equals(isOk)) {
                            super.notifyListeners(219, this);
                        }
                    } else {
                        super.notifyListeners(219, this);
                    }
                } else {
                	super.notifyListeners(219, this);
                }
            } else {
                super.notifyListeners(219, this);
            }
        } catch (Exception e) {
        	super.notifyListeners(250, this);
            e.printStackTrace();
        }
	}
}
