// Stand-in for Umeng push's IUmengRegisterCallback (the SDK is not served by a registry): the
// answer to a push registration.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
