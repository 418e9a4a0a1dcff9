package com.zennoza.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.activity.AddClassActivity;
import com.zennoza.teacher.activity.ClassListActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.MyClassListActivity;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.view.DelSlideListView;
import com.zennoza.teacher.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * C5 and C2: the head master's class management from the "me" tab: rename a class, dissolve
 * another (two of 赵老师's classes, made for this test); the old class list's pull to refresh.
 */
@RunWith(DeviceRunner.class)
public class MyClassTest {

    /** The child index of the class's row, scrolled into view; -1 when the list has no such class. */
    private static int row(ListView list, String title) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            list.setSelection(p);
            Screens.texts(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_middle_class_title);
                if (title.equals(name.getText().toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Seed head master 91 of the school, paid (the test's own payment), as a sign-in stored him. */
    private static void headMaster() {
        Stub.markPaid(91);
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 91;
        user.userType = "head_master";
        user.realName = "周校长";
        user.schoolId = 1;
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        // The grade list the app keeps since its sign-up.
        new GradeListRequest(RuntimeEnvironment.getApplication()).run();
    }

    @Test
    public void renameAndDissolveClasses() throws Exception {
        HomePageClassListTest.createClass(92, "初一一班", "", "");
        HomePageClassListTest.createClass(92, "初一二班", "", "");
        headMaster();
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.class_manage_title));
        MyClassListActivity classes = Screens.follow(main, MyClassListActivity.class);

        DelSlideListView list = classes.findViewById(R.id.lv_my_class);
        int[] at = new int[1];
        Screens.waitFor("the school's classes", () -> {
            Screens.texts(classes);
            return (at[0] = row(list, "初一一班")) >= 0 && row(list, "初一二班") >= 0;
        });

        // A left swipe shows the row's edit and delete buttons.
        at[0] = row(list, "初一一班");
        list.openDeleteAt(at[0]);
        Screens.tap(list.getChildAt(at[0]).findViewById(R.id.tv_right_edit));
        Intent editIntent = Screens.opened(classes);
        AddClassActivity edit = Screens.start(AddClassActivity.class, editIntent);
        assertEquals("初一一班", ((TextView) edit.findViewById(R.id.et_input_class_name)).getText().toString());
        Screens.type(edit, R.id.et_input_class_name, "");
        Screens.tap(edit, R.id.btn_common);
        Screens.waitForToast("请输入班级名称");
        Screens.type(edit, R.id.et_input_class_name, "初一一班（数学）");
        Screens.tap(edit, R.id.btn_common);
        Screens.waitForToast("修改成功");
        Screens.returnTo(classes, edit);
        Screens.waitFor("the renamed class", () -> {
            Screens.texts(classes);
            return row(list, "初一一班（数学）") >= 0;
        });
        assertTrue(SignedIn.stub("/LoginServer/px.json", "dataType", "find_classes_by_school", "schoolId", "1").contains("初一一班（数学）"));

        int first = row(list, "初一二班");
        list.closeDelete();
        list.openDeleteAt(first);
        Screens.tap(list.getChildAt(first).findViewById(R.id.tv_right_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.button1));
        Screens.waitForToast("删除成功");
        Screens.texts(classes);
        assertEquals(-1, row(list, "初一二班"));
        assertFalse(SignedIn.stub("/LoginServer/px.json", "dataType", "find_classes_by_school", "schoolId", "1").contains("初一二班"));
    }

    /** A finger on the list pulls it down by dy px, the list laid out after each move; then lifted, or held. */
    private static void pull(View list, float dy, boolean lift) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, 100 + dy * i / 10, 0));
            Screens.pass(20);
        }
        if (lift) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, 100 + dy, 0));
        }
        Screens.pass(1000);
    }

    @Test
    public void theOldClassListPullsDownAgainAfterARefresh() throws Exception {
        headMaster();
        // C5's earlier class list: nothing starts it, so it is started as a screen.
        ClassListActivity classes = Screens.start(ClassListActivity.class);
        XListView list = classes.findViewById(R.id.class_list_listview);
        TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);

        // A pull past the header refreshes; pulled past it again, the header says so again.
        pull(list, 600, true);
        pull(list, 600, false);
        assertEquals(classes.getString(R.string.xlistview_header_hint_ready), hint.getText().toString());
    }
}
