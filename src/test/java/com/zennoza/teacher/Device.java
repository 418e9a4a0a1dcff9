package com.zennoza.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.zennoza.teacher.common.BasePreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the device the app runs on (the start command and the tests, through
 * DeviceRunner). Before the app starts: TestServer's part (the stub server as the network, and this
 * machine's CPU name, so libffmpeg's loadBinary takes its not-supported path), mounted external
 * storage, and a new process (Robolectric keeps static fields from one test to the next; the app's
 * preferences singleton is the one that carries a previous start's state). After the app has
 * started: the device's record of the installed package keeps its flags (libffmpeg's debug check
 * does {@code flags &= FLAG_DEBUGGABLE} on the app's ApplicationInfo, which under Robolectric is
 * the package manager's own record, so the package would read as not installed and the launcher
 * and version lookups would fail).
 */
public final class Device {

    private Device() {
    }

    public static void beforeStart() {
        TestServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each start is a new process: the preferences singleton of the last one (and the stale
        // SharedPreferences it holds) goes with it, so the app's onCreate makes a new one.
        ReflectionHelpers.setStaticField(BasePreference.class, "sInstance", null);
    }

    public static void afterStart() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo record = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (record != null && record.applicationInfo != null) {
            record.applicationInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
        }
    }
}
