/*
 * Loads the pending friend requests for a user and turns each one into a FriendRequstInfo. Each
 * holds the sender's details, status, message id and two IM records, one from "im" and one from
 * "fim". run posts the user id and type, parses the "data" array of a flag-0 reply through
 * parseRequests, and notifies listeners, after which getRequests returns the list.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FriendRequstInfo;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendRequestListRequest extends ProtocolRequest {

    private int userId;
    private String userType;

    private List<FriendRequstInfo> requests;

    public FriendRequestListRequest(int userId, String userType) {
        super(ProtocolAddressManager.GET_FRIEND_REQ_LIST);
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * Fields use the opt defaults (0, 0L or ""), and an IM record stays unset when its object is
     * absent. Only a non-empty array replaces the list, so an empty one leaves the previous value,
     * null on a new request. A JSONException ends the loop and keeps the entries read so far.
     */
    private void parseRequests(JSONArray array) {
        JSONObject jsonObject;
        try {
            if (array != null && array.length() > 0) {
                requests = new ArrayList<FriendRequstInfo>();
                for (int i = 0; i < array.length(); i++) {
                    FriendRequstInfo requestInfo = new FriendRequstInfo();
                    jsonObject = array.getJSONObject(i);
                    requestInfo.pupilHeaderPic = jsonObject.optString("headerPic");
                    requestInfo.createTime = jsonObject.optLong("createTime");
                    requestInfo.imUserType = jsonObject.optString("userType");
                    requestInfo.userId = jsonObject.optInt("userId");

                    JSONObject imObject = jsonObject.optJSONObject("im");
                    if (imObject != null) {
                        ImUserInfo imUserInfo = new ImUserInfo();
                        imUserInfo.userId = imObject.optInt("userId");
                        imUserInfo.account = imObject.optString("accid");
                        imUserInfo.userType = imObject.optString("userType");
                        requestInfo.imUserInfo = imUserInfo;
                    }

                    // fim fills fImUserInfo, a second IM record read the same way as im.
                    JSONObject fImOjbect = jsonObject.optJSONObject("fim");
                    if (fImOjbect != null) {
                        ImUserInfo imUserInfo = new ImUserInfo();
                        imUserInfo.account = fImOjbect.optString("accid");
                        imUserInfo.userId = fImOjbect.optInt("userId");
                        imUserInfo.userType = fImOjbect.optString("userType");
                        requestInfo.fImUserInfo = imUserInfo;
                    }

                    requestInfo.status = jsonObject.optString("status");
                    requestInfo.pupilUsername = jsonObject.optString("username");
                    // The entry's own id becomes messageId, kept apart from the sender's userId
                    // read above.
                    requestInfo.messageId = jsonObject.optInt("id");
                    requests.add(requestInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final List<FriendRequstInfo> getRequests() {
        return requests;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", String.valueOf(userId));
            map.put("userType", userType);

            AppLogger.debug("--ReqGetFriendRequstList----------map:" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetFriendRequstList----------result:" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag counts as 1, which is failure.
                int flag = jsonObject.isNull("flag") ? 1 : jsonObject.optInt("flag");
                if (flag == 0) {
                    // getJSONArray throws if data is missing or not an array. The catch then sends
                    // the failure event even though flag was 0.
                    parseRequests(jsonObject.getJSONArray("data"));
                    notifyListeners(Event.EVENT_GET_FRIEND_VERIFY_LIST_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_FRIEND_VERIFY_LIST_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_FRIEND_VERIFY_LIST_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_FRIEND_VERIFY_LIST_FAIL, this);
        }
    }

}
