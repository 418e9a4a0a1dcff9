// Stand-in for Umeng push's PushAgent (the push service is not here): registration answers with a
// device token made on this machine, and deliverMessage hands a push message to the app's
// service class as the push channel would.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Push statistics of app starts are not reported anywhere. */
    public void onAppStart() {
    }

    /**
     * Hands a push message (the JSON that UMessage reads) to a new instance of the service class
     * set above, in the extra "body", and returns when it has handled it.
     */
    public void deliverMessage(String body) throws ReflectiveOperationException {
        UmengMessageService service = serviceClass.newInstance();
        service.attach(context);
        service.onCreate();
        service.onMessage(context, new Intent(context, serviceClass).putExtra("body", body));
        service.onDestroy();
    }
}
