// Stand-in for Umeng push's UmengMessageService (the SDK is not served by a registry): the
// app's service for push messages; PushAgent.deliverMessage hands it one.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    /** A push message: the intent's extra "body" holds its JSON (see UMessage). */
    public abstract void onMessage(Context context, Intent intent);

    final void attach(Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
