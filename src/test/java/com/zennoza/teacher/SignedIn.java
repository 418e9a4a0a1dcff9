package com.zennoza.teacher;

import android.app.Activity;
import android.content.Context;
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
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.network.request.LoginRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RetrievePasswordRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * For the IM tests: the seeded teacher (id 11, IM account teacher_11) signed in as the app signs
 * in (a password through the retrieve-password request, the school login and the grade list it
 * keeps, the IM login), what a pupil's phone sends through the stub server, and a chat's rows.
 */
public final class SignedIn {
    public static final String TEACHER = "teacher_11";
    public static final String PHONE = "13900000011";
    public static final String PASSWORD = "secret-11";

    private SignedIn() {
    }

    public static void teacher(Context context) {
        password(context);
        new LoginRequest(context, PHONE, PASSWORD).run();
        new GradeListRequest(context).run();
        BasePreference preference = BasePreference.getInstance();
        NIMClient.getService(AuthService.class).login(new LoginInfo(preference.getImAccount(), preference.getImToken()));
        DataCacheConfig.setAccount(preference.getImAccount());
        UserCacheLogger.buildCache();
    }

    /** Gives the seeded teacher PASSWORD, as the retrieve-password screen would. */
    public static void password(Context context) {
        new VerifyCodeRequest(context, PHONE).run();
        RetrievePasswordRequest password = new RetrievePasswordRequest(PHONE, PASSWORD);
        password.setVerifyCode(Stub.verifyCode(PHONE));
        password.run();
    }

    /** A POST to the stub server (its IM and school parts) with name, value pairs; its answer. */
    public static String stub(String path, String... params) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return NetworkUtils.httpPost(new ProtocolRequest(TestServer.start() + path), map);
    }

    /** The teacher's P2P history with the account, as the server keeps it. */
    public static String history(String account) throws Exception {
        return stub("/im/history", "accid", TEACHER, "session", account, "sessionType", "P2P");
    }

    /** A screen to start others from (the topic or profile screen that opens a chat). */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Row i of a list as its adapter draws it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts the rows of a list show. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(row(list, i), out);
        }
        return out;
    }

    /** The index of the list's row that shows this text. */
    public static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The list's rows that show these texts, tapped in turn. */
    public static void tapRows(ListView list, String... texts) {
        for (String text : texts) {
            int i = indexOf(list, text);
            list.performItemClick(row(list, i), i, i);
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
