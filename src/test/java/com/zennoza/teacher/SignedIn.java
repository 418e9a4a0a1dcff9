package com.zennoza.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.datacache.UserCacheLogger;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.network.request.LoginRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RetrievePasswordRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * For the IM tests: the seeded teacher (id 11, IM account teacher_11) signed in as the app signs
 * in (a password through the retrieve-password request, the school login and the grade list it
 * keeps, the IM login), what a
 * pupil's phone would send through the stub server, and reading the screens.
 */
public final class SignedIn {
    public static final String TEACHER = "teacher_11";
    private static final String PHONE = "13900000011";
    private static final String PASSWORD = "secret-11";

    private SignedIn() {
    }

    public static void teacher(Context context) throws Exception {
        ProtocolRequest code = new VerifyCodeRequest(context, PHONE);
        code.run();
        RetrievePasswordRequest password = new RetrievePasswordRequest(PHONE, PASSWORD);
        password.setVerifyCode(stub("/stub/verifyCode", "phone", PHONE));
        password.run();
        new LoginRequest(context, PHONE, PASSWORD).run();
        new GradeListRequest(context).run();
        BasePreference preference = BasePreference.getInstance();
        NIMClient.getService(AuthService.class).login(new LoginInfo(preference.getImAccount(), preference.getImToken()));
        DataCacheConfig.setAccount(preference.getImAccount());
        UserCacheLogger.buildCache();
        settle();
    }

    /** A POST to the stub server with name, value pairs; its answer as text. */
    public static String stub(String path, String... params) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return NetworkUtils.httpPost(new ProtocolRequest(ProtocolAddressManager.addressPrefix + path), map);
    }

    /** The teacher's P2P history with the account, as the server keeps it. */
    public static String history(String account) throws Exception {
        return stub("/im/history", "accid", TEACHER, "session", account, "sessionType", "P2P");
    }

    /** Lets the IM poll and the request threads answer, then runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen a caller's start(...) asked for, created and resumed. */
    public static <T extends Activity> T started(Activity caller, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Row i of a list as its adapter draws it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts a view and its children show, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What all rows of a list show. */
    public static String texts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(row(list, i)));
        }
        return out.toString();
    }
}
