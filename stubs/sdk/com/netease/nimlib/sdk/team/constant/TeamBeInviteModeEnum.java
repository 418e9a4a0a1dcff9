/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
    NeedAuth, NoAuth
}
