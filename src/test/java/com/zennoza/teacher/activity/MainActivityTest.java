/*
 * Tests the main screen, each from a fresh start. With two pending friend requests on the server
 * and teacher 11 stored locally, the unread badge shows 2 and the school line appears. The tabs
 * switch the title, and the add menu offers creating a class. A third request raises the badge to
 * 3 while the screen stays open. A layout test checks that the title bar is clear over the home
 * banner until the list scrolls, and that every other tab begins right under it. A last test
 * checks that a teacher signed up on a new phone is shown the join-school tip.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** B1 (first tab): the main screen's tabs, its school line, the add menu and the unread friend requests' badge. */
@RunWith(DeviceRunner.class)
public class MainActivityTest {

    /** A friend request to teacher 11 from the user, sent through the school server. */
    private static void request(String userId, String userType) throws Exception {
        // Each call leaves one PENDING request addressed to teacher 11; the badge counts these.
        SignedIn.stub("/LoginServer/friend/add.json", "userId", userId, "userType", userType, "fUserId", "11",
                "fUserType", "teacher", "status", "PENDING", "msg", "你好");
    }

    @Test
    public void teacherOfASchool() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        // Both requests exist before MainActivity starts, so the first badge value must already be
        // 2.
        request("24", "pupil");
        request("94", "teacher");
        // Seed teacher 11 of the school 阳光实验学校, as a previous session stored it.
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 11;
        user.userType = "teacher";
        user.realName = "李老师";
        user.phoneNumber = "13900000011";
        // Teacher 11 is written to the local database before the activity starts. The school name
        // is not part of this record, so it is waited for rather than read at once.
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);

        MainActivity main = Screens.start(MainActivity.class);
        TextView badge = main.findViewById(R.id.tv_unread_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        TextView school = main.findViewById(R.id.tv_school_name);
        Screens.waitFor("the school is shown", school::isShown);
        assertEquals("阳光实验学校", school.getText().toString());

        TextView title = main.findViewById(R.id.tv_main_title);
        assertEquals(main.getString(R.string.tab_home), title.getText().toString());
        Screens.tap(main, R.id.rb_tab_answer);
        assertEquals(main.getString(R.string.tab_answer), title.getText().toString());
        Screens.tap(main, R.id.rb_tab_micro_course);
        assertEquals(main.getString(R.string.tab_micro_course), title.getText().toString());
        // tabFragments follows the tab order: index 0 home, 1 answer, 2 micro course.
        assertTrue("the micro-course tab shows its fragment", main.tabFragments[2].isVisible());

        Screens.tap(main, R.id.iv_main_add);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(Screens.texts(menu.getWindow().getDecorView()).contains(main.getString(R.string.create_class)));

        // This request arrives after the screen is up. The badge reaching "3" without a restart
        // shows it refreshes on its own, so the value is polled.
        request("12", "teacher");
        Screens.waitFor("the third request counted", () -> "3".equals(badge.getText().toString()));
    }

    /** B1: the title stands over the tabs; the home tab's banner shows through it until its list scrolls. */
    @Test
    @Config(qualifiers = "xxhdpi") // the 720x1280 pixels Screens lays out: the seeded classes scroll past the fade
    public void theTitleStandsOverTheTabs() {
        HomePageClassListTest.signedInTeacher();
        MainActivity main = Screens.start(MainActivity.class);
        HomePageClassListTest.classCard(main, "数学/三年级一班");
        View title = main.findViewById(R.id.rl_main_title);
        // below is the title's bottom edge in window pixels; for example, top 0 and height 144
        // give 144.
        int below = top(title) + title.getHeight();
        // Alpha 0 means the title's background is fully transparent while the list sits at its
        // top.
        assertEquals("the title is clear at the top of the list", 0, title.getBackground().getAlpha());
        assertTrue("the banner shows through it", top(main.findViewById(R.id.school_bg_view)) < below);
        ((RecyclerView) main.findViewById(R.id.recycleView)).scrollBy(0, 1000);
        // After scrolling 1000 pixels the background alpha reaches the maximum of 255.
        assertEquals("the title is opaque once the list has scrolled", 255, title.getBackground().getAlpha());

        int[] tabs = {R.id.rb_tab_answer, R.id.rb_tab_micro_course, R.id.rb_tab_report, R.id.rb_tab_store, R.id.rb_tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            Screens.tap(main, tabs[i]);
            Screens.texts(main);
            // tabs[i] shows tabFragments[i + 1] because index 0 is the home tab, which is not in
            // the array.
            View content = main.tabFragments[i + 1].getView();
            // A tab may start under the title and pad itself down. For example, content at window
            // top 0 with padding 144 matches a title bottom of 144.
            assertEquals("tab " + (i + 1) + " starts right below the title", below, top(content) + content.getPaddingTop());
        }
    }

    /**
     * The view's y position in window coordinates, the same frame used for below.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void newTeacherIsToldToJoinASchool() throws Exception {
        // A teacher made on a fresh phone belongs to no school, so the tip should appear once the
        // screen settles.
        MainActivity main = Flows.newTeacher(Flows.newPhone());
        Screens.waitFor("the join-school tip is shown", () -> main.findViewById(R.id.tv_join_school_tip).isShown());
    }
}
