/*
 * Checks the profile step after sign-up: a real name without a picture only shows a warning and
 * starts no activity; completing the rest stores the name and the primary-school stage in the
 * local database.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A6: after sign-up, a picture and the real name (then stage and subject) lead to the main screen. */
@RunWith(DeviceRunner.class)
public class CompleteUserInfoTest {

    @Test
    public void pictureNameStageSubject() throws Exception {
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        CompleteUserInfoActivity profile = Flows.register(register, false, Flows.newPhone());

        Screens.type(profile, R.id.et_input_real_name, "王老师");
        Screens.tap(profile, R.id.tv_next_step);
        // Entering the name alone is not enough: the missing picture is reported, and the next
        // assert shows no screen was opened.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        Flows.completeTeacher(profile, "王老师");
        UserInfo stored = DatabaseController.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("王老师", stored.realName);
        // The stored stage is compared with the app's own primary-school string, not a literal, so
        // it matches however that resource is worded.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.primary_school), stored.stage);
    }
}
