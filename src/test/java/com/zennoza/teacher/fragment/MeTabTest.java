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
import com.zennoza.teacher.activity.AnalysisReportClassListActivity;
import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.activity.AskAnswerActivity;
import com.zennoza.teacher.activity.ClassPracticesActivity;
import com.zennoza.teacher.activity.HomeworkListActivitiy;
import com.zennoza.teacher.activity.MailBoxActivity;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.activity.MyClassListActivity;
import com.zennoza.teacher.activity.PreviewSchoolHomePageActivity;
import com.zennoza.teacher.activity.SchoolQRCodeActivity;
import com.zennoza.teacher.activity.SchoolStuListActivity;
import com.zennoza.teacher.activity.SmallClassListActivity;
import com.zennoza.teacher.activity.TeamListActivity;
import com.zennoza.teacher.activity.UploadActivity;
import com.zennoza.teacher.activity.BasicUserInfoActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.TeacherListActivity;
import com.zennoza.teacher.activity.TeacherProfileActivity;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;

import java.util.LinkedHashMap;
import java.util.Map;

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
    public void eachEntryWhoseScreenIsInTheBuildOpensIt() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = open(main);
        Map<String, Class<?>> entries = new LinkedHashMap<>();
        entries.put("教室", SmallClassListActivity.class);
        entries.put(main.getString(R.string.title_class_practice), ClassPracticesActivity.class);
        entries.put(main.getString(R.string.class_manage_title), MyClassListActivity.class);
        // 课堂提问: only after the server has said the teacher belongs to a school.
        entries.put(main.getString(R.string.text_ask_answer), AskAnswerActivity.class);
        entries.put(main.getString(R.string.text_analysis_report), AnalysisReportClassListActivity.class);
        entries.put("题库", AnalysisReportClassListActivity.class);
        entries.put(main.getString(R.string.text_mail_box), MailBoxActivity.class);
        entries.put(main.getString(R.string.text_upload_list), UploadActivity.class);
        entries.put(main.getString(R.string.text_micro_course_library), MicroCourseLibraryActivity.class);
        entries.put(main.getString(R.string.text_create_micro_course), MicroCourseActivity.class);
        entries.put(main.getString(R.string.homework), HomeworkListActivitiy.class);
        entries.put(main.getString(R.string.text_message_box), TeamListActivity.class);
        entries.put(main.getString(R.string.text_school_home_page), PreviewSchoolHomePageActivity.class);
        entries.put(main.getString(R.string.text_school_qr_code), SchoolQRCodeActivity.class);
        entries.put(main.getString(R.string.text_answer_question), AnswerSquareActivity.class);
        for (Map.Entry<String, Class<?>> entry : entries.entrySet()) {
            tapText(me.getView(), entry.getKey());
            assertEquals(entry.getKey(), entry.getValue().getName(), Screens.opened(main).getComponent().getClassName());
        }
    }

    @Test
    public void aHeadMasterAlsoManagesTheSchool() {
        UserInfo user = new UserInfo();
        user.userId = 12;
        user.userType = "head_master";
        user.realName = "王校长";
        user.schoolId = 1;
        user.schoolName = "阳光实验学校";
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = open(main);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.ll_administrator).getVisibility());
        tapText(me.getView(), main.getString(R.string.text_student_manager));
        assertEquals(SchoolStuListActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
        tapText(me.getView(), main.getString(R.string.text_teacher_manager));
        assertEquals(TeacherListActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
    }
}
