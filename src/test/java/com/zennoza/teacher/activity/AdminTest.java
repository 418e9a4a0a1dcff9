/*
 * Runs a head master through the education-admin list. The add helper opens the form, optionally
 * submits it once without a user name to check the refusal, then fills it, submits it and confirms
 * the dialog that shows the new account. The test then checks the list and the server's record and
 * submits a taken user name, which is refused while the form stays open. It deletes one admin by
 * finding its adapter row, then signs in as the other admin to check his user type and me-tab
 * entries. A time-based suffix keeps the user names distinct from those of earlier runs.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.AdminInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.MeTabTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * J4: the head master makes two education admins (a name left out first; a name that is taken is
 * refused) and deletes one; the other signs in.
 */
@RunWith(DeviceRunner.class)
public class AdminTest {

    /** On the admin list: add, fill the form, generate, confirm the shown account. */
    private static void add(AdminActivity admins, String userName, String realName, boolean leaveNameOut) {
        Screens.tap(admins, R.id.txt_add);
        Intent addIntent = Screens.opened(admins);
        AddAdminActivity add = Screens.start(AddAdminActivity.class, addIntent);
        // With leaveNameOut the real name and password are typed and submitted first, so the
        // missing-name toast is checked. The fields are then typed again below before the real
        // submit.
        if (leaveNameOut) {
            Screens.type(add, R.id.et_admin_real_name, realName);
            Screens.type(add, R.id.et_password, "pw-" + userName);
            Screens.tap(add, R.id.btn_common);
            Screens.waitForToast("请填写用户名");
        }
        Screens.type(add, R.id.et_admin_user_name, userName);
        Screens.type(add, R.id.et_admin_real_name, realName);
        Screens.type(add, R.id.et_password, "pw-" + userName);
        Screens.tap(add, R.id.btn_common);
        // A one-element array lets the lambda store the dialog it found, because a lambda cannot
        // assign a local variable; the dialog is used after the wait.
        Dialog[] shown = new Dialog[1];
        // The dialog must be showing and must hold tv_dialog_user_name, so an earlier dialog that
        // is still the latest cannot satisfy the wait.
        Screens.waitFor("the new account is shown", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && shown[0].isShowing() && shown[0].findViewById(R.id.tv_dialog_user_name) != null);
        assertTrue(Screens.texts(shown[0].getWindow().getDecorView()).contains(userName));
        Screens.tap(shown[0].findViewById(R.id.tv_confirm));
        // Confirming the account dialog closes the form, and returnTo then delivers its result to
        // the admin list.
        assertTrue(add.isFinishing());
        Screens.returnTo(admins, add);
    }

    @Test
    public void headMasterAddsTwoAdminsAndDeletesOne() throws Exception {
        MainActivity main = SchoolManager.headMaster();
        AdminActivity admins = SchoolManager.open(main, R.string.text_admin_manager, AdminActivity.class);
        // progressDialog going back to null is taken as the signal that the first load finished.
        Screens.waitFor("the admin list has loaded", () -> admins.progressDialog == null);
        // nanoTime modulo 100000000 gives at most eight digits, for example "jw_a12345678", so
        // each run adds user names the server has not seen.
        String stamp = String.valueOf(System.nanoTime() % 100000000);
        add(admins, "jw_a" + stamp, "刘教务", true);
        add(admins, "jw_b" + stamp, "黄教务", false);
        ListView list = admins.findViewById(R.id.listview);
        List<String> rows = SignedIn.rows(list);
        assertTrue(rows.toString(), rows.contains("刘教务") && rows.contains("黄教务"));
        // SchoolManager.server queries find_all_edu_admins for head master 250; both new user
        // names must appear in the reply.
        String held = SchoolManager.server("find_all_edu_admins", "head_master_id", "250");
        assertTrue(held, held.contains("jw_a" + stamp) && held.contains("jw_b" + stamp));

        // A user name that is taken: the server's reason, and the form stays.
        Screens.tap(admins, R.id.txt_add);
        AddAdminActivity again = Screens.start(AddAdminActivity.class, Screens.opened(admins));
        Screens.type(again, R.id.et_admin_user_name, "jw_b" + stamp);
        Screens.type(again, R.id.et_admin_real_name, "周教务");
        Screens.type(again, R.id.et_password, "pw-other");
        Screens.tap(again, R.id.btn_common);
        Screens.waitForToast("该用户名已被使用");
        // The refused form stays open: isFinishing is still false after the server's toast.
        assertFalse(again.isFinishing());

        // The row index comes from the adapter's AdminInfo items, matched on adminUserName rather
        // than on the shown real name.
        int row = 0;
        while (!("jw_a" + stamp).equals(((AdminInfo) list.getAdapter().getItem(row)).adminUserName)) {
            row++;
        }
        Screens.tap(SignedIn.row(list, row).findViewById(R.id.tv_item_delete_admin));
        // button1 is the positive button of the delete confirmation dialog.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitForToast("删除成功");
        rows = SignedIn.rows(list);
        assertFalse(rows.toString(), rows.contains("刘教务"));
        assertTrue(rows.toString(), rows.contains("黄教务"));
        // After the delete, the server's list must lose the first admin and keep the second.
        held = SchoolManager.server("find_all_edu_admins", "head_master_id", "250");
        assertFalse(held, held.contains("jw_a" + stamp));
        assertTrue(held, held.contains("jw_b" + stamp));

        // The admin left signs in with his account; the school part of his me tab has no admin entry.
        MainActivity asAdmin = SchoolManager.signIn("jw_b" + stamp, "pw-jw_b" + stamp);
        // The signed-in account is checked through the user type stored in the local database.
        assertEquals("edu_admin", DatabaseController.getUserInfo(asAdmin).userType);
        View school = MeTabTest.open(asAdmin).getView();
        // MeTabTest.find returns null when no view in the school section shows the text, so the
        // teacher entry must be found and the admin entry must not.
        assertTrue(MeTabTest.find(school, asAdmin.getString(R.string.text_teacher_manager)) != null);
        assertNull(MeTabTest.find(school, asAdmin.getString(R.string.text_admin_manager)));
    }
}
