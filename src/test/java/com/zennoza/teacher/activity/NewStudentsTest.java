/*
 * Runs a teacher's class through two join requests from start to end. A class is made, two pupil
 * scans carrying the class's code are posted to the stub server, and the report tab's join-request
 * entry opens the request list. The first row is accepted and the remaining one refused, and the
 * server's pupil list for the class is then read back.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** C6: pupils who scanned a class's code ask to join it; the teacher lets one in and refuses the other. */
@RunWith(DeviceRunner.class)
public class NewStudentsTest {

    @Test
    public void answerJoinRequests() throws Exception {
        // lastClassId is read only after this call, so the scanned code and the final server query
        // both use the id it holds once the class exists.
        MainActivity main = HomePageClassListTest.newTeacherWithClass("二年级二班", "");
        // Two pupils' phones scan the class's code, the text its QR code carries.
        String code = "/px.json/classId/" + HomePageClassListTest.lastClassId + "/teacherId/0";
        // The two scans differ only in pupilId; the same code string points both at one class.
        SignedIn.stub("/stub/scanClassCode", "pupilId", "23", "code", code);
        SignedIn.stub("/stub/scanClassCode", "pupilId", "25", "code", code);
        Screens.tap(main, R.id.rb_tab_report);
        View requests = main.findViewById(R.id.new_students_container);
        Screens.waitFor("the join requests", requests::isShown);
        Screens.tap(requests);
        NewStudentsActivity answers = Screens.follow(main, NewStudentsActivity.class);
        RecyclerView rows = answers.findViewById(R.id.recycleview);
        Screens.texts(answers);
        assertTrue(Screens.texts(answers).containsAll(java.util.Arrays.asList("陈佳佳", "孙乐凯")));

        // Child 0 is tapped both times: once the count has dropped to 1, the only request left is
        // again the first row, so the refusal below also uses child 0.
        Screens.tap(rows.getChildAt(0).findViewById(R.id.agree_join_class));
        Screens.waitFor("one request left", () -> rows.getAdapter().getItemCount() == 1);
        Screens.texts(answers);
        Screens.tap(rows.getChildAt(0).findViewById(R.id.reject_join_class));
        Screens.waitFor("no request left", () -> rows.getAdapter().getItemCount() == 0);

        // The last check reads the server, not the screen: the accepted pupil must be in the class
        // and the refused one must not. Each assertion passes the raw response as its message, so
        // a failure prints it.
        String pupils = SignedIn.stub("/LoginServer/px.json", "dataType", "find_students_by_class", "classId", String.valueOf(HomePageClassListTest.lastClassId));
        assertTrue(pupils, pupils.contains("陈佳佳"));
        assertFalse(pupils, pupils.contains("孙乐凯"));
    }
}
