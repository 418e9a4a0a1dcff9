/*
 * Fetches friend suggestions for a user and keeps up to twenty of them as UserInfo objects. Each
 * entry that has an "im" object also gets its IM account details. run posts the user id and type,
 * hands the "data" array of a flag-0 reply to parseRecommendations, and notifies listeners;
 * getRecommendations then returns the filtered list.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendRecommendListRequest extends ProtocolRequest {

    private int userId;
    private String userType;

    private List<UserInfo> recommendations;

    public FriendRecommendListRequest(int userId, String userType) {
        super(ProtocolAddressManager.GET_FRIEND_RECOMMEND_LIST);
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * A new list replaces the old one only when the array has entries, so an empty array leaves
     * recommendations as it was, null on a new request. A JSONException stops the loop but keeps
     * the entries already added.
     */
    private void parseRecommendations(JSONArray array) {
        JSONObject jsonObject;
        try {
            if (array != null && array.length() > 0) {
                recommendations = new ArrayList<UserInfo>();
                for (int i = 0; i < array.length(); i++) {
                    UserInfo userInfo = new UserInfo();
                    jsonObject = array.getJSONObject(i);
                    // id, userType and gender use the opt defaults directly, without the isNull
                    // check applied to the text fields.
                    userInfo.userId = jsonObject.optInt("id");
                    userInfo.userType = jsonObject.optString("userType");
                    userInfo.realName = jsonObject.isNull("realname") ? "" : jsonObject.optString("realname");
                    userInfo.userName = jsonObject.isNull("username") ? "" : jsonObject.optString("username");
                    userInfo.headerPicture =
                            jsonObject.isNull("headerPicture") ? "" : jsonObject.optString("headerPicture");
                    userInfo.gender = jsonObject.optString("gender");
                    JSONObject imObject = jsonObject.optJSONObject("im");
                    if (imObject != null) {
                        ImUserInfo imUserInfo = new ImUserInfo();
                        // IM fields fall back to 0 or "" when null or missing.
                        imUserInfo.userId = imObject.isNull("userId") ? 0 : imObject.optInt("userId");
                        imUserInfo.account = imObject.isNull("accid") ? "" : imObject.optString("accid");
                        imUserInfo.userType = imObject.isNull("userType") ? "" : imObject.optString("userType");
                        userInfo.imUserInfo = imUserInfo;
                    }

                    // Entries lacking a realname or a username are dropped. Once 20 are kept, the
                    // rest are still parsed but discarded; with 25 valid entries, indexes 0 to 19
                    // are kept and 20 to 24 are skipped.
                    if (!TextUtils.isEmpty(userInfo.realName) && !TextUtils.isEmpty(userInfo.userName)
                            && recommendations.size() < 20) {
                        recommendations.add(userInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final List<UserInfo> getRecommendations() {
        return recommendations;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", String.valueOf(userId));
            map.put("userType", userType);

            AppLogger.debug("--ReqGetFriendRecommendList----------map:" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetFriendRecommendList----------result:" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag counts as 1, so the reply is treated as failure.
                int flag = jsonObject.isNull("flag") ? 1 : jsonObject.optInt("flag");
                if (flag == 0) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    // optJSONArray returns null when data is absent or not an array. Parsing is
                    // then skipped, but success is still reported.
                    if (array != null) {
                        parseRecommendations(array);
                    }
                    notifyListeners(Event.EVENT_GET_FRIEND_RECOMMEND_LIST_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL, this);
        }
    }

}
