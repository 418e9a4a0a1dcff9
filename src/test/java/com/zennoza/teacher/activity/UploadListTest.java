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

/** G3: a course's videos wait on the upload list, then, uploaded, show on its finished tab. */
@RunWith(DeviceRunner.class)
public class UploadListTest {

    @Test
    public void videosGoFromTheUploadListToTheFinishedList() throws Exception {
        String title = MicroCoursePublishTest.save();
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_upload_list));
        UploadActivity uploads = follow(main, UploadActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) uploads.findViewById(R.id.download__content)).getChildAt(0)).getChildAt(0);
        List<String> rows = SignedIn.rows(list);
        assertEquals(2, Collections.frequency(rows, title));
        assertTrue(rows.contains("等待上传"));

        waitFor("the videos are uploaded", () -> {
            Screens.runStartedServices();
            return !SignedIn.rows(list).contains(title);
        });
        tap(uploads, R.id.download_right_rb);
        ListView finished = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) uploads.findViewById(R.id.download__content)).getChildAt(1)).getChildAt(0);
        assertEquals(2, Collections.frequency(SignedIn.rows(finished), title));
        assertTrue(SignedIn.rows(finished).contains("上传完成"));
    }
}
