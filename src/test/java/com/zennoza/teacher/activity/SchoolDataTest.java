package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * J9: the head master's school data: with no headcount yet he enters one (an empty one and one the
 * server refuses first), and
 * the screen shows how many of them use the app. The me tab's menu lists no entry 25, so the screen
 * is started as that entry's line starts it.
 */
@RunWith(DeviceRunner.class)
public class SchoolDataTest {

    @Test
    public void headcountEnteredThenUsageShown() throws Exception {
        SchoolManager.headMaster();
        SchoolDataActivity data = Screens.start(SchoolDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolDataActivity.class));
        assertEquals(View.VISIBLE, data.findViewById(R.id.tv_add_teacher_number).getVisibility());

        Screens.tap(data, R.id.tv_add_teacher_number);
        Intent editIntent = Screens.opened(data);
        updateTeaNumberActivity edit = Screens.start(updateTeaNumberActivity.class, editIntent);
        Screens.tap(edit, R.id.btn_common);
        Screens.waitForToast("请输入教师数量");
        Screens.type(edit, R.id.et_input_tea_number, "0");
        Screens.tap(edit, R.id.btn_common);
        Screens.waitForToast("请输入正确的教师人数");
        Screens.type(edit, R.id.et_input_tea_number, "99999999999");
        Screens.tap(edit, R.id.btn_common);
        Screens.waitForToast("请输入正确的教师数量");
        Screens.type(edit, R.id.et_input_tea_number, "12");
        Screens.tap(edit, R.id.btn_common);
        Screens.waitFor("the headcount is saved", edit::isFinishing);
        assertEquals(12, DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).teaNumber);
        assertEquals(12, JSON.parseObject(SchoolManager.server("find_school_by_id", "school_id", "250")).getJSONObject("data").getIntValue("teacherNum"));

        Screens.returnTo(data, edit);
        Screens.waitFor("the usage is shown", () -> data.findViewById(R.id.ll_teacher_all_number).getVisibility() == View.VISIBLE);
        int used = JSON.parseObject(SchoolManager.server("find_teachers_by_school", "schoolId", "250")).getJSONArray("data").size();
        assertTrue(Screens.texts(data).toString(), Screens.texts(data).containsAll(java.util.Arrays.asList(
                "12", "已使用" + used + "人", "未使用" + (12 - used) + "人")));
    }
}
