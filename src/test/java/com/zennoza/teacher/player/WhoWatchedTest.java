/*
 * Seeds the stub server with a course_push of course 303 from teacher 11 to pupils 21 and 22 and a
 * view record for pupil 21 only. It then opens the course list for class 101 through intent
 * extras, opens the first course, and reads the status fragment's pupil list. The default tab must
 * show just the pupil who watched; after the radio group switches to the other tab, only the pupil
 * who did not watch must show.
 */
package com.zennoza.teacher.player;

import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.VideoDecoder;
import com.zennoza.teacher.activity.StudyPlanAndMicroCourseListActivity;
import com.zennoza.teacher.common.ClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** G5: a class's course tells who of the pupils it went to has watched it and who has not. */
@RunWith(DeviceRunner.class)
public class WhoWatchedTest {

    @Test
    public void aClassCourseShowsWhoWatchedIt() throws Exception {
        VideoDecoder.install();
        // The teacher is signed in before the stubs are seeded and the screens start.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        // The teacher sends a library course to two pupils of class 101; 王小明's app tells he watched it.
        SignedIn.stub("/LoginServer/px.json", "dataType", "course_push", "sender_id", "11", "sender_type", "teacher",
                "receiver_ids", "21,22", "course_ids", "303", "topic_id", "0");
        // Only pupil 21 gets a view record, with score 5, so pupil 22 counts as not having
        // watched.
        SignedIn.stub("/stub/courseView", "courseId", "303", "pupilId", "21", "score", "5");

        ClassInfo classInfo = new ClassInfo();
        classInfo.classId = 101;
        // createUserId is 11, the same teacher as the push's sender.
        classInfo.createUserId = 11;
        classInfo.subjectName = "语文";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPlanAndMicroCourseListActivity.class);
        intent.putExtra("operate", 1);
        intent.putExtra("classInfo", classInfo);
        StudyPlanAndMicroCourseListActivity courses = Screens.start(StudyPlanAndMicroCourseListActivity.class, intent);
        ListView list = courses.findViewById(R.id.micro_course_listview);
        waitFor("the class's course is listed", () -> SignedIn.rows(list).contains("看图写话的三步"));
        // The first row is clicked by position; the wait above only ensures the course is listed.
        list.performItemClick(null, 0, 0);
        Intent opened = Screens.opened(courses);
        // setup() runs the full lifecycle here, unlike openFromTheList, which hands over the
        // surface by hand.
        MediaPlayActivityForMicroCourse screen = Robolectric.buildActivity(MediaPlayActivityForMicroCourse.class, opened).setup().get();

        View status = screen.statusFragment.getView();
        ListView pupils = status.findViewById(R.id.scroll);
        waitFor("who watched shows", () -> SignedIn.rows(pupils).contains("王小明"));
        assertFalse(SignedIn.rows(pupils).contains("赵小红"));
        ((RadioGroup) status.findViewById(R.id.look_status_radio_group)).check(R.id.look_status_radio_no_look_rb);
        // 10 ms pass after the radio change so the list can reload before the wait checks it.
        Screens.pass(10);
        waitFor("who has not watched shows", () -> SignedIn.rows(pupils).contains("赵小红") && !SignedIn.rows(pupils).contains("王小明"));
    }
}
