/*
 * Fallback QQ SDK callback that the share dialog uses when a ShareInfo carries no listener of its
 * own; cancel, completion and error are each only written to the debug log.
 */
package com.zennoza.teacher.view;

import com.zennoza.teacher.log.AppLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqUiListener implements IUiListener {
    final ShareDialog dialog;

    QqUiListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        AppLogger.debug("uiListener---onCancel");
    }

    @Override
    public void onComplete(Object o) {
        AppLogger.debug("uiListener---o=" + o);
    }

    @Override
    public void onError(UiError uiError) {
        AppLogger.debug("uiListener---errorCode=" + uiError.errorCode + ",errorMessage=" + uiError.errorMessage);
    }
}
