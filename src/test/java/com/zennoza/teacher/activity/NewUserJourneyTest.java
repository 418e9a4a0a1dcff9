package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;

import android.support.v4.view.ViewPager;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new user from the first start: the guide, registering with the code the server sent, the
 * profile, the main screen; logging out and starting again, logging in with that account; and
 * retrieving its password. Under the start command's graphics mode, which decodes the picture file
 * as a device does.
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserJourneyTest {

    @Test
    public void fromFirstStartToRetrievedPassword() throws Exception {
        String phone = Flows.newPhone();
        SplashActivity splash = Screens.start(SplashActivity.class);
        Screens.pass(1000);
        GuideActivity guide = follow(splash, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(4, false);
        tap(guide, R.id.tv_register);
        RegisterNewActivity register = follow(guide, RegisterNewActivity.class);
        MainActivity main = Flows.completeTeacher(Flows.register(register, false, phone), "王老师");

        // Log out (the "me" menu's profile screen), then start again.
        BasicUserInfoActivity me = Screens.start(BasicUserInfoActivity.class);
        tap(me, R.id.tv_exit_current_account);
        follow(me, SelectLoginOrRegisterActivity.class);
        SplashActivity again = Screens.start(SplashActivity.class);
        Screens.pass(1000);
        SelectLoginOrRegisterActivity choose = follow(again, SelectLoginOrRegisterActivity.class);
        tap(choose, R.id.tv_login);
        LoginActivity login = follow(choose, LoginActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, Flows.PASSWORD);
        tap(login, R.id.btn_login);
        follow(login, MainActivity.class);

        // Forgotten password: from the login screen, with the code the server sent.
        LoginActivity forgot = Screens.start(LoginActivity.class);
        tap(forgot, R.id.tv_forget_password);
        RetrievePasswordActivity retrieve = follow(forgot, RetrievePasswordActivity.class);
        type(retrieve, R.id.et_phone_number, phone);
        tap(retrieve, R.id.btn_goto_verify_code_layout);
        Screens.waitFor("the code step shows", () -> retrieve.findViewById(R.id.ll_verify_code_container).isShown());
        type(retrieve, R.id.et_intput_verify_code, Stub.verifyCode(phone));
        tap(retrieve, R.id.btn_goto_password_layout);
        type(retrieve, R.id.et_input_password, "newpass77");
        type(retrieve, R.id.et_input_password_align, "newpass77");
        tap(retrieve, R.id.btn_submit);
        LoginActivity withNew = follow(retrieve, LoginActivity.class);
        type(withNew, R.id.et_phone_number, phone);
        type(withNew, R.id.et_password, "newpass77");
        tap(withNew, R.id.btn_login);
        follow(withNew, MainActivity.class);
    }
}
