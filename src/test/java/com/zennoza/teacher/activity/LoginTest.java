/*
 * Signs a freshly registered teacher in through the login screens on a simulated device: a wrong
 * password first, which must leave the login screen in place with a failure toast, then the right
 * one, which must reach the main screen and store the phone number.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A3: a wrong password shows the failure; the right one lands on the main screen. */
@RunWith(DeviceRunner.class)
public class LoginTest {

    @Test
    public void wrongThenRightPassword() throws Exception {
        String phone = Flows.newPhone();
        // A new phone per run gives an account that exists with Flows.PASSWORD as its password.
        Flows.newTeacher(phone);

        SelectLoginOrRegisterActivity choose = Screens.start(SelectLoginOrRegisterActivity.class);
        tap(choose, R.id.tv_login);
        LoginActivity login = follow(choose, LoginActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, "wrong99");
        tap(login, R.id.btn_login);
        // The loading view is hidden again once the failed attempt has been answered.
        Screens.waitFor("the login has failed", () -> login.findViewById(R.id.rl_login_loading).getVisibility() == View.GONE);
        assertEquals("账号或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The failure starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_password, Flows.PASSWORD);
        tap(login, R.id.btn_login);
        follow(login, MainActivity.class);
        // The signed-in user stored on the device is the one just registered, identified by its
        // phone number.
        assertEquals(phone, DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).phoneNumber);
    }
}
