/*
 * Checks that messages pupils leave on a class's board reach the teacher's mailbox. The test seeds
 * a teacher with a class of pupils 21 and 22, and puts two class_message_add requests on the
 * server for that class. It then goes from the me tab into MailBoxActivity and waits for exactly
 * two rows. Each row reads sender, class in full-width brackets, and content.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListTest;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** C8: messages that pupils leave on a class's board reach the teacher's mailbox ("me" tab, 信箱). */
@RunWith(DeviceRunner.class)
public class MailBoxTest {

    @Test
    public void pupilsMessagesReachTheMailBox() throws Exception {
        MainActivity main = HomePageClassListTest.newTeacherWithClass("二年级三班", "21,22");
        // Two pupils' phones leave messages on the class's board.
        String board = String.valueOf(HomePageClassListTest.lastClassId);
        SignedIn.stub("/LoginServer/px.json", "dataType", "class_message_add", "class_id", board,
                "sender_type", "pupil", "sender_id", "21", "content", "老师，第三题我还不会");
        SignedIn.stub("/LoginServer/px.json", "dataType", "class_message_add", "class_id", board,
                "sender_type", "pupil", "sender_id", "22", "content", "明天交作业吗？");
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_mail_box));
        MailBoxActivity box = Screens.follow(main, MailBoxActivity.class);
        ListView list = box.findViewById(R.id.lsv_mail_box);
        // The list fills asynchronously, so the count is polled. Exactly 2 also means no other
        // messages reached this class's box.
        Screens.waitFor("the two messages", () -> list.getAdapter().getCount() == 2);
        List<String> shown = SignedIn.rows(list);
        // Only membership is checked, so the two rows may appear in either order; the message text
        // names the full list when it fails.
        assertTrue(shown.toString(), shown.contains("赵小红（二年级三班）：明天交作业吗？"));
        assertTrue(shown.toString(), shown.contains("王小明（二年级三班）：老师，第三题我还不会"));
    }
}
