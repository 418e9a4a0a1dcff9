/*
 * Registers a teacher from RegisterNewActivity twice, once with a wrong code and once with the
 * code the server sent, and checks the locally stored user after each.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A4: a wrong verify code is refused; the code the server sent registers the teacher. */
@RunWith(DeviceRunner.class)
public class RegisterTest {

    @Test
    public void wrongCodeIsRefused() {
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        // A code that cannot match is refused: no next screen starts and no user is stored
        // locally.
        Flows.fillRegistration(register, false, Flows.newPhone(), Flows.PASSWORD, "000000x");
        Screens.waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void rightCodeRegisters() {
        String phone = Flows.newPhone();
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        // After a successful registration the screen finishes, and the stored user carries the
        // phone number, the teacher type and an id the server gave.
        Flows.register(register, false, phone);
        assertTrue(register.isFinishing());
        UserInfo stored = DatabaseController.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals(phone, stored.phoneNumber);
        assertEquals("teacher", stored.userType);
        assertTrue("the server gave the user an id", stored.userId > 0);
    }
}
