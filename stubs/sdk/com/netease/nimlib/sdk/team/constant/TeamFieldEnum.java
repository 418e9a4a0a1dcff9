/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.constant.TeamFieldEnum. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, Introduce, Announcement, ExtServer, VerifyType, InviteMode, BeInviteMode, TeamUpdateMode
}
