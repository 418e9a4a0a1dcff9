// Stand-in for the QQ SDK's Tencent (the SDK and QQ itself are not here): each share's bundle is
// kept in sharedBundles for a run to read, and its listener is told onCancel(), as QQ answers
// when the user goes back without sharing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

    /** The bundles the app handed to shareToQQ, in order. */
    public static final List<Bundle> sharedBundles = Collections.synchronizedList(new ArrayList<Bundle>());

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        sharedBundles.add(new Bundle(params));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    /** No QQ screen is started here, so no result of QQ's ever comes back: false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
