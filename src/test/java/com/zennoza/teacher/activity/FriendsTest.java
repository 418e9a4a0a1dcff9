/*
 * Exercises the contacts' friend features with the teacher that SignedIn.teacher stores before
 * each test, whom the requests address as user 11. Server state is arranged and checked through
 * the stub: requests are sent as other users through the add endpoint, and pending requests and
 * friendships are read back after the screens act. The tests cover the add screen's
 * recommendations, invitation and QR entries. They also cover accepting, deleting and counting
 * incoming requests, with the accepted friends then found in the contacts and the group member
 * picker. Finally they cover agreeing from a new teacher's profile and feeding a generated QR code
 * to the scanner.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.indexOf;
import static com.zennoza.teacher.SignedIn.rows;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.view.ShareDialog;
import com.zennoza.teacher.zxing.camera.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * L2: finding friends from the contacts' add button (the school's users recommended and one asked,
 * the invitation shared, my QR code, a friend's card scanned) and answering the friend requests
 * that came in, the accepted friends then in the contacts and the group member picker.
 */
@RunWith(DeviceRunner.class)
public class FriendsTest {

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSchoolsUsersAreRecommendedAndOneIsAskedToBeAFriend() throws Exception {
        // Any friendship with student_26 is removed first, so the server is in a known state for
        // the request to user 26 checked below.
        stub("/im/friend/delete", "accid", SignedIn.TEACHER, "friend", "student_26");
        ContactActivity contacts = Screens.start(ContactActivity.class);
        tap(contacts, R.id.txt_add);
        AddFriendActivity add = follow(contacts, AddFriendActivity.class);
        ListView list = (ListView) add.findViewById(R.id.contact_list_view);
        waitFor("the recommendations", () -> rows(list).containsAll(Arrays.asList("好友推荐", "周甜甜", "陈佳佳")));
        assertTrue(rows(list).containsAll(Arrays.asList("搜索用户名/手机号", "创建讨论组", "扫码加好友", "邀请同学", "邀请老师")));
        assertFalse(rows(list).contains("李老师"));

        View row = SignedIn.row(list, indexOf(list, "周甜甜"));
        tap(row.findViewById(R.id.tv_contact_add_friend));
        Screens.waitForToast("请求已发出");
        waitFor("the request kept", () -> {
            // The wait's condition cannot throw a checked exception, so a failing stub call is
            // rethrown as an AssertionError.
            try {
                return stub("/LoginServer/friend/request/findOne.json", "userId", "11", "fUserId", "26").contains("\"status\":\"PENDING\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        list.performItemClick(null, indexOf(list, "邀请同学"), 0);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The shared invitation link must carry the signed-in teacher's id.
        assertTrue(share.getShareInfo().targetUrl.contains("11"));

        list.performItemClick(null, indexOf(list, "我的二维码"), 0);
        // Only the intent that was started is checked; the QR screen itself is never created.
        assertEquals(TeacherQRCodeActivity.class.getName(), Screens.opened(add).getComponent().getClassName());
    }

    @Test
    public void requestsThatCameInAreAcceptedOrDeleted() throws Exception {
        // Three users, one pupil and two teachers, send pending requests to user 11 through the
        // stub before the contacts open.
        stub("/LoginServer/friend/add.json", "userId", "24", "userType", "pupil", "fUserId", "11", "fUserType", "teacher",
                "status", "PENDING", "msg", "老师好");
        stub("/LoginServer/friend/add.json", "userId", "94", "userType", "teacher", "fUserId", "11", "fUserType", "teacher",
                "status", "PENDING", "msg", "李老师好");
        stub("/LoginServer/friend/add.json", "userId", "12", "userType", "teacher", "fUserId", "11", "fUserType", "teacher",
                "status", "PENDING", "msg", "你好");
        ContactActivity contacts = Screens.start(ContactActivity.class);
        ListView contactList = (ListView) contacts.findViewById(R.id.contact_list_view);
        TextView badge = (TextView) SignedIn.row(contactList, indexOf(contactList, "好友请求")).findViewById(R.id.tab_new_msg_label);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge must show at least three, since these need not be the only requests the server
        // holds.
        assertTrue(badge.getText().toString(), Integer.parseInt(badge.getText().toString()) >= 3);
        contactList.performItemClick(null, indexOf(contactList, "好友请求"), 0);
        FriendRequstListActivity requests = follow(contacts, FriendRequstListActivity.class);
        ListView list = (ListView) requests.findViewById(R.id.friend_verrify_list_view);
        waitFor("the requests", () -> rows(list).containsAll(Arrays.asList("刘洋洋", "孙老师", "王老师")));

        for (String name : new String[]{"刘洋洋", "孙老师"}) {
            // Each accept is waited on until its row shows the added label, and only then is the
            // next row tapped.
            tap(SignedIn.row(list, indexOf(list, name)).findViewById(R.id.item_friend_request_add_friend));
            waitFor(name + " added", () -> Screens.texts(SignedIn.row(list, indexOf(list, name))).contains("已添加"));
        }
        // Accepting on the screen makes the friendship on the server too: user 94's account is now
        // in the teacher's friend list.
        assertTrue(stub("/im/friends", "accid", SignedIn.TEACHER).contains("teacher_94"));

        int teacher = indexOf(list, "王老师");
        Screens.texts(requests);
        // getChildAt counts from the first visible row, so the adapter position is shifted by it
        // to reach the row's view.
        list.getChildAt(teacher - list.getFirstVisiblePosition()).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 confirms the delete in the dialog that the long press opened.
        tap(dialog.findViewById(R.id.button1));
        waitFor("the request deleted", () -> !rows(list).contains("王老师"));
        assertTrue(rows(list).contains("刘洋洋"));
        // The deleted request must either be gone from the server or no longer be pending.
        assertTrue(stub("/LoginServer/friend/request/findOne.json", "userId", "12", "fUserId", "11").contains("\"data\":null")
                || !stub("/LoginServer/friend/request/findOne.json", "userId", "12", "fUserId", "11").contains("PENDING"));

        // The accepted friends reach the contacts below and the group's member picker.
        waitFor("the new friends in the contacts", () -> rows(contactList).containsAll(Arrays.asList("刘洋洋", "孙老师")));
        assertFalse(rows(contactList).contains("王老师"));
        // Starting a new group leads to the member picker, which must list the friends just
        // accepted.
        contactList.performItemClick(null, indexOf(contactList, "讨论组"), 0);
        TeamListActivity teams = follow(contacts, TeamListActivity.class);
        tap(teams, R.id.txt_add);
        CreateTeamActivity create = follow(teams, CreateTeamActivity.class);
        Screens.type(create, R.id.create_team_et_name, "新朋友");
        tap(create, R.id.create_team_confirm);
        ListView picker = (ListView) follow(create, ContactSelectActivity.class).findViewById(R.id.contact_list_view);
        assertTrue(rows(picker).toString(), rows(picker).containsAll(Arrays.asList("刘洋洋", "孙老师")));
    }

    @Test
    public void aNewTeacherWithoutASchoolIsAgreedToOnHisProfile() throws Exception {
        // Registers a fresh teacher with a new phone and the stub's verification code, sending no
        // school, and has him ask user 11 for friendship.
        String phone = Flows.newPhone();
        String name = "t" + phone;
        stub("/LoginServer/px.json", "dataType", "getVerifyCode", "phoneNumber", phone);
        String id = JSON.parseObject(stub("/LoginServer/px.json", "dataType", "teacher_register", "phoneNumber", phone,
                "verifyCode", Stub.verifyCode(phone), "userName", name, "password", "x")).getJSONObject("data").getString("id");
        stub("/LoginServer/friend/add.json", "userId", id, "userType", "teacher", "fUserId", "11", "fUserType", "teacher",
                "status", "PENDING", "msg", "你好");
        ContactActivity contacts = Screens.start(ContactActivity.class);
        ListView contactList = (ListView) contacts.findViewById(R.id.contact_list_view);
        contactList.performItemClick(null, indexOf(contactList, "好友请求"), 0);
        FriendRequstListActivity requests = follow(contacts, FriendRequstListActivity.class);
        ListView list = (ListView) requests.findViewById(R.id.friend_verrify_list_view);
        waitFor("his request", () -> rows(list).contains(name));
        SignedIn.tapRows(list, name);
        IMTeacherDetailActivity profile = follow(requests, IMTeacherDetailActivity.class);
        // The agree button is shown only some time after the profile opens, so the test waits for
        // it.
        waitFor("agree offered", () -> profile.findViewById(R.id.btn_agree_add_friend).isShown());
        assertTrue(Screens.texts(profile).contains(name));
        assertEquals(View.GONE, profile.findViewById(R.id.rl_layout_01).getVisibility());
        tap(profile, R.id.btn_agree_add_friend);
        waitFor("the friendship kept", () -> {
            try {
                return stub("/im/friends", "accid", SignedIn.TEACHER).contains("teacher_" + id);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aScannedFriendsCardOpensTheirProfile() throws Exception {
        AddFriendActivity add = Screens.start(AddFriendActivity.class);
        ListView list = (ListView) add.findViewById(R.id.contact_list_view);
        list.performItemClick(null, indexOf(list, "扫码加好友"), 0);
        CaptureActivity scan = follow(add, CaptureActivity.class);

        int size = 240;
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to 240 by 240, so the scanner reads each frame at the QR code's
        // size.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        BitMatrix code = new QRCodeWriter().encode("51cth://userId/22/userType/pupil/accid/student_22", BarcodeFormat.QR_CODE, size, size);
        // The frame follows NV21, the camera's default preview format: 240 × 240 = 57,600 luma
        // bytes, then half as many again for colour, 86,400 in all.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the luma plane is written, with dark modules as 0 and light ones as 255;
                // the colour bytes stay 0.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame goes straight to the scanner's preview callback, which must decode it, open
        // the student profile for the account in the code and finish the scanner.
        scan.onPreviewFrame(frame, camera);
        Intent profile = Screens.opened(scan);
        assertEquals(IMStudentDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("student_22", profile.getStringExtra("account"));
        assertTrue(scan.isFinishing());
    }
}
