package com.zennoza.teacher;

import android.os.AsyncTask;
import android.os.Environment;

import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.player.TransferDataSet;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the device the app runs on (the start command and the tests, through
 * DeviceRunner). Before the app starts: TestServer's part (the stub server as the network), mounted
 * external storage, and a new process (Robolectric keeps static fields from one test to the next;
 * the app's preferences singleton is the one that carries a previous start's state).
 */
public final class Device {

    private Device() {
    }

    public static void beforeStart() throws InterruptedException {
        // A new process gets no answer of the last one's tasks (the main screen's version check
        // runs 3 s after it opens): once they are done, the reset of the main thread drops what
        // they posted to it. Else an answer could land while Robolectric builds the next
        // application and open the update prompt with no application there.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + Screens.ANSWER_MS; tasks.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        TestServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each start is a new process: the preferences singleton of the last one (and the stale
        // SharedPreferences it holds) goes with it, so the app's onCreate makes a new one.
        ReflectionHelpers.setStaticField(BasePreference.class, "sInstance", null);
        // The upload and download lists a previous start held in memory go too (a new process
        // reads them from its database).
        ReflectionHelpers.setStaticField(TransferDataSet.class, "uploadInfoMap", null);
        ReflectionHelpers.setStaticField(TransferDataSet.class, "downloadInfoMap", null);
    }
}
