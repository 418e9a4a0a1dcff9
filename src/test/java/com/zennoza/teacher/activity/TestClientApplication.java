package com.zennoza.teacher.activity;

import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.BasePreference;

/**
 * The application Robolectric makes for the tests in place of ClientApplication (its Test-prefixed
 * name): the stub server runs before the app first names its hosts, and the ffmpeg binary counts as
 * installed by an earlier start (its native loader cannot run on the test machine).
 */
public class TestClientApplication extends ClientApplication {

    @Override
    public void onCreate() {
        TestServer.start();
        BasePreference.initialize(this);
        BasePreference.getInstance().setFFMpegDirPermissionModify(true);
        super.onCreate();
    }
}
