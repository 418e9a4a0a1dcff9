package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.SchoolUserSelectOption;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.UserSelectOptionFactory;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The school user picker as the fee-class form opens it (its own screen is not in the build yet):
 * the school's staff, narrowed by a name, one picked and handed back.
 */
@RunWith(DeviceRunner.class)
public class SchoolUserListTest {

    @Test
    public void picksOneTeacherOfTheSchool() {
        SchoolManager.headMaster();
        SchoolUserSelectOption option = UserSelectOptionFactory.createSelectOption(250, "选择老师");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolUserListActivity.class).putExtra("option", option);
        SchoolUserListActivity pick = Screens.start(SchoolUserListActivity.class, intent);
        RecyclerView list = pick.findViewById(R.id.rv_user_list);
        Screens.waitFor("the school's staff", () -> list.getAdapter().getItemCount() >= 2);
        Screens.type(pick, R.id.et_search, "冯");
        Screens.waitFor("only 冯老师 is listed", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("冯老师", ((TextView) row.itemView.findViewById(R.id.tv_student_name)).getText().toString());
        Screens.tap(row.itemView);
        Screens.tap(pick, R.id.btn_common);
        assertTrue(pick.isFinishing());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(pick).getResultIntent().getSerializableExtra("EXTRAL_RESULT");
        assertEquals(252, ((UserInfo) picked.get(0)).userId);
    }
}
