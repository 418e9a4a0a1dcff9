/*
 * Drives a newly signed-up teacher through creating a class from the home screen's add menu. It
 * checks the name and subject toasts, the grade and subject picker, and the class's QR card with
 * its save and share actions. It then checks the server's class list and the new card on the home
 * tab after a refresh. pickGradeAndSubject is a package-visible static helper that picks the grade
 * row and a subject, then confirms. The second test checks only which screen the menu's second
 * entry starts.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListFragment;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** B2, C1 and C3: the add menu creates a class, which shows its QR code and then its card. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddClassTest {

    /** On the grade and subject picker: the grade's row, then its subject (null: the first one). */
    static void pickGradeAndSubject(SelectNeedAddClassActivity pick, String grade, String subject) {
        // The wait holds until the adapter exists and has at least twelve rows, so the scan below
        // never runs on an empty or partly filled grade list.
        ListView grades = pick.findViewById(R.id.listview_items);
        Screens.waitFor("the grades", () -> grades.getAdapter() != null && grades.getAdapter().getCount() >= 12);
        for (int i = 0; i < grades.getAdapter().getCount(); i++) {
            // Each row is built fresh with getView(i, null, grades) instead of being read from the
            // ListView's children, so rows outside the laid-out window are still matched. Every
            // row whose name equals grade is clicked, not only the first.
            View row = grades.getAdapter().getView(i, null, grades);
            if (grade.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
                grades.performItemClick(row, i, i);
            }
        }
        // No wait comes before this scan, so the subject adapter must already be set when the
        // grade click returns.
        ListView subjects = pick.findViewById(R.id.listview_items_second_catalog);
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            TextView name = subjects.getAdapter().getView(i, null, subjects).findViewById(R.id.tv_second_name);
            // With subject null only index 0 passes, so the grade's first subject is tapped.
            // Otherwise each row whose text equals subject is tapped.
            if (subject == null ? i == 0 : subject.equals(name.getText().toString())) {
                Screens.tap(name);
            }
        }
        // btn_common confirms the choice; the caller then hands the picker's result back with
        // Screens.returnTo.
        Screens.tap(pick, R.id.btn_common);
    }

    @Test
    public void createAClassFromTheAddMenu() throws Exception {
        // A new teacher: his home tab welcomes him (no class yet).
        MainActivity main = com.zennoza.teacher.Flows.newTeacher(com.zennoza.teacher.Flows.newPhone());
        // A teacher without classes sees the welcome text instead of class cards, so its presence
        // shows the home tab has loaded.
        Screens.waitFor("the welcome row", () -> Screens.texts(main).contains(main.getString(R.string.home_page_welcome)));

        Screens.tap(main, R.id.iv_main_add);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.bottom_select_dialog_listview);
        // Entry 0 is clicked with its own adapter view and item id, the same arguments a real list
        // click passes to the listener.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, items.getAdapter().getItemId(0));
        AddClassActivity add = Screens.follow(main, AddClassActivity.class);

        // The first tap, with the name empty, must stop at the name toast. After a name is typed,
        // the next tap stops at the subject toast, so the name is checked before the subject.
        Screens.tap(add, R.id.btn_common);
        Screens.waitForToast("请输入班级名称");
        Screens.type(add, R.id.et_input_class_name, "五年级三班");
        Screens.tap(add, R.id.btn_common);
        Screens.waitForToast("请选择学科");

        Screens.tap(add, R.id.rl_select_class);
        // Screens.opened gives the intent the add screen started; the picker is started from it by
        // hand, and its result is handed back with returnTo.
        Intent pickIntent = Screens.opened(add);
        SelectNeedAddClassActivity pick = Screens.start(SelectNeedAddClassActivity.class, pickIntent);
        pickGradeAndSubject(pick, "五年级", null);
        Screens.returnTo(add, pick);
        String picked = ((TextView) add.findViewById(R.id.tv_class_info)).getText().toString();
        assertTrue(picked, picked.startsWith("五年级 "));
        // tv_class_info reads "<grade> <subject>", so "五年级 X" leaves "X". The subject is kept
        // because the home card's title is built from it later.
        String subject = picked.substring("五年级 ".length());

        Screens.tap(add, R.id.btn_common);
        ClassQRCodeActivity qr = Screens.follow(add, ClassQRCodeActivity.class);
        assertTrue(Screens.texts(qr).toString(), Screens.texts(qr).contains("五年级三班"));
        // C3: the card is saved as a picture, and the share sheet opens.
        Screens.texts(qr);
        Screens.tap(qr, R.id.class_qr_code_download_tv);
        String saved = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The toast is a fixed prefix followed by the saved file's path. Cutting the prefix off
        // gives the path, and that file must exist and be non-empty.
        assertTrue(saved, saved.startsWith("图片已经保存到!") && new java.io.File(saved.substring("图片已经保存到!".length())).length() > 0);
        Screens.tap(qr, R.id.class_qr_code_share_tv);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.zennoza.teacher.view.ShareDialog2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The teacher's id is read from the app's local database and sent to the server stub, so
        // the class is proven to exist on the server and not only on screen.
        String teacher = String.valueOf(com.zennoza.teacher.database.DatabaseController.getUserInfo(main).userId);
        String classes = SignedIn.stub("/LoginServer/px.json", "dataType", "teacher_get_classes", "teacherId", teacher);
        assertTrue(classes, classes.contains("五年级三班"));

        // Back on the home tab, a pull (the refresh the list's pull starts) shows the new class's card.
        ((HomePageClassListFragment) main.tabFragments[0]).onRefresh();
        // The card is looked up by its "subject/class name" title, built from the subject read off
        // the picker result.
        HomePageClassListTest.classCard(main, subject + "/五年级三班");
    }

    /** B2: the add menu's second entry opens the public-class screen. */
    @Test
    public void theAddMenuOpensThePublicClassScreen() {
        HomePageClassListTest.signedInTeacher();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.iv_main_add);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, items.getAdapter().getItemId(1));
        // Only the component of the started intent is compared; the public-class screen itself is
        // never started.
        assertEquals(CreatePulicClassActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
    }
}
