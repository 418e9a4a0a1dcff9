/*
 * Checks which screen SplashActivity opens for each stored state of the device: first start, no
 * user, a user without a real name, an unpaid head master and a teacher. Two more cases check that
 * no screen opens when external storage is missing or when back is pressed during the splash. Each
 * test sets the first-login flag and the stored user before starting the splash, then advances the
 * clock with pass so the delayed routing runs; follow checks the screen that was started.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.common.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A1: where the splash sends each kind of start, one second after it shows. */
@RunWith(DeviceRunner.class)
public class SplashRoutingTest {

    @Test
    public void firstStartShowsTheGuide() {
        // Nothing is stored and the first-login flag is left unchanged, so the splash takes the
        // first-start route.
        follow(splash(), GuideActivity.class);
    }

    @Test
    public void nobodyLoggedInChoosesLoginOrRegister() {
        // The flag is cleared but no user is stored.
        BasePreference.getInstance().setIsFirstLogin(false);
        follow(splash(), SelectLoginOrRegisterActivity.class);
    }

    @Test
    public void userWithoutRealNameCompletesTheProfile() {
        // An empty real name sends even a teacher to complete the profile.
        storeUser("teacher", "", null);
        follow(splash(), CompleteUserInfoActivity.class);
    }

    @Test
    public void unpaidHeadMasterGoesToPayment() {
        storeUser("head_master", "张校长", "false");
        follow(splash(), SelectPayMethodActivity.class);
    }

    @Test
    public void teacherGoesToTheMainScreen() {
        storeUser("teacher", "王老师", null);
        follow(splash(), MainActivity.class);
    }

    @Test
    public void withoutStorageItSaysSoAndCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SplashActivity splash = Screens.start(SplashActivity.class);
        // Two seconds is well past the one-second routing delay.
        pass(2000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        storeUser("teacher", "王老师", null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Back is pressed at 500 ms, before the routing delay ends. After the splash is destroyed,
        // a further 1000 ms (1500 in all) passes the delay and still nothing may open.
        pass(500);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
        pass(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static SplashActivity splash() {
        SplashActivity splash = Screens.start(SplashActivity.class);
        // Advances the clock by the one-second delay, so the routed screen has been started when
        // this returns.
        pass(1000);
        return splash;
    }

    /** The user a previous session left on this device. */
    private static void storeUser(String type, String realName, String paid) {
        // Clearing the flag makes the splash look at the stored user instead of showing the guide.
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 11;
        user.userType = type;
        user.realName = realName;
        user.paid_flag = paid;
        user.phoneNumber = "13900000011";
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
    }
}
