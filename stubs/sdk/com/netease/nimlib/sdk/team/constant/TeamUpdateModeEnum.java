/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamUpdateModeEnum {
    Manager, All
}
