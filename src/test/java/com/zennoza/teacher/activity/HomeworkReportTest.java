package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * D7: a pupil's homework report, its sections filled on their screens (the knowledge points'
 * mastery, the homework given) beside the class's last exam, sent to the pupil.
 */
@RunWith(DeviceRunner.class)
public class HomeworkReportTest {

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }


    @Test
    public void aReportOfSeveralSectionsIsSent() throws Exception {
        // As the reports tab opens it for 王小明 of 三年级一班.
        ReportItemInfo report = new ReportItemInfo();
        report.setClassId(101);
        report.setClassName("三年级一班");
        report.setSubjectName("数学");
        ReportPupilInfo pupil = new ReportPupilInfo();
        pupil.setPupilId(21);
        pupil.setPupilName("王小明");
        Activity caller = SignedIn.caller();
        HomeworkReportActivity.start(caller, report, pupil);
        HomeworkReportActivity screen = follow(caller, HomeworkReportActivity.class);
        RecyclerView sections = screen.findViewById(R.id.recycleview);
        // The class's last exam (the seeded one, or one a run entered since) and the pupil's remark in it.
        JSONObject last = JSON.parseObject(stub("/LoginServer/sc/lastExamResults", "pupilId", "21", "classId", "101"))
                .getJSONObject("data").getJSONArray("examResults").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("pupilId") == 21).findFirst().get();
        // Both answers come in, in either order: the class's last exam, and the pupil's 30-day trend
        // with his rank in the class.
        waitFor("the class's last exam and the 30-day trend", () -> Screens.texts(screen) != null
                && HomeworkListTest.texts(sections).contains(last.getString("examName"))
                && screen.findViewById(R.id.topic_trend_view) != null && screen.findViewById(R.id.topic_trend_view).isShown()
                && HomeworkListTest.texts(sections).stream().anyMatch(t -> t.startsWith("拍题数量班级排名第")));

        // The knowledge points' mastery: two points picked, an advice.
        tap(sections.getChildAt(2).findViewById(R.id.btn_add_report_content));
        HwMasterSituationActivity mastery = follow(screen, HwMasterSituationActivity.class);
        tap(mastery, R.id.toolbar_confirm);
        waitForToast("填写的内容为空！");
        // Both points of 数与代数 picked on their screen, which hands its own result back.
        tap(mastery, R.id.btn_select_knowledge);
        Flows.pickPoints(mastery, 2);
        assertTrue(Screens.texts(mastery).containsAll(java.util.Arrays.asList("分数的加法", "分数的减法")));
        type(mastery, R.id.editText, "多练通分");
        tap(mastery, R.id.toolbar_confirm);
        Screens.returnTo(screen, mastery);

        // The homework given: a text.
        Screens.texts(screen);
        assertEquals(6, sections.getChildCount());
        tap(sections.getChildAt(4).findViewById(R.id.btn_add_report_content));
        EditTextActivity homework = follow(screen, EditTextActivity.class);
        ((EditText) homework.findViewById(R.id.edit_text)).setText("完成练习册第12页");
        tap(homework, R.id.toolbar_confirm);
        Screens.returnTo(screen, homework);
        Screens.texts(screen);
        assertTrue(HomeworkListTest.texts(sections).toString(), HomeworkListTest.texts(sections).containsAll(
                java.util.Arrays.asList("多练通分", "完成练习册第12页")));

        tap(screen, R.id.btn_common);
        waitForToast("发送报告成功");
        assertTrue(screen.isFinishing());
        String sent = stub("/stub/reports", "pupilId", "21");
        assertTrue(sent, sent.contains("\"advice\":\"多练通分\"") && sent.contains("分数的加法") && sent.contains("分数的减法")
                && sent.contains("完成练习册第12页") && sent.contains("\"examId\":" + last.getIntValue("examId")));
    }
}
