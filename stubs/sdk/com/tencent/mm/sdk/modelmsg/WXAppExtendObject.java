// Stand-in for the WeChat open SDK's WXAppExtendObject (the SDK is not served by a registry):
// app data carried by a message.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
