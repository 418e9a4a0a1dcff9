/*
 * Drives the main screen's "me" tab under Robolectric on a 360×640 dp xhdpi screen (720×1280 px),
 * checking the user's name, the menu's screens, and that every grid entry of a teacher and of a
 * head master is laid out within its grid and opens the expected activity. open, find and tapText
 * are public so other tests reach this tab and press entries by their visible text.
 * eachEntryOpensItsScreen first sends the main screen through two open-and-close cycles, so the
 * grid is checked after a pause, stop and restart, then taps each mapped entry in insertion order.
 * The user row stored before the activity is built decides which entries the map lists.
 */
package com.zennoza.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.ActionCenterActivity;
import com.zennoza.teacher.activity.AdminActivity;
import com.zennoza.teacher.activity.ApproveTypeActivity;
import com.zennoza.teacher.activity.ConsultClassActivity;
import com.zennoza.teacher.activity.FeeClassActivity;
import com.zennoza.teacher.activity.HeaderMasterPermissionActivity;
import com.zennoza.teacher.activity.PublicClassListActivity;
import com.zennoza.teacher.activity.SchoolAccountActivity;
import com.zennoza.teacher.activity.SignActivity;
import com.zennoza.teacher.activity.SignTypeActivity;
import com.zennoza.teacher.activity.SmallClassAssignClassListActivity;
import com.zennoza.teacher.activity.SmallClassConsultStuListActivity;
import com.zennoza.teacher.activity.SmallClassListSimpleActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * B3: the "me" tab shows who is signed in and its menu opens the screens; on a small phone every
 * entry of a teacher's and a head master's grids is laid out, also after other screens were
 * opened and closed.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {

    /** The "me" tab of a new teacher's main screen, shown. */
    public static NewPersonalFragment open(MainActivity main) {
        Screens.tap(main, R.id.rb_tab_mine);
        // The cast throws ClassCastException if the tap left some other fragment in the content
        // frame.
        NewPersonalFragment me = (NewPersonalFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content);
        // The fragment is looked up once, so the wait re-checks only the visibility of that same
        // instance.
        Screens.waitFor("the me tab shows", () -> me != null && me.isVisible());
        Screens.texts(main);
        return me;
    }

    /** The menu entry (or any view) showing this text, tapped. */
    public static void tapText(View root, String text) {
        View found = find(root, text);
        assertTrue("no entry " + text + " in " + Screens.texts(root), found != null);
        View target = found;
        // The matching label may carry no listener of its own, so the walk climbs to the nearest
        // ancestor that has one; if none has, the topmost view reached is tapped.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screens.tap(target);
    }

    /**
     * Depth-first in child order, returning the first TextView (buttons included, as TextView
     * subclasses) whose whole text equals the given one exactly; null when nothing matches.
     */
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
        // A freshly registered teacher already gets the micro-course library entry.
        assertTrue(find(me.getView(), main.getString(R.string.text_micro_course_library)) != null);
        // A teacher has no school administration part.
        assertEquals(View.GONE, me.getView().findViewById(R.id.ll_administrator).getVisibility());

        tapText(me.getView(), main.getString(R.string.text_teacher_desc_));
        // Only the class name of the intent the tap started is compared.
        assertEquals(TeacherProfileActivity.class.getName(), Screens.opened(main).getComponent().getClassName());

        Screens.tap(me.getView().findViewById(R.id.user_basic_info_layout));
        assertEquals(BasicUserInfoActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
    }

    /**
     * The grid entry showing this text, which must be laid out with a size within its grid (so a
     * person can scroll to it and tap it).
     */
    private static View entry(MainActivity main, View tab, String text) {
        // The text must sit inside a RecyclerView item; otherwise the upward walk runs past the
        // root and fails before any assertion.
        Screens.texts(main);
        View entry = find(tab, text);
        assertTrue("no entry " + text + " in " + Screens.texts(tab), entry != null);
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        View grid = (View) entry.getParent();
        // The item root, not the label, is measured against the grid: on this 720 px wide screen
        // an item whose right edge lies beyond the grid's width fails, as does one cut off at the
        // top or bottom.
        assertTrue(text + " is not shown within its grid", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0
                && entry.getTop() >= 0 && entry.getBottom() <= grid.getHeight() && entry.getRight() <= grid.getWidth());
        // Callers tap this inner container of the item rather than the item root that was
        // measured.
        return entry.findViewById(R.id.rl_manager_container);
    }

    /** The screen this view of the tab opens, opened over the main screen and closed again. */
    private static void openAndClose(ActivityController<MainActivity> main, View opener) throws Exception {
        Screens.tap(opener);
        Intent opened = Screens.opened(main.get());
        // Mirrors the platform order for a screen opened on top: the covered activity pauses, the
        // new one is created, started and resumed, and only then is the covered one stopped.
        main.pause();
        // Class.forName plus asSubclass rebuilds the screen from the intent's component; a
        // component that is not an Activity throws here.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        main.stop();
        // Mirrors going back: the top screen finishes and pauses, the main screen restarts, starts
        // and resumes, and the top screen is stopped and destroyed last.
        screen.get().finish();
        screen.pause();
        main.restart().start().resume();
        screen.stop().destroy();
        // Runs work posted to the main looper during the resume, so layout is settled before the
        // grid is measured again.
        ShadowLooper.idleMainLooper();
    }

    /** Each entry, after the profile and the teacher's archive were opened and closed, opens its screen. */
    private static void eachEntryOpensItsScreen(Map<String, Class<?>> entries) throws Exception {
        // Built through a controller instead of Screens.start so openAndClose can drive its
        // lifecycle step by step.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NewPersonalFragment me = open(main);
        // The profile row and the archive entry are opened and closed first; the archive is
        // reached through entry, so its layout is checked before the cycle too.
        openAndClose(controller, me.getView().findViewById(R.id.user_basic_info_layout));
        openAndClose(controller, entry(main, me.getView(), main.getString(R.string.text_teacher_desc_)));
        // Entries are visited in the map's insertion order; each is only tapped and its intent
        // checked, no screen is built for it as openAndClose does.
        for (Map.Entry<String, Class<?>> entry : entries.entrySet()) {
            Screens.tap(entry(main, me.getView(), entry.getKey()));
            assertEquals(entry.getKey(), entry.getValue().getName(), Screens.opened(main).getComponent().getClassName());
        }
    }

    /** The entries every teacher of a school has, and the screens they open. */
    private static Map<String, Class<?>> teacherEntries(Context c) {
        // A LinkedHashMap keeps the entries in the order written; two keys resolving to the same
        // text would collapse into one entry, the later activity winning. "题库" and the analysis
        // report are separate keys that open the same screen.
        Map<String, Class<?>> entries = new LinkedHashMap<>();
        entries.put("教室", SmallClassListActivity.class);
        entries.put(c.getString(R.string.title_class_practice), ClassPracticesActivity.class);
        entries.put("题库", AnalysisReportClassListActivity.class);
        entries.put(c.getString(R.string.class_manage_title), MyClassListActivity.class);
        entries.put(c.getString(R.string.text_school_activities), ActionCenterActivity.class);
        entries.put(c.getString(R.string.text_teacher_desc_), TeacherProfileActivity.class);
        entries.put(c.getString(R.string.text_public_class), PublicClassListActivity.class);
        entries.put(c.getString(R.string.text_charge_class), FeeClassActivity.class);
        entries.put(c.getString(R.string.text_analysis_report), AnalysisReportClassListActivity.class);
        // 课堂提问: only after the server has said the user belongs to a school.
        entries.put(c.getString(R.string.text_ask_answer), AskAnswerActivity.class);
        entries.put(c.getString(R.string.text_micro_course_library), MicroCourseLibraryActivity.class);
        entries.put(c.getString(R.string.text_create_micro_course), MicroCourseActivity.class);
        entries.put(c.getString(R.string.homework), HomeworkListActivitiy.class);
        entries.put(c.getString(R.string.text_message_box), TeamListActivity.class);
        entries.put(c.getString(R.string.text_school_home_page), PreviewSchoolHomePageActivity.class);
        entries.put(c.getString(R.string.text_consult_class), ConsultClassActivity.class);
        entries.put(c.getString(R.string.text_school_qr_code), SchoolQRCodeActivity.class);
        entries.put(c.getString(R.string.text_upload_list), UploadActivity.class);
        entries.put(c.getString(R.string.text_mail_box), MailBoxActivity.class);
        entries.put(c.getString(R.string.text_answer_question), AnswerSquareActivity.class);
        return entries;
    }

    @Test
    public void eachEntryOfATeacherIsShownAndOpensItsScreen() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        Map<String, Class<?>> entries = teacherEntries(RuntimeEnvironment.getApplication());
        // For a plain teacher the sign entry opens SignActivity; the head master's test expects
        // SignTypeActivity under the same text.
        entries.put(RuntimeEnvironment.getApplication().getString(R.string.text_sign), SignActivity.class);
        eachEntryOpensItsScreen(entries);
    }

    @Test
    public void aHeadMasterAlsoManagesTheSchool() throws Exception {
        // Head master 91 of school 1 is stored before MainActivity is built, so the tab reads this
        // row when it first lays out.
        UserInfo user = new UserInfo();
        user.userId = 91;
        user.userType = "head_master";
        user.realName = "周校长";
        user.schoolId = 1;
        user.schoolName = "阳光实验学校";
        Context c = RuntimeEnvironment.getApplication();
        DatabaseController.replaceUserInfo(c, user);
        Map<String, Class<?>> entries = new LinkedHashMap<>();
        // The three paid-class entries come first, then the teacher's entries in their own order
        // through putAll, then the administration entries; the sign text is not among the
        // teacher's keys, so it lands after them.
        entries.put(c.getString(R.string.my_pay_class_course), SmallClassListSimpleActivity.class);
        entries.put(c.getString(R.string.my_student_consult), SmallClassConsultStuListActivity.class);
        entries.put(c.getString(R.string.my_class_course_student), SmallClassAssignClassListActivity.class);
        entries.putAll(teacherEntries(c));
        entries.put(c.getString(R.string.text_sign), SignTypeActivity.class);
        entries.put(c.getString(R.string.text_school_account), SchoolAccountActivity.class);
        entries.put(c.getString(R.string.text_student_manager), SchoolStuListActivity.class);
        entries.put(c.getString(R.string.text_teacher_manager), TeacherListActivity.class);
        entries.put(c.getString(R.string.text_admin_manager), AdminActivity.class);
        entries.put(c.getString(R.string.text_approve), ApproveTypeActivity.class);
        entries.put(c.getString(R.string.text_permission_manage), HeaderMasterPermissionActivity.class);
        eachEntryOpensItsScreen(entries);
    }
}
