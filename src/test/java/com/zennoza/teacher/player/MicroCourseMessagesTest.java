/*
 * Publishes a course, opens its play screen from the list, and works through the message box
 * fragment. A send with empty input must give a toast; two messages are then sent one after
 * another, each waited for in the list before the next is sent. Last, the stub's comment endpoint
 * is asked for the course's comments to check what the server kept and in what order.
 */
package com.zennoza.teacher.player;

import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.VideoDecoder;
import com.zennoza.teacher.activity.MicroCoursePublishTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** G5: on a course's screen the teacher leaves messages; they show and the server keeps them. */
@RunWith(DeviceRunner.class)
public class MicroCourseMessagesTest {

    @Test
    public void messagesOnACourseShowAndAreKept() throws Exception {
        VideoDecoder.install();
        String title = MicroCoursePublishTest.publish();
        // The course's id, read from its published JSON, is what the server query below is keyed
        // on.
        int courseId = MicroCoursePublishTest.course(title).getIntValue("id");
        MediaPlayActivityForMicroCourse screen = MediaPlayTest.openFromTheList(title);
        View box = screen.messageBoxFragment.getView();
        EditText input = box.findViewById(R.id.edit_tag_et);
        ListView list = box.findViewById(R.id.scroll);

        // Sent before any text is typed, so the empty-input toast is checked.
        tap(box.findViewById(R.id.btn_send_message));
        assertEquals("请输入留言信息", ShadowToast.getTextOfLatestToast());
        for (String text : new String[] {"第一条留言", "第二条留言"}) {
            input.setText(text);
            tap(box.findViewById(R.id.btn_send_message));
            // Each message must show before the next is typed, so the two sends do not overlap.
            waitFor("the message shows", () -> SignedIn.rows(list).contains(text));
        }
        JSONArray kept = JSONObject.parseObject(SignedIn.stub("/LoginServer/course/comment/findAllByCourse.json",
                "courseId", String.valueOf(courseId))).getJSONArray("data");
        // The server keeps both, newest first: the second message is at index 0.
        assertEquals(2, kept.size());
        assertEquals("第二条留言", kept.getJSONObject(0).getString("content"));
        // The sending teacher's name also shows among the list's rows.
        assertTrue(SignedIn.rows(list).contains("李老师"));
    }
}
