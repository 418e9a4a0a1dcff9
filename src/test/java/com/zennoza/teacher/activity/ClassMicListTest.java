package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C9: a class's micro-courses, from the class page: add two from the school's library, then delete one. */
@RunWith(DeviceRunner.class)
public class ClassMicListTest {

    /** The class page's micro-course list, opened (again) from the page. */
    private static ClassMicListActivity open(ClassDetailActivityNew page) {
        Screens.tap(page, R.id.class_detail_more_message_board_ll);
        return Screens.follow(page, ClassMicListActivity.class);
    }

    private static RecyclerView shown(ClassMicListActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Screens.waitFor(count + " courses", () -> rows.getAdapter().getItemCount() == count && rows.isShown());
        return rows;
    }

    @Test
    public void addAndDeleteClassMicroCourses() throws Exception {
        // Seed teacher 11 of school 1, with a 语文 class his earlier session created; the school's library holds 语文 courses.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        SignedIn.stub("/LoginServer/px.json", "dataType", "teacher_create_class2", "teacherId", "11",
                "gradeId", "1", "className", "一年级二班", "subjectName", "语文", "coopTeacherIds", "", "stuIds", "");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(HomePageClassListTest.classCard(main, "语文/一年级二班"));
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        ClassMicListActivity list = open(page);
        Screens.waitFor("the empty class", () -> list.findViewById(R.id.fl_mic_list_is_empty).isShown());

        // "上传": two courses of the school's library, picked on its 语文 page.
        Screens.tap(list, R.id.toolbar_confirm);
        AddMicroCourseTypeList source = Screens.follow(list, AddMicroCourseTypeList.class);
        Screens.tap(source, R.id.add_micro_course_all_school);
        MicroCourseLibAllSubjectsActivity library = Screens.follow(source, MicroCourseLibAllSubjectsActivity.class);
        ListView courses = library.findViewById(R.id.micro_course_listview);
        Screens.waitFor("the school's courses", () -> courses.getAdapter() != null && SignedIn.rows(courses).containsAll(Arrays.asList("《静夜思》朗读指导", "形近字辨析")));
        SignedIn.tapRows(courses, "《静夜思》朗读指导", "形近字辨析");
        Screens.tap(library, R.id.btn_common);
        Screens.returnTo(source, library);
        assertTrue(source.isFinishing());
        Screens.returnTo(list, source);
        Screens.waitForToast("保存成功");

        // Opened again, the class shows both; one deleted, and opened again, one stays.
        ClassMicListActivity again = open(page);
        RecyclerView rows = shown(again, 2);
        assertTrue(Screens.texts(again).containsAll(Arrays.asList("《静夜思》朗读指导", "形近字辨析")));
        Screens.tap(rows.getChildAt(0).findViewById(R.id.tv_del_class_mic));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.button1));
        Screens.waitFor("one course left", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, shown(open(page), 1).getAdapter().getItemCount());
    }
}
