/*
 * Push registration callback. It logs the error code and description on failure. On success it
 * logs the device token and stores it in the static ClientApplication.tagName.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;
import com.umeng.message.IUmengRegisterCallback;

final class UmengRegisterCallback implements IUmengRegisterCallback {
    final ClientApplication application;

    UmengRegisterCallback(ClientApplication application) {
        this.application = application;
    }

    @Override
    public final void onFailure(String errorCode, String errorDesc) {
        AppLogger.debug("----onFailure--------s = " + errorCode + ",s1=" + errorDesc);
    }

    @Override
    public final void onSuccess(String deviceToken) {
        AppLogger.debug("ClientApplication--deviceToken=" + deviceToken);
        ClientApplication.tagName = deviceToken;
    }
}
