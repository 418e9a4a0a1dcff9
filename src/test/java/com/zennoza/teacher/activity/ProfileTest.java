/*
 * Checks each editable field of a new teacher's profile against both the profile screen and the
 * stub server. The helpers share one pattern: profile makes a fresh teacher and opens
 * BasicUserInfoActivity from the me tab, and edit taps a row and follows to its editing screen.
 * closed waits for that screen to finish and hands control back, and row and serverUser read the
 * value shown or stored. Each test includes a refused submission, with its toast, before the
 * accepted one.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.MeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A8: a new teacher edits the profile from the "me" tab; the server keeps each change. */
@RunWith(DeviceRunner.class)
public class ProfileTest {

    /** A new teacher's profile screen, opened from the "me" tab's header. */
    static BasicUserInfoActivity profile(String phone) throws Exception {
        MainActivity main = Flows.newTeacher(phone);
        tap(MeTabTest.open(main).getView().findViewById(R.id.user_basic_info_layout));
        return follow(main, BasicUserInfoActivity.class);
    }

    /** The screen the row opens, started; its result goes back to the profile when it closes. */
    static <T extends Activity> T edit(BasicUserInfoActivity profile, int row, Class<T> screen) {
        tap(profile, row);
        return follow(profile, screen);
    }

    /**
     * Waits until the edit screen is finishing, then returns to the profile with it; the row
     * checks that follow read what the profile shows after that return.
     */
    static void closed(BasicUserInfoActivity profile, Activity edit) {
        Screens.waitFor(edit.getClass().getSimpleName() + " closes", edit::isFinishing);
        Screens.returnTo(profile, edit);
    }

    /**
     * Reads the item_content text inside the given row layout, so the id passed must be a layout
     * that contains an item_content view.
     */
    static String row(BasicUserInfoActivity profile, int row) {
        return ((TextView) profile.findViewById(row).findViewById(R.id.item_content)).getText().toString();
    }

    /** The user as the server keeps it. */
    static JSONObject serverUser() throws Exception {
        // The id comes from the user the app saved in its local database, and is sent to the stub
        // server's user_find query; the response's data object is the stored user.
        int id = DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).userId;
        return JSON.parseObject(SignedIn.stub("/LoginServer/px.json", "dataType", "user_find", "userId", String.valueOf(id))).getJSONObject("data");
    }

    @Test
    public void nameAndGender() throws Exception {
        BasicUserInfoActivity profile = profile(Flows.newPhone());
        // The name the account was created with shows before any edit.
        assertEquals("王老师", row(profile, R.id.full_name_layout));

        EditUserInfoActivity name = edit(profile, R.id.full_name_layout, EditUserInfoActivity.class);
        // Submitting with no name is refused with a toast and leaves the screen open, so the same
        // screen takes the valid name next.
        tap(name, R.id.btn_common);
        Screens.waitForToast("请输入姓名");
        type(name, R.id.et_edit_real_name, "赵老师");
        tap(name, R.id.btn_common);
        closed(profile, name);
        assertEquals("赵老师", row(profile, R.id.full_name_layout));

        EditUserInfoActivity gender = edit(profile, R.id.user_gender_layout, EditUserInfoActivity.class);
        // With no gender chosen the submission is refused the same way; choosing the man option
        // then gives 男 on the profile.
        tap(gender, R.id.btn_common);
        Screens.waitForToast("请选择性别");
        tap(gender, R.id.tv_edit_gender_man);
        tap(gender, R.id.btn_common);
        closed(profile, gender);
        assertEquals("男", row(profile, R.id.user_gender_layout));

        JSONObject user = serverUser();
        assertEquals("赵老师", user.getString("realname"));
        assertEquals("男", user.getString("gender"));
    }

    @Test
    public void passwordAfterTheOldOne() throws Exception {
        String phone = Flows.newPhone();
        BasicUserInfoActivity profile = profile(phone);
        EditUserInfoActivity password = edit(profile, R.id.rl_modify_password, EditUserInfoActivity.class);
        // The wrong old password is the refused case; the new password stays typed, so the retry
        // only retypes the old one.
        type(password, R.id.et_old_password, "wrong999");
        type(password, R.id.et_new_password, "changed88");
        tap(password, R.id.btn_common);
        Screens.waitForToast("原密码错误");
        type(password, R.id.et_old_password, Flows.PASSWORD);
        tap(password, R.id.btn_common);
        closed(profile, password);

        // Logging in afresh with the new password shows that the server changed it, not only the
        // screen.
        LoginActivity login = Screens.start(LoginActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, "changed88");
        tap(login, R.id.btn_login);
        follow(login, MainActivity.class);
    }

    @Test
    public void newPhoneWithItsCode() throws Exception {
        BasicUserInfoActivity profile = profile(Flows.newPhone());
        String phone = Flows.newPhone();
        EditUserInfoActivity bind = edit(profile, R.id.rl_bind_phone_number, EditUserInfoActivity.class);
        type(bind, R.id.et_new_phone_number, phone);
        // Submitting before any code is requested is refused first.
        tap(bind, R.id.tv_submit_modify_phone_number);
        Screens.waitForToast("请输入验证码");
        tap(bind, R.id.tv_get_verify_code);
        // A one-slot array lets the lambda keep the code it polls for, since a local captured by a
        // lambda must be effectively final; the wait ends once Stub.verifyCode gives a non-null
        // code for the new phone.
        String[] code = new String[1];
        Screens.waitFor("the server has sent a code", () -> (code[0] = Stub.verifyCode(phone)) != null);
        type(bind, R.id.et_input_verify_code, code[0]);
        tap(bind, R.id.tv_submit_modify_phone_number);
        closed(profile, bind);
        assertEquals(phone, row(profile, R.id.rl_bind_phone_number));
        assertEquals(phone, serverUser().getString("phoneNumber"));
    }

    @Test
    public void pictureAndSubjects() throws Exception {
        BasicUserInfoActivity profile = profile(Flows.newPhone());
        tap(profile, R.id.user_basic_info_layout);
        tap(profile, R.id.tv_right_view03);
        Flows.crop(profile, Color.rgb(90, 160, 220));
        Screens.waitForToast("修改成功");
        // The server keeps the picture as a positive id, and the local user record must hold that
        // same id, so the header is checked in both places.
        int header = serverUser().getIntValue("headerPicture");
        assertTrue("the server keeps the new picture", header > 0);
        assertEquals(header, DatabaseController.getUserInfo(profile).headerUrlId);

        SelectSubjectActivity subjects = edit(profile, R.id.interest_subject_layout, SelectSubjectActivity.class);
        ListView list = subjects.findViewById(R.id.lsv_select_subject);
        // More than one subject must be loaded, because two are picked below.
        Screens.waitFor("the subjects show", () -> list.getAdapter().getCount() > 1);
        tap(subjects, R.id.btn_common);
        Screens.waitForToast("请选择学科");
        // Rows 0 and 1 are picked by position; the expected text joins those two subjects in that
        // order with a comma and no space, as in "语文,数学".
        list.performItemClick(SignedIn.row(list, 0), 0, 0);
        list.performItemClick(SignedIn.row(list, 1), 1, 1);
        tap(subjects, R.id.btn_common);
        closed(profile, subjects);
        assertEquals("语文,数学", row(profile, R.id.interest_subject_layout));
        assertEquals("语文,数学", serverUser().getString("interestSubjects"));
    }
}
