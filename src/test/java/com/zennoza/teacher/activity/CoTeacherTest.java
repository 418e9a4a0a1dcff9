/*
 * Tests a class page's co-teacher actions through its toolbar "more" menu. The `menu` helper opens
 * that menu, takes the bottom-sheet dialog Robolectric showed last, and clicks the row whose text
 * matches. Each test follows the same path: seed a class for teacher 92, sign in, tap the class
 * card on the main screen, open the class page, and use the menu. It then checks both the toast
 * and what the stub server returns. In the last test the co-teacher is unbound on the server
 * before tapping leave, so the page still lists a class the server has already dropped.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * C2 and C4: a class's co-teachers from its page's menu: the creator adds two, a co-teacher leaves.
 * The classes are the seeded 赵老师's (92), made for these tests; 钱老师 (93) and 孙老师 (94) are
 * teachers of the same school.
 */
@RunWith(DeviceRunner.class)
public class CoTeacherTest {

    /** The class page's menu (the toolbar's "more"), its entry with this text tapped. */
    private static void menu(ClassDetailActivityNew page, String entry) {
        // Opening "more" must show the sheet right away, because getLatestDialog takes whatever
        // dialog was shown most recently.
        page.toolbar.getMenu().performIdentifierAction(R.id.menu_class_detail_more, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = sheet.findViewById(R.id.bottom_select_dialog_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row for each position, so every entry's
            // text can be read even if the list never laid it out; each row is expected to be a
            // TextView.
            TextView row = (TextView) items.getAdapter().getView(i, null, items);
            if (entry.equals(row.getText().toString())) {
                items.performItemClick(row, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        // Reaching here means no row matched, so the test fails with the entry's text instead of a
        // later null or missed tap.
        throw new AssertionError("no menu entry " + entry);
    }

    @Test
    public void creatorAddsCoTeachers() throws Exception {
        // The empty third argument, unlike the "93" in the other tests, seeds the class with no
        // co-teacher; the returned id is needed later to query its co-teacher list.
        int made = HomePageClassListTest.createClass(92, "初二一班", "", "");
        HomePageClassListTest.signedIn(92, "赵老师");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(HomePageClassListTest.classCard(main, "数学/初二一班"));
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        menu(page, page.getString(R.string.cooperate_teacher));
        // The intent the page asked to start is started explicitly, so the co-teacher list screen
        // gets exactly the extras the page put in.
        Intent coopIntent = Screens.opened(page);
        CooperateTeacherListActivity coop = Screens.start(CooperateTeacherListActivity.class, coopIntent);

        Screens.tap(coop, R.id.toolbar_confirm);
        Intent pickIntent = Screens.opened(coop);
        SelectTeaOrStuStudentActivity pick = Screens.start(SelectTeaOrStuStudentActivity.class, pickIntent);
        // Confirming with nobody chosen must only warn, which checks the empty case before any
        // teacher is picked.
        Screens.tap(pick, R.id.btn_common);
        Screens.waitForToast("请选择教师");
        ListView teachers = pick.findViewById(R.id.lv_select_student);
        // The school's teachers load asynchronously, so the test waits until there are at least
        // two rows, one for each teacher to be picked.
        Screens.waitFor("the school's teachers", () -> teachers.getAdapter().getCount() >= 2);
        for (int i = 0; i < teachers.getAdapter().getCount(); i++) {
            TextView name = teachers.getAdapter().getView(i, null, teachers).findViewById(R.id.tv_student_name);
            if ("钱老师".equals(name.getText().toString()) || "孙老师".equals(name.getText().toString())) {
                // Each matching row is clicked once, with its position also passed as the item id;
                // rows with other names are left unchecked.
                teachers.performItemClick(teachers.getAdapter().getView(i, null, teachers), i, i);
            }
        }
        Screens.tap(pick, R.id.btn_common);
        Screens.returnTo(coop, pick);
        Screens.waitForToast("更新成功");
        // The co-teacher list is read from the stub server for the id createClass returned; the
        // whole response becomes the assertion message so a failure shows what came back.
        String coTeachers = SignedIn.stub("/LoginServer/user/coopTeacherList", "classId", String.valueOf(made));
        assertTrue(coTeachers, coTeachers.contains("钱老师") && coTeachers.contains("孙老师"));
    }

    @Test
    public void coTeacherLeavesAClass() throws Exception {
        // 钱老师 (93) co-teaches 赵老师's 初二二班.
        HomePageClassListTest.createClass(92, "初二二班", "93", "");
        HomePageClassListTest.signedIn(93, "钱老师");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(HomePageClassListTest.classCard(main, "数学/初二二班"));
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        menu(page, page.getString(R.string.quit_class));
        // Leaving asks for confirmation first; button1 is the dialog's positive button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.button1));
        Screens.waitForToast("退出班级成功");
        // A successful leave closes the class page.
        assertTrue(page.isFinishing());
        // The server's class list for teacher 93 must no longer contain the class, not just the
        // screen.
        String classes = SignedIn.stub("/LoginServer/px.json", "dataType", "teacher_get_classes", "teacherId", "93");
        assertFalse(classes, classes.contains("初二二班"));
    }

    @Test
    public void coTeacherLeavesAClassHeHasAlreadyLeft() throws Exception {
        // 钱老师 left 初二三班 from another phone while its page was open on this one.
        int made = HomePageClassListTest.createClass(92, "初二三班", "93", "");
        HomePageClassListTest.signedIn(93, "钱老师");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(HomePageClassListTest.classCard(main, "数学/初二三班"));
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        // The server unbinds the co-teacher while the page is still open, so the leave request
        // that follows finds nothing to remove and must fail.
        SignedIn.stub("/LoginServer/px.json", "dataType", "coopTeacher_unbind_class", "teacher_id", "93", "class_id", String.valueOf(made));
        menu(page, page.getString(R.string.quit_class));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitForToast("退出班级失败");
        // The loading shown while leaving is gone again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
