// Stand-in for the WeChat open SDK's BaseResp (the SDK is not served by a registry): WeChat's
// answer to a request the app sent.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
