package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;

import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.network.request.RetrievePasswordRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The seeded school's managers signed in on the login screen: its head master 周校长 (id 91) once
 * the test has recorded his payment (the payment gate stays), and its education admin 冯主任 (id 203).
 */
final class SchoolManagers {
    static final String PASSWORD = "manage-91";

    private SchoolManagers() {
    }

    /** The head master, paid by this test's own call, on the main screen. */
    static MainActivity headMaster() {
        Stub.markPaid(91);
        return login("13900000091");
    }

    static MainActivity eduAdmin() {
        return login("13900000203");
    }

    /** Gives the account PASSWORD as the retrieve-password screen would, then logs in with it. */
    private static MainActivity login(String phone) {
        new VerifyCodeRequest(RuntimeEnvironment.getApplication(), phone).run();
        RetrievePasswordRequest password = new RetrievePasswordRequest(phone, PASSWORD);
        password.setVerifyCode(Stub.verifyCode(phone));
        password.run();
        SelectLoginOrRegisterActivity choose = Screens.start(SelectLoginOrRegisterActivity.class);
        tap(choose, R.id.tv_login);
        LoginActivity login = follow(choose, LoginActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        return follow(login, MainActivity.class);
    }
}
