package com.zennoza.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.AskAnswerActivity;
import com.zennoza.teacher.activity.BasicUserInfoActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.TeacherProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** B3: the "me" tab shows who is signed in and its menu opens the screens. */
@RunWith(DeviceRunner.class)
public class MeTabTest {

    /** The "me" tab of a new teacher's main screen, shown. */
    public static NewPersonalFragment open(MainActivity main) {
        Screens.tap(main, R.id.rb_tab_mine);
        NewPersonalFragment me = (NewPersonalFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content);
        Screens.waitFor("the me tab shows", () -> me != null && me.isVisible());
        Screens.texts(main);
        return me;
    }

    /** The menu entry (or any view) showing this text, tapped. */
    public static void tapText(View root, String text) {
        View found = find(root, text);
        assertTrue("no entry " + text + " in " + Screens.texts(root), found != null);
        View target = found;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screens.tap(target);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheUserAndOpensTheMenusScreens() throws Exception {
        MainActivity main = Flows.newTeacher(Flows.newPhone());
        NewPersonalFragment me = open(main);
        assertEquals("王老师", ((TextView) me.getView().findViewById(R.id.user_name)).getText().toString());
        assertTrue(find(me.getView(), main.getString(R.string.text_micro_course_library)) != null);
        // A teacher has no school administration part.
        assertEquals(View.GONE, me.getView().findViewById(R.id.ll_administrator).getVisibility());

        tapText(me.getView(), main.getString(R.string.text_teacher_desc_));
        assertEquals(TeacherProfileActivity.class.getName(), Screens.opened(main).getComponent().getClassName());

        Screens.tap(me.getView().findViewById(R.id.user_basic_info_layout));
        assertEquals(BasicUserInfoActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
    }

    @Test
    public void classroomQuestionsOpenForATeacherOfASchool() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = open(main);
        tapText(me.getView(), main.getString(R.string.text_ask_answer));
        assertEquals(AskAnswerActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
    }
}
