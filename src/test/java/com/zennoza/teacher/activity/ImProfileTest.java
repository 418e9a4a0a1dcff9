package com.zennoza.teacher.activity;

import static com.zennoza.teacher.SignedIn.settle;
import static com.zennoza.teacher.SignedIn.stub;
import static com.zennoza.teacher.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallavo.session.activity.EditImUserInfoActivity;
import com.vallavo.session.activity.P2PMessageActivity;
import com.zennoza.teacher.R;
import com.zennoza.teacher.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * L6: the profiles a chat opens: a pupil's (friend request sent, one answered, the alias set) and
 * a colleague's, each leading back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ImProfileTest {

    @Before
    public void setUp() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    private static IMStudentDetailActivity pupil(String account) throws Exception {
        Activity caller = SignedIn.caller();
        IMStudentDetailActivity.start(caller, account);
        return SignedIn.started(caller, IMStudentDetailActivity.class);
    }

    @Test
    public void aPupilsProfileSendsAFriendRequestAndOpensTheChat() throws Exception {
        IMStudentDetailActivity profile = pupil("student_23");
        String shown = texts(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("陈佳佳|") && shown.contains("chen_jj|") && shown.contains("三年级|"));
        Button add = (Button) profile.findViewById(R.id.btn_add_friend);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        settle();
        assertTrue(stub("/LoginServer/friend/request/findOne.json", "userId", "11", "fUserId", "23").contains("\"status\":\"PENDING\""));
        assertEquals("请求已发送", add.getText().toString());
        assertFalse(add.isEnabled());

        profile.findViewById(R.id.btn_send_message).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("student_23", chat.getStringExtra("account"));
    }

    @Test
    public void aPupilsRequestIsAcceptedAndTheNewFriendGetsAnAlias() throws Exception {
        stub("/LoginServer/friend/add.json", "userId", "24", "userType", "pupil", "fUserId", "11", "fUserType", "teacher",
                "status", "PENDING", "msg", "老师好");
        IMStudentDetailActivity profile = pupil("student_24");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_agree_reject_container).getVisibility());
        profile.findViewById(R.id.btn_agree_add_friend).performClick();
        settle();
        assertTrue(profile.isFinishing());
        assertEquals("PASS", shadowOf(profile).getResultIntent().getStringExtra("status"));
        assertTrue(stub("/im/friends", "accid", SignedIn.TEACHER).contains("student_24"));
        assertTrue(SignedIn.history("student_24").contains("我已经通过了你的好友请求"));

        profile = pupil("student_24");
        profile.findViewById(R.id.tv_edit_alias).performClick();
        Intent edit = shadowOf(profile).peekNextStartedActivityForResult().intent;
        EditImUserInfoActivity editor = SignedIn.started(profile, EditImUserInfoActivity.class);
        ((EditText) editor.findViewById(R.id.et_alias)).setText("洋洋");
        editor.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(editor.isFinishing());
        assertTrue(stub("/im/friends", "accid", SignedIn.TEACHER).contains("洋洋"));
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("洋洋", ((TextView) profile.findViewById(R.id.im_real_name)).getText().toString());
    }

    @Test
    public void aColleaguesProfileOpensFromTheChat() throws Exception {
        Activity caller = SignedIn.caller();
        P2PMessageActivity.start(caller, "teacher_12");
        P2PMessageActivity chat = SignedIn.started(caller, P2PMessageActivity.class);
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
        chat.findViewById(R.id.iv_user_profile).performClick();
        settle();
        IMTeacherDetailActivity profile = SignedIn.started(chat, IMTeacherDetailActivity.class);
        String shown = texts(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("王老师|") && shown.contains("小学 语文|") && shown.contains("5年|") && shown.contains("师范大学|"));
        assertEquals("2", ((TextView) profile.findViewById(R.id.tv_im_stu_number)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_add_friend).getVisibility());

        profile.findViewById(R.id.btn_send_message).performClick();
        assertEquals("teacher_12", shadowOf(profile).getNextStartedActivity().getStringExtra("account"));
    }
}
