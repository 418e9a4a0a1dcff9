/*
 * Checks the pupil list behind a campus activity's join count for a head master. saveActivity
 * creates the activity through two stub-server calls, and pupil sign-ups are then posted to the
 * stub. pupilsOf opens the activity center's own-activities tab, finds the activity's row, checks
 * its join count and taps it. One test signs up two pupils and expects both rows; the other signs
 * up none and expects an empty list.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The pupils who signed up for a campus activity, from the head master's own activities. */
@RunWith(DeviceRunner.class)
public class RegisterStudentTest {

    /** The head master's app saves an activity from a template's preview page (the screens' way is CampusActivityTest's); its id. */
    private static int saveActivity(String name) throws Exception {
        // The preview call turns template 330 and its one background into page data; that data
        // string is saved as the activity's detail, and the save's data field is the new
        // activity's id.
        String page = JSON.parseObject(SignedIn.stub("/LoginServer/act/pagePreview", "templateId", "330",
                "name", name, "detail", "[{\"bgImg\":\"tpl330_bg1.png\"}]")).getString("data");
        return JSON.parseObject(SignedIn.stub("/LoginServer/act/saveActivity", "teacherId",
                String.valueOf(SchoolManager.HEAD_MASTER), "name", name, "coverImg", "", "detail", page)).getIntValue("data");
    }

    /** The head master's own activities: the named one shows its join count, which opens its pupils. */
    private static RegisterStudentActivity pupilsOf(MainActivity main, String name, String joined) {
        ActionCenterActivity center = SchoolManager.open(main, R.string.text_school_activities, ActionCenterActivity.class);
        tap(center, R.id.tv_tab_my_action);
        RecyclerView mine = center.findViewById(R.id.recycler_view);
        Screens.waitFor("my activities show", () -> MeTabTest.find(mine, name) != null);
        View row = MeTabTest.find(mine, name);
        // find returns a view somewhere inside the row, so parents are climbed up to the row
        // container, and the join count and its tap target are then looked up from there.
        while (row.getId() != R.id.item_act_container) {
            row = (View) row.getParent();
        }
        // joined is the count, as text, that the row must show before it is tapped.
        assertEquals(joined, ((TextView) row.findViewById(R.id.join_number)).getText().toString());
        tap(row.findViewById(R.id.join_number_layout));
        return follow(center, RegisterStudentActivity.class);
    }

    @Test
    public void anActivitysJoinCountOpensThePupilsWhoSignedUp() throws Exception {
        MainActivity main = SchoolManager.headMaster();
        // Saved, then two pupils' apps sign up for it.
        int actId = saveActivity("春季运动会");
        // Pupils 21 and 22 sign up, so the list below expects two rows and a summary count of 2.
        SignedIn.stub("/stub/actRegister", "actId", String.valueOf(actId), "pupilId", "21");
        SignedIn.stub("/stub/actRegister", "actId", String.valueOf(actId), "pupilId", "22");

        RegisterStudentActivity pupils = pupilsOf(main, "春季运动会", "2");
        RecyclerView list = pupils.findViewById(R.id.recycler_view);
        Screens.waitFor("the pupils show", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> texts = Screens.texts(pupils);
        assertTrue(texts.toString(), texts.contains("人数2人"));
        // One sign-up's name and phone number must both appear among the rows.
        Screens.waitFor("their names show", () -> MeTabTest.find(list, "王小明") != null
                && MeTabTest.find(list, "13900000021") != null);
    }

    @Test
    public void anActivityNoPupilSignedUpForShowsNone() throws Exception {
        MainActivity main = SchoolManager.headMaster();
        saveActivity("读书分享会");

        RegisterStudentActivity pupils = pupilsOf(main, "读书分享会", "0");
        RecyclerView list = pupils.findViewById(R.id.recycler_view);
        // With no sign-ups the adapter is still set but holds 0 rows, and the summary text carries
        // a count of 0.
        Screens.waitFor("the empty list shows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0);
        assertTrue(Screens.texts(pupils).toString(), Screens.texts(pupils).contains("人数0人"));
    }
}
