/*
 * Requests the teacher binding applications of a school, filtered by a binding flag, and turns the
 * reply into ApproveInfo records. The URL comes from ProtocolAddressManager, keyed by this class's
 * name. run() posts a 'find_binding_school_list' data type with the school id and binding flag,
 * checks the reply's 'flag', hands the whole reply object to parseApproveInfos and fires a success
 * or failure event. Listeners then read the list via getApproveInfos().
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.ApproveInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveListRequest extends ProtocolRequest {
    private String schoolId;
    private String bindingFlag;
    private List<ApproveInfo> approveInfos;
    private Context context;

    public ApproveListRequest(Context context, String schoolId, String bindingFlag) {
        // Class.toString() yields "class " followed by the full class name, so the address table's
        // key must have that exact form.
        super(ProtocolAddressManager.instance().getProtocolAddress(ApproveListRequest.class.toString()));

        this.context = context;
        this.schoolId = schoolId;
        this.bindingFlag = bindingFlag;
    }

    /**
     * Reads the reply's 'data' array into a new list only when the array is non-empty. A
     * JSONException, such as a missing 'data' key, is only printed and leaves approveInfos as it
     * was, while run() still reports success.
     */
    private void parseApproveInfos(JSONObject data) {
        try {
            JSONArray jsonArray = data.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                this.approveInfos = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ApproveInfo approveInfo = new ApproveInfo();
                    JSONObject json = jsonArray.getJSONObject(i);
                    // isNull is true for both absent and JSON-null keys, so either case gives ""
                    // instead of the text "null" that optString would return for a JSON null.
                    approveInfo.arrangeId = json.isNull("id") ? "" : json.optString("id");
                    approveInfo.teacherId = json.isNull("teacherId") ? "" : json.optString("teacherId");
                    approveInfo.teacherName = json.isNull("teacherName") ? "" : json.optString("teacherName");
                    approveInfo.headerPicture = json.isNull("headerPicture") ? "" : json.optString("headerPicture");
                    // -1 marks a missing or null apply time.
                    approveInfo.applyTime = json.isNull("applyTime") ? -1L : json.optLong("applyTime");
                    approveInfo.bindingFlag = json.isNull("bindingFlag") ? "" : json.optString("bindingFlag");
                    approveInfo.applyContent = json.isNull("applyContent") ? "" : json.optString("applyContent");
                    approveInfo.phoneNumber = json.isNull("phoneNumber") ? "" : json.optString("phoneNumber");
                    this.approveInfos.add(approveInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final List<ApproveInfo> getApproveInfos() {
        return this.approveInfos;
    }

    @Override
    public void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("dataType", "find_binding_school_list");
            map.put("school_id", this.schoolId);
            map.put("binding_flag", this.bindingFlag);
            AppLogger.debug("--ReqGetApproveList-----map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetApproveList-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // A missing or null 'flag' becomes -1, which falls to the failure event.
                int flag = (json.isNull("flag")) ? -1 : json.optInt("flag");

                if (flag == 0) {
                    parseApproveInfos(json);
                    notifyListeners(Event.EVENT_GET_BINDING_SCHOOL_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_BINDING_SCHOOL_FAILED, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_BINDING_SCHOOL_FAILED, this);
            }
        } catch (Exception e) {
            // Any exception is reported as failure without printing the trace.
            notifyListeners(Event.EVENT_GET_BINDING_SCHOOL_FAILED, this);
        }
    }
}
