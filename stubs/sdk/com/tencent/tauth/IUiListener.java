// Stand-in for the QQ SDK's IUiListener (the SDK is not served by a registry): how a QQ share
// ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
