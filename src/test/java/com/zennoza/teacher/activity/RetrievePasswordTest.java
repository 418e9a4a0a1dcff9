package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A5: from the login screen, a new password with the code the server sent; it then logs in. */
@RunWith(DeviceRunner.class)
public class RetrievePasswordTest {

    @Test
    public void newPasswordWithTheCode() throws Exception {
        String phone = Flows.newPhone();
        Flows.newTeacher(phone);

        LoginActivity login = Screens.start(LoginActivity.class);
        tap(login, R.id.tv_forget_password);
        RetrievePasswordActivity retrieve = follow(login, RetrievePasswordActivity.class);
        type(retrieve, R.id.et_phone_number, phone);
        tap(retrieve, R.id.btn_goto_verify_code_layout);
        Screens.waitFor("the code step shows", () -> retrieve.findViewById(R.id.ll_verify_code_container).isShown());
        type(retrieve, R.id.et_intput_verify_code, Stub.verifyCode(phone));
        tap(retrieve, R.id.btn_goto_password_layout);
        type(retrieve, R.id.et_input_password, "newpass77");
        type(retrieve, R.id.et_input_password_align, "newpass77");
        tap(retrieve, R.id.btn_submit);
        LoginActivity again = follow(retrieve, LoginActivity.class);

        type(again, R.id.et_phone_number, phone);
        type(again, R.id.et_password, "newpass77");
        tap(again, R.id.btn_login);
        follow(again, MainActivity.class);
    }
}
