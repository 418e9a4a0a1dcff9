/*
 * A teacher whose class holds two pupils sends one of them a study plan, opens the class page's
 * pupil list, and checks that pupil's profile: plan and course counts, and his mistake topics. The
 * other pupil is then removed through the row's more menu, and the stub server's list of the
 * class's pupils is checked. The order of the steps matters: the plan must be sent before the
 * profile is opened so its count reads 1, and the removal comes last because it shrinks the list
 * the profile step indexes into.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * C6 and C7: a class's pupils from its page: one pupil's profile (the study plans and courses sent him, his
 * mistakes), another taken out of the class.
 */
@RunWith(DeviceRunner.class)
public class StudentListTest {

    /**
     * Builds each row fresh from the adapter (no convertView) and compares its name text exactly.
     * Returns the first match, or -1, which the test uses to show a removed pupil is gone.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.item_all_student_name_tv)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }


    @Test
    public void pupilsOfAClass() throws Exception {
        // The class is created with its pupils; the waits below expect exactly two of them.
        MainActivity main = HomePageClassListTest.newTeacherWithClass("二年级一班", "21,22");
        // A study plan sent to 王小明: him from his class in the pupil picker, 数学, a day next month.
        SendStudyPlanActivity send = Screens.start(SendStudyPlanActivity.class);
        Screens.tap(send, R.id.ll_add_student);
        SelectStudentActivity picker = Screens.follow(send, SelectStudentActivity.class);
        ExpandableListView classes = picker.findViewById(R.id.elv_select_student);
        // The picker must show a single class with its two pupils before any row is used.
        Screens.waitFor("his class's pupils", () -> classes.getExpandableListAdapter().getGroupCount() == 1
                && classes.getExpandableListAdapter().getChildrenCount(0) == 2);
        // The group is expanded first so its pupils have flat positions; SignedIn.indexOf finds
        // the pupil's flat position, which is then clicked.
        classes.expandGroup(0);
        int flat = SignedIn.indexOf(classes, "王小明");
        classes.performItemClick(classes.getAdapter().getView(flat, null, classes), flat, flat);
        Screens.tap(picker, R.id.btn_common);
        // The picked pupil is handed back to the plan screen before the subject, name and day are
        // filled in.
        Screens.returnTo(send, picker);
        Screens.tap(send, R.id.rl_select_subject);
        Flows.pickSubject(send, "数学");
        Screens.type(send, R.id.et_input_study_plan_name, "预习分数");
        Screens.tap(send, R.id.send_study_date_line);
        FeeClassTest.pickDay(2, 3);
        Screens.tap(send, R.id.btn_common);
        // The plan screen finishes once the plan is sent.
        Screens.waitFor("the plan is sent", send::isFinishing);

        Screens.tap(HomePageClassListTest.classCard(main, "数学/二年级一班"));
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        Screens.tap(page, R.id.class_detail_more_student_ll);
        StudentListActivity students = Screens.follow(page, StudentListActivity.class);
        ListView list = students.findViewById(R.id.all_student_listview);
        Screens.waitFor("the class's pupils", () -> list.getAdapter().getCount() == 2);

        // C7: 王小明's profile with his mistake in the class's subject.
        int wang = row(list, "王小明");
        // The pupil is clicked by the position row found, so the profile opened is his even if the
        // list order changes.
        list.performItemClick(list.getAdapter().getView(wang, null, list), wang, wang);
        StudentDetailActivity detail = Screens.follow(students, StudentDetailActivity.class);
        assertEquals("王小明", ((TextView) detail.findViewById(R.id.tv_stu_detail_name)).getText().toString());
        // The plan just sent; no course went to him (the app shows -1 where the server leaves a count out).
        assertEquals("1", Screens.text(detail, R.id.stu_detail_sp_count));
        assertEquals("0", Screens.text(detail, R.id.stu_detail_mic_count));
        RecyclerView topics = detail.findViewById(R.id.rv_topic_list);
        // One mistake topic is expected in the class's subject.
        Screens.waitFor("his topics", () -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1);
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.contains("分数的加法"));

        // C6: 赵小红 leaves the class ("more", then "out of this class", confirmed).
        int zhao = row(list, "赵小红");
        // The row's more button is tapped first, then the toolbar action, then the dialog's
        // button1 to confirm.
        Screens.tap(list.getAdapter().getView(zhao, null, list).findViewById(R.id.item_all_student_more_tv));
        Screens.tap(students, R.id.tv_right_view01);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.button1));
        Screens.waitFor("one pupil left", () -> list.getAdapter().getCount() == 1);
        assertEquals(-1, row(list, "赵小红"));
        // The server's list for the class, looked up by the id of the class just made, must keep
        // the first pupil and drop the removed one.
        String left = SignedIn.stub("/LoginServer/px.json", "dataType", "find_students_by_class", "classId", String.valueOf(HomePageClassListTest.lastClassId));
        assertTrue(left, left.contains("王小明"));
        assertFalse(left, left.contains("赵小红"));
    }
}
