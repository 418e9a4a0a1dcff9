/*
 * Exercises the profiles a chat opens, on a simulated device with a teacher signed in before each
 * test. pupil starts a pupil's profile for an account and follows it. The tests then wait on its
 * friend-state views, tap them, and check the result through stub calls on the server side and
 * through FriendCache. The cases are: a friend request sent, a pupil's pending request accepted
 * and an alias set, one friend deleted while another friend's profile stays open, and a
 * colleague's profile opened from a chat.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallavo.datacache.FriendCache;
import com.vallavo.session.activity.EditImUserInfoActivity;
import com.vallavo.session.activity.P2PMessageActivity;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * L6: the profiles a chat opens: a pupil's (friend request sent, one answered, the alias set) and
 * a colleague's, each leading back to the chat.
 */
@RunWith(DeviceRunner.class)
public class ImProfileTest {

    @Before
    public void setUp() {
        // A fresh teacher session per test; that teacher is user 11 in the requests checked below.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    private static IMStudentDetailActivity pupil(String account) throws Exception {
        // Starting from SignedIn.caller lets a test open several profiles one after another, each
        // followed from the same caller.
        Activity caller = SignedIn.caller();
        IMStudentDetailActivity.start(caller, account);
        return follow(caller, IMStudentDetailActivity.class);
    }

    @Test
    public void aPupilsProfileSendsAFriendRequestAndOpensTheChat() throws Exception {
        IMStudentDetailActivity profile = pupil("student_23");
        Button add = (Button) profile.findViewById(R.id.btn_add_friend);
        // The add button appears only once the friend state has loaded, so the texts are read
        // after that wait.
        waitFor("the friend state", () -> add.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(profile).containsAll(Arrays.asList("陈佳佳", "chen_jj", "三年级")));

        tap(add);
        // The button turns disabled once the request has gone out; the server then holds a PENDING
        // request from user 11 to user 23.
        waitFor("the request sent", () -> !add.isEnabled());
        assertTrue(stub("/LoginServer/friend/request/findOne.json", "userId", "11", "fUserId", "23").contains("\"status\":\"PENDING\""));
        assertEquals("请求已发送", add.getText().toString());

        tap(profile, R.id.btn_send_message);
        // opened gives the intent the profile started; its account extra names the chat's partner.
        Intent chat = Screens.opened(profile);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("student_23", chat.getStringExtra("account"));
    }

    @Test
    public void aPupilsRequestIsAcceptedAndTheNewFriendGetsAnAlias() throws Exception {
        // Pupil 24 asks teacher 11 before the profile opens, so the profile loads with the agree
        // and reject buttons.
        stub("/LoginServer/friend/add.json", "userId", "24", "userType", "pupil", "fUserId", "11", "fUserType", "teacher",
                "status", "PENDING", "msg", "老师好");
        IMStudentDetailActivity profile = pupil("student_24");
        View answer = profile.findViewById(R.id.ll_agree_reject_container);
        waitFor("the request to answer", () -> answer.getVisibility() == View.VISIBLE);
        tap(profile, R.id.btn_agree_add_friend);
        IMStudentDetailActivity accepted = profile;
        // Accepting finishes the profile with a PASS status. The teacher's friend list then holds
        // student_24, and the chat history holds the acceptance message.
        waitFor("the request accepted", accepted::isFinishing);
        assertEquals("PASS", shadowOf(profile).getResultIntent().getStringExtra("status"));
        assertTrue(stub("/im/friends", "accid", SignedIn.TEACHER).contains("student_24"));
        assertTrue(SignedIn.history("student_24").contains("我已经通过了你的好友请求"));

        // A fresh profile, now of a friend, is needed for the alias entry.
        profile = pupil("student_24");
        tap(profile, R.id.tv_edit_alias);
        EditImUserInfoActivity editor = follow(profile, EditImUserInfoActivity.class);
        ((EditText) editor.findViewById(R.id.et_alias)).setText("洋洋");
        tap(editor, R.id.btn_save);
        // The editor finishes only after the alias is saved, which is why the server's friend list
        // can be checked right after.
        waitFor("the alias saved", editor::isFinishing);
        assertTrue(stub("/im/friends", "accid", SignedIn.TEACHER).contains("洋洋"));
        // Back on the profile, the alias replaces the name shown.
        Screens.returnTo(profile, editor);
        assertEquals("洋洋", ((TextView) profile.findViewById(R.id.im_real_name)).getText().toString());
    }

    @Test
    public void anotherFriendDeletedLeavesThisFriendsProfileAsItWas() throws Exception {
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_25");
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_26");
        // Both friends are added on the server directly; the wait lets the cache learn of them, so
        // both profiles open in the friend state.
        waitFor("the friends known", () -> FriendCache.getInstance().getFriendIds().containsAll(Arrays.asList("student_25", "student_26")));
        IMStudentDetailActivity friend = pupil("student_25");
        View delete = friend.findViewById(R.id.btn_del_friend);
        waitFor("the friend's actions", () -> delete.getVisibility() == View.VISIBLE);

        IMStudentDetailActivity other = pupil("student_26");
        tap(other, R.id.btn_del_friend);
        // The delete asks for confirmation first; button1 is the dialog's confirm button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        waitFor("the other friend deleted", () -> !FriendCache.getInstance().getFriendIds().contains("student_26"));
        // The first profile still shows the friend's actions: delete visible, add gone.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, friend.findViewById(R.id.btn_add_friend).getVisibility());
    }

    @Test
    public void aColleaguesProfileOpensFromTheChat() throws Exception {
        Activity caller = SignedIn.caller();
        P2PMessageActivity.start(caller, "teacher_12");
        P2PMessageActivity chat = follow(caller, P2PMessageActivity.class);
        // The chat's title shows the colleague's name before the profile is opened.
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
        tap(chat, R.id.iv_user_profile);
        IMTeacherDetailActivity profile = follow(chat, IMTeacherDetailActivity.class);
        TextView pupils = (TextView) profile.findViewById(R.id.tv_im_stu_number);
        // The counts load after the screen opens, so the test waits for the pupil count of 2.
        waitFor("the colleague's counts", () -> "2".equals(pupils.getText().toString()));
        assertTrue(Screens.texts(profile).containsAll(Arrays.asList("王老师", "小学 语文", "5年")));
        assertEquals("师范大学", ((TextView) profile.findViewById(R.id.tv_im_tea_graduate_school)).getText().toString());
        waitFor("the friend state", () -> profile.findViewById(R.id.btn_add_friend).getVisibility() == View.VISIBLE);

        tap(profile, R.id.btn_send_message);
        // The chat started from this profile is with the same colleague, teacher_12.
        assertEquals("teacher_12", Screens.opened(profile).getStringExtra("account"));
    }
}
