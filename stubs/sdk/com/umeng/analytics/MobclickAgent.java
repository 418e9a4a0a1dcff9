// Stand-in for Umeng's MobclickAgent (analytics; the SDK is not served by a registry): page
// visits are not reported anywhere, so these calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
