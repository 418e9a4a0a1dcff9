/*
 * Shares a user card as a type-5 message by copying five ImUserInfo fields to and from JSON.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.common.ImUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCardAttachment extends CustomAttachment {

    public FriendCardAttachment() {
        super(5);
    }

    public ImUserInfo mUserInfo;

    public ImUserInfo getImUserInfo() {
        return mUserInfo;
    }

    public FriendCardAttachment(ImUserInfo userInfo) {
        this();
        this.mUserInfo = userInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("realName", mUserInfo.realName);
            data.put("userName", mUserInfo.userName);
            data.put("userType", mUserInfo.userType);
            data.put("headerUrl", mUserInfo.headerUrl);
            data.put("account", mUserInfo.account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An existing card object is reused, so parsing overwrites exactly these five fields in
        // place.
        if (mUserInfo == null) {
            mUserInfo = new ImUserInfo();
        }
        // isNull is true for both a missing key and an explicit JSON null, so either case becomes
        // an empty string; non-string values are converted to text by optString.
        mUserInfo.realName = data.isNull("realName") ? "" : data.optString("realName");
        mUserInfo.userName = data.isNull("userName") ? "" : data.optString("userName");
        mUserInfo.userType = data.isNull("userType") ? "" : data.optString("userType");
        mUserInfo.headerUrl = data.isNull("headerUrl") ? "" : data.optString("headerUrl");
        mUserInfo.account = data.isNull("account") ? "" : data.optString("account");
    }
}
