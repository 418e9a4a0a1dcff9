package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * G9: a study plan with two courses goes to two pupils of a class, each picked on its picker; the
 * plans of one of them list it, its detail tells who handed it in, and the teacher's feedback on a
 * handed-in plan is kept.
 */
@RunWith(DeviceRunner.class)
public class StudyPlanTest {

    private static JSONObject plan(int id) throws Exception {
        return JSONObject.parseObject(SignedIn.stub("/LoginServer/px.json", "dataType", "teacher_find_study_plan",
                "study_plan_id", String.valueOf(id))).getJSONObject("data");
    }

    @Test
    public void aPlanIsSentHandedInAndGivenFeedback() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        String title = "分数预习 " + System.nanoTime();
        // No screen that a user reaches opens this one (ClassDetailActivityCopy, which did, is opened by none).
        SendStudyPlanActivity send = Screens.start(SendStudyPlanActivity.class);
        tap(send, R.id.btn_common);
        assertEquals("请添加接收人", ShadowToast.getTextOfLatestToast());

        // Both pupils of 三年级一班 on the pupil picker, 数学 on the subject picker, two courses of the school's library.
        tap(send, R.id.ll_add_student);
        SelectStudentActivity pupils = follow(send, SelectStudentActivity.class);
        ExpandableListView classes = pupils.findViewById(R.id.elv_select_student);
        waitFor("the teacher's classes", () -> SignedIn.rows(classes).contains("三年级一班"));
        classes.expandGroup(SignedIn.indexOf(classes, "三年级一班"));
        SignedIn.tapRows(classes, "王小明", "赵小红");
        tap(pupils, R.id.btn_common);
        Screens.returnTo(send, pupils);
        tap(send, R.id.rl_select_subject);
        Flows.pickSubject(send, "数学");
        tap(send, R.id.rl_select_micro_course);
        MicroCourseLibraryActivity library = follow(send, MicroCourseLibraryActivity.class);
        ListView courses = library.findViewById(R.id.micro_course_listview);
        waitFor("the school's courses", () -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
        SignedIn.tapRows(courses, "《静夜思》朗读指导", "形近字辨析");
        tap(library, R.id.btn_common);
        Screens.returnTo(send, library);
        type(send, R.id.et_input_study_plan_name, title);
        type(send, R.id.et_input_instruction, "看完两节微课");
        tap(send, R.id.send_study_date_line);
        FeeClassTest.pickDay(2, 3);
        tap(send, R.id.btn_common);
        waitFor("the plan is sent", send::isFinishing);

        // 王小明's plans, from his class's page.
        MainActivity main = Screens.start(MainActivity.class);
        tap(HomePageClassListTest.classCard(main, "数学/三年级一班"));
        ClassDetailActivityNew page = follow(main, ClassDetailActivityNew.class);
        tap(page, R.id.class_detail_more_student_ll);
        StudentListActivity students = follow(page, StudentListActivity.class);
        ListView studentList = students.findViewById(R.id.all_student_listview);
        waitFor("the class's pupils", () -> SignedIn.rows(studentList).contains("王小明"));
        SignedIn.tapRows(studentList, "王小明");
        StudentDetailActivity wang = follow(students, StudentDetailActivity.class);
        tap(wang, R.id.fl_sp_container);
        StudyPlanAndMicroCourseListActivity plans = follow(wang, StudyPlanAndMicroCourseListActivity.class);
        ListView list = plans.findViewById(R.id.study_plan_listview);
        waitFor("the plan is listed", () -> SignedIn.rows(list).contains(title));
        SignedIn.tapRows(list, title);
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

    /** 添加附件, 从图库中选择, the album's picture of this colour as the crop screen leaves it. */
    private static void addAttachment(SendStudyPlanActivity send, int colour) throws Exception {
        tap(send, R.id.rl_select_attachment);
        tap(send, R.id.bottom_select_menu_from_lib_tv);
        Flows.crop(send, colour);
    }

    /** Red and green added, red deleted, blue added: blue draws in the first slot, and the second is still green. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureAddedAfterADeleteTakesItsPlaceAndLeavesTheOtherAlone() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        SendStudyPlanActivity send = Screens.start(SendStudyPlanActivity.class);
        addAttachment(send, Color.RED);
        ImageView first = send.findViewById(R.id.iv_attachment_image01);
        waitFor("the picture shows", () -> first.getDrawable() != null);
        addAttachment(send, Color.GREEN);
        tap(send, R.id.iv_del_attachment01);
        addAttachment(send, Color.BLUE);

        // The display draws the slot while the new picture is still loading, and once it has come.
        first.draw(new Canvas(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888)));
        waitFor("the new picture shows", () -> first.getDrawable() != null);
        first.draw(new Canvas(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888)));

        // The second attachment, tapped, previews its own picture.
        tap(send, R.id.iv_attachment_image02);
        String url = Screens.opened(send).getStringExtra("image_url");
        Bitmap second = BitmapFactory.decodeFile(url.substring("file://".length()));
        int colour = second.getPixel(second.getWidth() / 2, second.getHeight() / 2);
        assertTrue(Integer.toHexString(colour), Color.green(colour) > 200 && Color.blue(colour) < 60);
    }
}
