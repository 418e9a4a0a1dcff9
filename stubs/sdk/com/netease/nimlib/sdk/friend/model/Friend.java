/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.friend.model.Friend. */
package com.netease.nimlib.sdk.friend.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Friend implements Serializable {
    private final JSONObject row;

    /** A friend as the IM part of the stub server keeps it: {account, alias}. */
    public Friend(JSONObject row) {
        this.row = row;
    }

    public String getAccount() {
        return row.getString("account");
    }

    public String getAlias() {
        return row.getString("alias");
    }
}
