// Stand-in for the WeChat open SDK's WXWebpageObject (the SDK is not served by a registry): a
// shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
