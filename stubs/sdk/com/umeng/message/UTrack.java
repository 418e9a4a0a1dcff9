// Stand-in for Umeng push's UTrack (message statistics; the SDK is not served by a registry):
// clicks are not reported anywhere, so this does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack instance = new UTrack();

    public static UTrack getInstance(Context context) {
        return instance;
    }

    public void trackMsgClick(UMessage message) {
    }
}
