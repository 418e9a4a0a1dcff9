/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.team.constant.TeamMemberType. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal, Owner, Manager
}
