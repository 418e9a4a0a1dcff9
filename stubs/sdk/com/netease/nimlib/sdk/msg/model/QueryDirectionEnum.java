/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.model.QueryDirectionEnum. */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
