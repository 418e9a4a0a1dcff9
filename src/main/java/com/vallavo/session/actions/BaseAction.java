package com.vallavo.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.module.Container;

import java.io.Serializable;

/**
 * One button of the input panel's actions grid: an icon, a title and what a tap does. The panel
 * hands it the chat (container) and its place in the grid, which makeRequestCode puts into the
 * request codes of the screens it starts, so that their results come back to it.
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;

    private final int titleId;

    private transient Container container;

    private transient int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.context;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public abstract void onClick();

    /** A result of a screen this action started; requestCode is the one it gave makeRequestCode. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The request code (0 to 255) with the action's place in the grid above it. */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("an action's request code must fit in 8 bits: " + requestCode);
        }
        return ((index + 1) << 8) + requestCode;
    }

    /** Sends the message through the chat; a null one is not sent. */
    protected void sendMessage(IMMessage message) {
        if (message != null) {
            container.proxy.sendMessage(message);
        }
    }
}
