/*
 * Handler tied to a SelectImagePopup; its handleMessage does nothing, so any message delivered to
 * it has no effect.
 */
package com.zennoza.teacher.view.popup;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final SelectImagePopup owner;

    MainHandler(SelectImagePopup owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
