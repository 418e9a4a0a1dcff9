/*
 * Checks the upload list. In a fresh process it opens empty; after a micro-course is saved, the
 * course's videos wait on its first tab. Once the started upload services are run, they move to
 * the finished tab. Each pass opens the list anew through the me tab and reads a tab's ListView by
 * its position.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * G3: the upload list opens empty in a new process, before any upload; a course's videos then wait
 * on it, and, uploaded, show on its finished tab.
 */
@RunWith(DeviceRunner.class)
public class UploadListTest {

    /** 上传列表 from the me tab of a new main screen. */
    private static UploadActivity open() {
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_upload_list));
        return follow(main, UploadActivity.class);
    }

    private static ListView list(UploadActivity uploads, int tab) {
        // Tab 0 is the pending uploads and tab 1 the finished ones. Each tab is a child of
        // download__content whose first child is the ListView.
        return (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) uploads.findViewById(R.id.download__content)).getChildAt(tab)).getChildAt(0);
    }

    @Test
    public void videosGoFromTheUploadListToTheFinishedList() throws Exception {
        // Stores a signed-in teacher before the first open, so the me tab can be reached.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        ListView none = list(open(), 0);
        assertEquals(0, none.getAdapter().getCount());
        assertTrue("the empty view shows", none.getEmptyView().isShown());

        String title = MicroCoursePublishTest.save();
        UploadActivity uploads = open();
        ListView list = list(uploads, 0);
        List<String> rows = SignedIn.rows(list);
        // The saved course has two videos, so its title appears on two rows.
        assertEquals(2, Collections.frequency(rows, title));
        assertTrue(rows.contains("等待上传"));

        // Services started by the app run only when the test runs them, so each poll runs them
        // again. The poll ends once no pending row shows the title.
        waitFor("the videos are uploaded", () -> {
            Screens.runStartedServices();
            return !SignedIn.rows(list).contains(title);
        });
        // download_right_rb switches to the second tab, whose list is read at index 1.
        tap(uploads, R.id.download_right_rb);
        ListView finished = list(uploads, 1);
        assertEquals(2, Collections.frequency(SignedIn.rows(finished), title));
        assertTrue(SignedIn.rows(finished).contains("上传完成"));
    }
}
