package com.vallavo.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The chat the panels and actions work in: its screen, the other side (an account or a team id),
 * the kind of chat, and the proxy that sends and reloads.
 */
public class Container {

    public final Activity context;

    public final String account;

    public final SessionTypeEnum sessionType;

    public final ModuleProxy proxy;

    public Container(Activity context, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.context = context;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
