// Stand-in for the WeChat open SDK's BaseReq (the SDK is not served by a registry): a request
// between the app and WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** What the request asks: 2 send a message, 3 WeChat asks for one, 4 WeChat shows one. */
    public abstract int getType();
}
