package com.zennoza.teacher.activity;

import static org.junit.Assert.assertFalse;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The supplementary profile of a user who is not a teacher: saved, and the server's refusal shown. */
@RunWith(DeviceRunner.class)
public class VideoDescTest {

    @Test
    public void aHeadMastersProfileTheServerRefuses() {
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 9091;
        user.userType = "head_master";
        user.realName = "许校长";
        user.videoDescription = "V9091";
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        VideoDescActivity screen = Screens.start(VideoDescActivity.class);

        Screens.type(screen, R.id.video_desc_teach_feature_et, "启发式教学");
        Screens.type(screen, R.id.video_desc_school_age_et, "12");
        Screens.type(screen, R.id.video_desc_degree_et, "硕士");
        Screens.type(screen, R.id.video_desc_school_et, "师范大学");
        Screens.type(screen, R.id.video_desc_work_et, "实验中学");
        Screens.tap(screen, R.id.video_desc_comfirm_tv);

        // The server has no such account: its message is shown and the form stays.
        Screens.waitForToast("用户不存在");
        assertFalse(screen.isFinishing());
    }
}
