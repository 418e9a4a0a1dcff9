package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;

import android.app.Activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;
import com.zennoza.teacher.network.request.RetrievePasswordRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * For the school administration tests: the seeded head master of 育才中学 (250, its teachers
 * 251-253, pupils 261-264, classes 270-272), paid by the test's own call, signed in on the login
 * screen; a screen opened from the me tab's school part.
 */
final class SchoolManager {
    static final int HEAD_MASTER = 250;
    static final String PHONE = "13900000250";
    static final String PASSWORD = "wu-250";

    private SchoolManager() {
    }

    /** Signs in on the login screen with the given account (a phone or a user name). */
    static MainActivity signIn(String account, String password) {
        LoginActivity login = Screens.start(LoginActivity.class);
        type(login, R.id.et_phone_number, account);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        return follow(login, MainActivity.class);
    }

    /** The head master, behind the payment gate: the test pays, then he signs in. */
    static MainActivity headMaster() {
        return headMaster(HEAD_MASTER, PHONE);
    }

    /** The seeded head master of this id and phone, behind the payment gate: the test pays, then he signs in. */
    static MainActivity headMaster(int id, String phone) {
        Stub.markPaid(id);
        return withNewPassword(phone);
    }

    /** A seeded user who gets a password as the retrieve-password screen gives one, then signs in with it. */
    static MainActivity withNewPassword(String phone) {
        new VerifyCodeRequest(RuntimeEnvironment.getApplication(), phone).run();
        RetrievePasswordRequest password = new RetrievePasswordRequest(phone, PASSWORD);
        password.setVerifyCode(Stub.verifyCode(phone));
        password.run();
        return signIn(phone, PASSWORD);
    }

    /** The me tab's entry with this text, tapped; the screen it opens. */
    static <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(entry));
        return follow(main, screen);
    }

    /** What the stub server answers to a px/school.json or px.json operation. */
    static String server(String dataType, String... params) throws Exception {
        String[] all = new String[params.length + 2];
        all[0] = "dataType";
        all[1] = dataType;
        System.arraycopy(params, 0, all, 2, params.length);
        return SignedIn.stub("/LoginServer/px.json", all);
    }
}
