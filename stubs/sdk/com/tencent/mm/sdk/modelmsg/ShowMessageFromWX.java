// Stand-in for the WeChat open SDK's ShowMessageFromWX (the SDK is not served by a registry):
// WeChat asks the app to show a message it had shared.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
