package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.common.SubjectInfo;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * G9: a study plan with two courses goes to two pupils of a class; the class's plans list it, its
 * detail tells who handed it in, and the teacher's feedback on a handed-in plan is kept.
 */
@RunWith(DeviceRunner.class)
public class StudyPlanTest {

    private static StudentInfo pupil(int id, String name) {
        StudentInfo s = new StudentInfo();
        s.pupilId = id;
        s.realName = name;
        return s;
    }

    private static MicroCourseInfo course(int id, String title) {
        MicroCourseInfo c = new MicroCourseInfo();
        c.courseId = id;
        c.title = title;
        return c;
    }

    /** What the screen asked a picker for, answered as the picker answers. */
    private static void picked(Activity screen, int view, Intent answer) {
        tap(screen, view);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static JSONObject plan(int id) throws Exception {
        return JSONObject.parseObject(SignedIn.stub("/LoginServer/px.json", "dataType", "teacher_find_study_plan",
                "study_plan_id", String.valueOf(id))).getJSONObject("data");
    }

    @Test
    public void aPlanIsSentHandedInAndGivenFeedback() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        String title = "分数预习 " + System.nanoTime();
        SendStudyPlanActivity send = Screens.start(SendStudyPlanActivity.class);
        tap(send, R.id.btn_common);
        assertEquals("请添加接收人", ShadowToast.getTextOfLatestToast());

        ArrayList<StudentInfo> pupils = new ArrayList<>();
        pupils.add(pupil(21, "王小明"));
        pupils.add(pupil(22, "赵小红"));
        picked(send, R.id.ll_add_student, new Intent().putExtra("selectStudent", pupils));
        SubjectInfo maths = new SubjectInfo();
        maths.subjectName = "数学";
        picked(send, R.id.rl_select_subject, new Intent().putExtra("subject", maths));
        ArrayList<MicroCourseInfo> courses = new ArrayList<>();
        courses.add(course(301, "《静夜思》朗读指导"));
        courses.add(course(302, "形近字辨析"));
        picked(send, R.id.rl_select_micro_course, new Intent().putExtra("micList", courses));
        type(send, R.id.et_input_study_plan_name, title);
        type(send, R.id.et_input_instruction, "看完两节微课");
        tap(send, R.id.send_study_date_line);
        Date end = new Date(System.currentTimeMillis() + 3 * 86400000L);
        send.onDateRangeSelected(end, end);
        tap(send, R.id.btn_common);
        waitFor("the plan is sent", send::isFinishing);

        ClassInfo classInfo = new ClassInfo();
        classInfo.classId = 101;
        classInfo.createUserId = 11;
        classInfo.subjectName = "数学";
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), StudyPlanAndMicroCourseListActivity.class);
        listIntent.putExtra("operate", 3);
        listIntent.putExtra("classInfo", classInfo);
        StudyPlanAndMicroCourseListActivity plans = Screens.start(StudyPlanAndMicroCourseListActivity.class, listIntent);
        ListView list = plans.findViewById(R.id.study_plan_listview);
        waitFor("the plan is listed", () -> SignedIn.rows(list).contains(title));
        int row = 0;
        while (!((TextView) SignedIn.row(list, row).findViewById(R.id.tv_class_title)).getText().toString().equals(title)) {
            row++;
        }
        list.performItemClick(SignedIn.row(list, row), row, row);
        Intent detailIntent = Screens.opened(plans);
        int planId = ((StudyPlanInfo) detailIntent.getSerializableExtra("studyPlan")).spId;
        assertEquals(2, plan(planId).getJSONArray("courses").size());
        assertEquals(2, plan(planId).getJSONArray("no").size());

        // 王小明's app hands the plan in.
        SignedIn.stub("/stub/studyPlanDone", "studyPlanId", String.valueOf(planId), "pupilId", "21", "feedback", "看完了");
        StudyPlanDetailActivity detail = Screens.start(StudyPlanDetailActivity.class, detailIntent);
        TextView done = detail.findViewById(R.id.rb_has_been_finished);
        waitFor("who handed it in shows", () -> "已完成(1)".equals(done.getText().toString()));
        assertEquals("未完成(1)", ((TextView) detail.findViewById(R.id.rb_not_finished)).getText().toString());
        ListView finished = detail.findViewById(R.id.list_has_been_or_not_finished);
        assertTrue(SignedIn.rows(finished).contains("王小明"));

        finished.performItemClick(SignedIn.row(finished, 0), 0, 0);
        FeedBackActivity feedback = follow(detail, FeedBackActivity.class);
        assertTrue(Screens.texts(feedback).contains("看完了"));
        type(feedback, R.id.et_teacher_feedback, "很好，继续保持");
        tap(feedback, R.id.tv_submit_teacher_feedback);
        waitFor("the feedback is kept", () -> {
            try {
                return "很好，继续保持".equals(plan(planId).getJSONArray("yes").getJSONObject(0).getString("teacherFeedback"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
