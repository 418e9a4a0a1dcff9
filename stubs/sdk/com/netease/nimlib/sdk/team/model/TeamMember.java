/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.model.TeamMember. */
package com.netease.nimlib.sdk.team.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

public class TeamMember implements Serializable {
    private final JSONObject row;

    /** A member as the IM part of the stub server keeps it: {tid, account, type, nick}. */
    public TeamMember(JSONObject row) {
        this.row = row;
    }

    public String getTid() {
        return row.getString("tid");
    }

    public String getAccount() {
        return row.getString("account");
    }

    public TeamMemberType getType() {
        return TeamMemberType.valueOf(row.getString("type"));
    }

    public String getTeamNick() {
        return row.getString("nick");
    }
}
