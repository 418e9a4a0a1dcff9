/*
 * Runs the head master's teacher screens against the stub server. It loads the school's teachers,
 * filters them by subject, moves a freshly created class from 郑老师 to 冯老师 through the teacher
 * picker, and unbinds 陈老师. detail taps a named row, and filter picks an option from the subject
 * popup. Each change is checked on screen and again through the px.json operations of
 * SchoolManager.server.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * J5: the head master browses his school's teachers (those teaching Chinese, then all), hands one of 郑老师's classes to 冯老师 (no
 * teacher picked first) and unbinds 陈老师 from the school.
 */
@RunWith(DeviceRunner.class)
public class SchoolTeachersTest {

    /** The row of the list whose teacher has this name, tapped; the detail screen it opens. */
    private static TeacherDetailActivity detail(TeacherListActivity list, String name) {
        ListView rows = list.findViewById(R.id.lsv_teacher_list);
        Screens.waitFor("the teacher " + name + " is listed", () -> SignedIn.rows(rows).contains(name));
        // The name's text index divided by four is used as the row; for example, index 9 gives row
        // 2. The next assertion fails if the adapter item at that row carries another name.
        int i = SignedIn.rows(rows).indexOf(name) / 4;
        assertEquals(name, ((TeacherInfo) rows.getAdapter().getItem(i)).realName);
        rows.performItemClick(SignedIn.row(rows, i), i, i);
        return Screens.follow(list, TeacherDetailActivity.class);
    }

    /** The subject filter's option with this text, picked. */
    private static void filter(TeacherListActivity list, String subject) {
        Screens.tap(list, R.id.fl_sort_by_subject_container);
        // The subject options sit in the latest popup window, not in the activity, so they are
        // reached through the application's shadow.
        ListView options = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lsv_sort_condition);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (subject.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
        // An unknown subject fails the test here instead of leaving the filter unchanged.
        throw new AssertionError("no option " + subject);
    }

    @Test
    public void handsAClassOverAndUnbindsATeacher() throws Exception {
        // nanoTime's remainder makes the name vary per run; a remainder of 4213 gives 初一(4213)班,
        // so it is unlikely to clash with seeded or earlier classes.
        String className = "初一(" + System.nanoTime() % 100000 + ")班";
        // The class goes to teacher 251 before sign-in. made is its id, which is later looked for
        // in the server's answer.
        int made = HomePageClassListTest.createClass(251, className, "", "");
        MainActivity main = SchoolManager.headMaster();
        TeacherListActivity list = SchoolManager.open(main, R.string.text_teacher_manager, TeacherListActivity.class);

        ListView shown = list.findViewById(R.id.lsv_teacher_list);
        // The first load answered before the filter's: a later answer of it would list all again.
        Screens.waitFor("the school's teachers", () -> SignedIn.rows(shown).contains("郑老师"));
        filter(list, "语文");
        // Waiting for 郑老师 to drop out shows that the filtered answer, not just the first load, is
        // on screen.
        Screens.waitFor("only the Chinese teacher", () -> SignedIn.rows(shown).contains("冯老师") && !SignedIn.rows(shown).contains("郑老师"));
        // Going back to all subjects lets detail find both 郑老师 and, later, 陈老师.
        filter(list, "全部");
        TeacherDetailActivity zheng = detail(list, "郑老师");
        ListView classes = zheng.findViewById(R.id.lsv_manage_class_list);
        Screens.waitFor("郑老师's classes", () -> SignedIn.rows(classes).contains(className) && SignedIn.rows(classes).contains("初一(1)班"));
        int row = 0;
        while (!className.equals(((com.zennoza.teacher.common.ClassInfo) classes.getAdapter().getItem(row)).className)) {
            row++;
        }
        Screens.tap(SignedIn.row(classes, row).findViewById(R.id.tv_change));
        Intent pickIntent = Screens.opened(zheng);
        // The picker is started from the intent the detail screen fired when the change button was
        // tapped.
        SelectOrSearchTeacherActivity pick = Screens.start(SelectOrSearchTeacherActivity.class, pickIntent);
        ListView teachers = pick.findViewById(R.id.lsv_teacher_list);
        Screens.waitFor("the school's other teachers", () -> SignedIn.rows(teachers).contains("冯老师"));
        // The class's current teacher is not offered as a choice.
        assertFalse(SignedIn.rows(teachers).contains("郑老师"));
        Screens.tap(pick, R.id.toolbar_confirm);
        // Confirming with nobody picked is refused with this toast, and the picker is still used
        // afterwards.
        Screens.waitForToast("请选择教师");
        int feng = 0;
        while (!"冯老师".equals(((TeacherInfo) teachers.getAdapter().getItem(feng)).realName)) {
            feng++;
        }
        teachers.performItemClick(SignedIn.row(teachers, feng), feng, feng);
        Screens.tap(pick, R.id.toolbar_confirm);
        Screens.returnTo(zheng, pick);
        // Only the moved class leaves 郑老师's list; 初一(1)班 must remain.
        Screens.waitFor("the class has left 郑老师's list", () -> !SignedIn.rows(classes).contains(className));
        assertTrue(SignedIn.rows(classes).contains("初一(1)班"));
        // Teacher 252's classes on the server must include both the new class name and its created
        // id.
        String fengClasses = SchoolManager.server("teacher_get_classes", "teacherId", "252", "isTeacher", "1");
        assertTrue(fengClasses, fengClasses.contains(className));
        assertTrue(fengClasses, fengClasses.contains("\"id\":" + made));

        TeacherDetailActivity chen = detail(list, "陈老师");
        Screens.tap(chen, R.id.tv_delete_class);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitForToast("解除绑定成功");
        assertTrue(chen.isFinishing());
        Screens.returnTo(list, chen);
        ListView rows = list.findViewById(R.id.lsv_teacher_list);
        // The list view is looked up again after returning. The wait also requires 冯老师, so an
        // empty list cannot satisfy it.
        Screens.waitFor("陈老师 has left the list", () -> !SignedIn.rows(rows).contains("陈老师") && SignedIn.rows(rows).contains("冯老师"));
        String school = SchoolManager.server("find_teachers_by_school", "schoolId", "250");
        assertFalse(school, school.contains("陈老师"));
        // Exactly two teachers must be left in the school's data array after the unbind.
        assertEquals(2, JSON.parseObject(school).getJSONArray("data").size());
    }
}
