/*
 * Drives the head master's pupil screens against the stub server and checks each change both on
 * screen and through direct server queries. tab waits until a visible fragment's list names a
 * pupil. open turns that name into a row and taps it. pick runs the add-class flow through the
 * class picker, with or without confirming. The test uses them in order: find 罗小琪 on the
 * all-pupils tab, add her to two classes, try a duplicate, remove one class, then delete 何小川 from
 * the other tab.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.ClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * J6: the head master's school pupils: 罗小琪, in no class yet, is put into two classes (one she is
 * already in is refused) and taken out of one; 何小川 is deleted from the school.
 */
@RunWith(DeviceRunner.class)
public class SchoolPupilsTest {

    /** The shown tab's list of the pupil screen, once it lists this pupil. */
    private static ListView tab(SchoolStuListActivity screen, String pupil) {
        // A one-element array lets the lambda hand the found list out, since a lambda can only
        // read effectively final locals.
        ListView[] shown = new ListView[1];
        Screens.waitFor(pupil + " is listed", () -> {
            for (Fragment f : screen.getFragmentManager().getFragments()) {
                if (f.isVisible() && SignedIn.rows((ListView) f.getView().findViewById(R.id.lsv_stu_list)).contains(pupil)) {
                    shown[0] = f.getView().findViewById(R.id.lsv_stu_list);
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** The pupil's row tapped: his base info screen. */
    private static StudentBaseInfoActivity open(SchoolStuListActivity screen, ListView list, String pupil) {
        // The name's position among the list's texts, divided by three, is the row position used
        // for both the row view and the click; a name at text index 7 gives row 2.
        int i = SignedIn.rows(list).indexOf(pupil) / 3;
        list.performItemClick(SignedIn.row(list, i), i, i);
        return Screens.follow(screen, StudentBaseInfoActivity.class);
    }

    /** On the pupil's class list: add, tap the class in the school's list; the picker. */
    private static SchoolClassListActivity pick(ManagerStuClassListActivity classes, String className, boolean confirm) {
        Screens.tap(classes, R.id.btn_add_class);
        Intent pickIntent = Screens.opened(classes);
        SchoolClassListActivity pick = Screens.start(SchoolClassListActivity.class, pickIntent);
        ListView list = pick.findViewById(R.id.lsv_class_list);
        Screens.waitFor("the school's classes", () -> SignedIn.rows(list).contains(className));
        int i = 0;
        // The class is looked up by name in the adapter's items. The wait above has already shown
        // the name is listed, so the walk stops before passing the end.
        while (!className.equals(((ClassInfo) list.getAdapter().getItem(i)).className)) {
            i++;
        }
        list.performItemClick(SignedIn.row(list, i), i, i);
        // With confirm false no dialog is answered and the picker stays open; the duplicate-class
        // case uses this to read the refusal toast instead.
        if (confirm) {
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
            // The test returns to the class list only after the picker has finished, that is, once
            // the join has gone through.
            Screens.waitFor("the pupil has joined " + className, pick::isFinishing);
            Screens.returnTo(classes, pick);
        }
        return pick;
    }

    @Test
    public void putsAPupilIntoClassesAndDeletesAnother() throws Exception {
        MainActivity main = SchoolManager.headMaster();
        SchoolStuListActivity pupils = SchoolManager.open(main, R.string.text_student_manager, SchoolStuListActivity.class);
        ListView inClass = tab(pupils, "何小川");
        assertFalse(SignedIn.rows(inClass).contains("罗小琪"));
        // The assertion above shows 罗小琪 is not on the first tab, so this tap switches to the tab
        // that lists her.
        Screens.tap(pupils, R.id.all_micro_course);
        StudentBaseInfoActivity luo = open(pupils, tab(pupils, "罗小琪"), "罗小琪");
        assertTrue(Screens.texts(luo).contains("初一"));

        Screens.tap(luo, R.id.rl_manager_class);
        ManagerStuClassListActivity classes = Screens.follow(luo, ManagerStuClassListActivity.class);
        ListView list = classes.findViewById(R.id.lsv_stu_class_list);
        // Her classes have come (none yet): the add button reads them.
        Screens.waitFor("her classes", () -> classes.findViewById(R.id.empty_view).isShown());
        pick(classes, "初二(1)班", true);
        pick(classes, "初一(2)班", true);
        assertTrue(SignedIn.rows(list).containsAll(java.util.Arrays.asList("初二(1)班", "初一(2)班")));
        // Picking 初二(1)班 a second time is the refused case: nothing is confirmed, and only the
        // toast saying she is already in that class appears.
        pick(classes, "初二(1)班", false);
        Screens.waitForToast("学生已在该班级中");

        // With two classes listed, 初一(2)班 is row 0 if its name is the list's first text, and row 1
        // otherwise.
        int second = SignedIn.rows(list).indexOf("初一(2)班") == 0 ? 0 : 1;
        Screens.tap(SignedIn.row(list, second).findViewById(R.id.btn_remove));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitFor("初一(2)班 has left the list", () -> !SignedIn.rows(list).contains("初一(2)班"));
        assertTrue(SignedIn.rows(list).contains("初二(1)班"));
        // The stub server is asked directly for pupil 264's classes in school 250, so the removal
        // is checked where it is stored and not only in the list.
        String held = SignedIn.stub("/LoginServer/class/findAllByPupilInSchool.json", "pupilId", "264", "schoolId", "250");
        assertTrue(held, held.contains("初二(1)班"));
        assertFalse(held, held.contains("初一(2)班"));

        Screens.tap(pupils, R.id.my_mciro_course);
        StudentBaseInfoActivity he = open(pupils, tab(pupils, "何小川"), "何小川");
        Screens.tap(he, R.id.btn_delete_student);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitForToast("删除成功");
        assertTrue(he.isFinishing());
        Screens.returnTo(pupils, he);
        // 林小雨 is a name that stays listed, so the wait ends once the tab has loaded again; 何小川
        // must then be gone from it.
        assertFalse(SignedIn.rows(tab(pupils, "林小雨")).contains("何小川"));
        String school = SignedIn.stub("/LoginServer/pupil/findAllByBindSchool.json", "schoolId", "250", "isInClass", "true");
        assertFalse(school, school.contains("何小川"));
        // Class 270's pupils, fetched through the px.json dataType route, must no longer include
        // 何小川 either.
        assertEquals(-1, SchoolManager.server("find_students_by_class", "classId", "270").indexOf("何小川"));
    }
}
