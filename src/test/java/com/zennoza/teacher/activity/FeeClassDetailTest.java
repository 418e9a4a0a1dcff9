/*
 * Has head master 91 manage fee classes from their detail screen. held reads a class back from the
 * stub server's list for school 1. detail opens a class from the list screen, and action and
 * confirm tap buttons by their text. The test first shows that a class still under review refuses
 * to close. On a second class it closes registration, changes the consult teacher, opens the share
 * card and takes the class offline. After each change it checks the toast and the server's copy of
 * the class.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.fragment.MeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** K2: the head master manages a fee class from its detail: registration, consult teacher, share, offline. */
@RunWith(DeviceRunner.class)
public class FeeClassDetailTest {

    /** The fee class as the server holds it. */
    static JSONObject held(String name) throws Exception {
        // Classes are matched by name in the school's list on the server.
        for (Object o : JSON.parseObject(SignedIn.stub("/LoginServer/feeClass/findAllBySchool.json", "schoolId", "1")).getJSONArray("data")) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return (JSONObject) o;
            }
        }
        // An absent class gives null, so a later field read would fail.
        return null;
    }

    /** The class's row of the list, tapped: its detail screen. */
    static FeeClassDetailActivity detail(FeeClassActivity screen, String name) {
        ListView list = FeeClassTest.listShowing(screen, name);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = SignedIn.row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.item_fee_class_name)).getText().toString())) {
                // Every row with the name is clicked, not only the first; the screen this opens is
                // then looked up with follow.
                list.performItemClick(row, i, i);
            }
        }
        return follow(screen, FeeClassDetailActivity.class);
    }

    private static void action(Activity screen, String text) {
        // Buttons are found by their text anywhere in the screen's window.
        MeTabTest.tapText(screen.getWindow().getDecorView(), text);
    }

    private static void confirm(Activity screen) {
        // The confirm dialog's OK button is found by its text, taken from the app's own string.
        MeTabTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.buttonOK));
    }

    @Test
    public void manageAFeeClass() throws Exception {
        // User 91 is marked paid on the stub before sign-in.
        Stub.markPaid(91);
        FeeClassActivity list = FeeClassTest.feeClasses(FeeClassTest.signedIn(91, "head_master", "周校长"));

        // A class still waiting for review can't be closed or shared yet.
        FeeClassDetailActivity waiting = detail(list, "英语口语班");
        action(waiting, waiting.getString(R.string.text_fee_class_detail_item_close));
        // A class under review answers the close tap with a tip instead of a dialog, so nothing is
        // confirmed here.
        Screens.waitForToast(waiting.getString(R.string.text_unaudit_tips));
        waiting.finish();

        FeeClassDetailActivity detail = detail(list, "围棋入门班");
        assertTrue(Screens.texts(detail).contains("围棋入门班"));

        // Registration closed: the tile now offers to open it again.
        action(detail, detail.getString(R.string.text_fee_class_detail_item_close));
        confirm(detail);
        Screens.waitForToast("更新成功");
        // After closing, the same tile shows the "open" text; the test waits for it to appear.
        Screens.waitFor("the open tile", () -> MeTabTest.find(detail.getWindow().getDecorView(), detail.getString(R.string.text_fee_class_detail_item_open)) != null);
        // The server's copy must show registration disabled, not only the tile.
        assertFalse(held("围棋入门班").getBooleanValue("regEnable"));

        // Another teacher of the school answers parents' questions.
        action(detail, detail.getString(R.string.text_fee_class_detail_item_ask_teacher));
        ChangeConsultTeacherActivity consult = follow(detail, ChangeConsultTeacherActivity.class);
        // Before any change, the consult teacher shown is the head master.
        Screens.waitFor("the consult teacher", () -> "周校长".equals(((TextView) consult.findViewById(R.id.consult_teacher_name)).getText().toString()));
        tap(consult, R.id.consult_teacher_change);
        Intent pickIntent = opened(consult);
        SchoolUserListActivity pick = Screens.start(SchoolUserListActivity.class, pickIntent);
        // Two names are passed, but the asserts that follow expect teacher 93 as the consult
        // teacher.
        FeeClassTest.pickUser(pick, "钱老师", "孙老师");
        Screens.returnTo(consult, pick);
        Screens.waitForToast("修改咨询老师成功");
        assertEquals("钱老师", ((TextView) consult.findViewById(R.id.consult_teacher_name)).getText().toString());
        // The server stores the consult teacher by user id.
        assertEquals(93, held("围棋入门班").getIntValue("consultUserId"));
        consult.finish();

        // Its share card.
        action(detail, detail.getString(R.string.text_fee_class_detail_item_share));
        FeeClassQRCodeActivity share = follow(detail, FeeClassQRCodeActivity.class);
        // The share card's title is the class name.
        assertEquals("围棋入门班", share.qrTitle.getText().toString());
        share.finish();

        // Taken offline: nothing more can be changed.
        action(detail, detail.getString(R.string.text_fee_class_detail_item_off_line));
        confirm(detail);
        Screens.waitForToast("更新成功");
        // Taking the class offline is stored on the server as status OFFLINE.
        assertEquals("OFFLINE", held("围棋入门班").getString("status"));
        action(detail, detail.getString(R.string.text_fee_class_detail_item_open));
        // After that, even the open tile only shows the offline tip.
        Screens.waitForToast(detail.getString(R.string.text_offline_tips));
    }
}
