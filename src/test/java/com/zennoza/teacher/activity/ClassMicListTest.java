package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** C9: a class's micro-courses, from the class page: add two, then delete one. */
@RunWith(DeviceRunner.class)
public class ClassMicListTest {

    private static MicroCourseInfo picked(int id) {
        MicroCourseInfo info = new MicroCourseInfo();
        info.courseId = id;
        return info;
    }

    @Test
    public void addAndDeleteClassMicroCourses() throws Exception {
        MainActivity main = HomePageClassListTest.newTeacherWithClass("一年级二班", "");
        Screens.tap(HomePageClassListTest.classCard(main, "数学/一年级二班"));
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        Screens.tap(page, R.id.class_detail_more_message_board_ll);
        ClassMicListActivity list = Screens.follow(page, ClassMicListActivity.class);
        Screens.waitFor("the empty class", () -> list.findViewById(R.id.fl_mic_list_is_empty).isShown());

        // "上传": the teacher picks two courses of the library (the picker fills the cache).
        Screens.tap(list, R.id.toolbar_confirm);
        Intent pick = Screens.opened(list);
        assertEquals(AddMicroCourseTypeList.class.getName(), pick.getComponent().getClassName());
        MicroCourseCache.getInstance().addCourse(picked(301));
        MicroCourseCache.getInstance().addCourse(picked(302));
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Screens.waitForToast("保存成功");

        list.onRefresh();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Screens.waitFor("two courses", () -> rows.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("《静夜思》朗读指导", "形近字辨析")));

        Screens.texts(list);
        Screens.tap(rows.getChildAt(0).findViewById(R.id.tv_del_class_mic));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.button1));
        Screens.waitFor("one course left", () -> rows.getAdapter().getItemCount() == 1);
        list.onRefresh();
        Screens.pass(100);
        Screens.waitFor("the server's list has one course", () -> rows.getAdapter().getItemCount() == 1 && !list.findViewById(R.id.fl_mic_list_is_empty).isShown());
    }
}
