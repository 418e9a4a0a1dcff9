/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager, All
}
