// Stand-in for the WeChat open SDK's WXTextObject (the SDK is not served by a registry): a
// shared text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
