/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.model.Team. */
package com.netease.nimlib.sdk.team.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;

/**
 * A class that reads each value from a fastjson row here, while in the SDK Team is an interface.
 * Each enum getter passes the row's string to valueOf, so a missing or unknown value throws
 * instead of returning.
 */
public class Team implements Serializable {
    private final JSONObject row;

    /** A team as the IM part of the stub server keeps it, with "myTeam" for the signed-in account. */
    public Team(JSONObject row) {
        this.row = row;
    }

    public String getId() {
        return row.getString("id");
    }

    public String getName() {
        return row.getString("name");
    }

    public String getCreator() {
        return row.getString("creator");
    }

    public TeamTypeEnum getType() {
        return TeamTypeEnum.valueOf(row.getString("type"));
    }

    public String getIntroduce() {
        return row.getString("introduce");
    }

    public String getAnnouncement() {
        return row.getString("announcement");
    }

    public String getExtServer() {
        return row.getString("extServer");
    }

    public int getMemberCount() {
        return row.getIntValue("memberCount");
    }

    public boolean isMyTeam() {
        return row.getBooleanValue("myTeam");
    }

    public VerifyTypeEnum getVerifyType() {
        return VerifyTypeEnum.valueOf(row.getString("verifyType"));
    }

    public TeamInviteModeEnum getTeamInviteMode() {
        return TeamInviteModeEnum.valueOf(row.getString("inviteMode"));
    }

    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return TeamBeInviteModeEnum.valueOf(row.getString("beInviteMode"));
    }

    public TeamUpdateModeEnum getTeamUpdateMode() {
        return TeamUpdateModeEnum.valueOf(row.getString("teamUpdateMode"));
    }
}
