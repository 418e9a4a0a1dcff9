/*
 * Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.uinfo.model.NimUserInfo,
 * a school user as the IM part of the stub server gives it: {account, name, avatar, extension}.
 */
package com.netease.nimlib.sdk.uinfo.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.Map;

public class NimUserInfo implements UserInfoProvider.UserInfo {
    private final JSONObject row;

    public NimUserInfo(JSONObject row) {
        this.row = row;
    }

    @Override
    public String getAccount() {
        return row.getString("account");
    }

    @Override
    public String getName() {
        return row.getString("name");
    }

    @Override
    public String getAvatar() {
        return row.getString("avatar");
    }

    /** The profile the school server keeps for the account, as JSON. */
    public String getExtension() {
        return row.getString("extension");
    }

    /** The extension as a map (numbers stay numbers), null without one. */
    public Map<String, Object> getExtensionMap() {
        String ext = getExtension();
        return ext == null || ext.isEmpty() ? null : JSON.parseObject(ext);
    }
}
