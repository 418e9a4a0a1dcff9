/*
 * Robolectric tests that drive the teacher app's report screens through taps and check both what
 * the screens show and what the server endpoints return. Each test starts from the main screen's
 * reports tab, which openReportsTab opens for teacher 11. It then follows the activities that each
 * tap opens, using the Screens helpers follow, waitFor and texts. saveExam, examOf and the
 * batchSendReportNew call all go through SignedIn.stub. They create the exams and reports a test
 * needs, or read back what a screen saved. Exam names end in System.nanoTime(), so a lookup by
 * name finds only the exam that the current test made.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ReportScoreInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.fragment.AnalysisReportFragment;
import com.zennoza.teacher.view.ShareDialog;
import com.zennoza.teacher.fragment.ScoreListFragment;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** I1, I2: the reports tab lists the teacher's classes; scores and remarks entered for a class. */
@RunWith(DeviceRunner.class)
public class ReportsTest {

    /**
     * The main screen that openReportsTab starts before each test; every test begins its flow from
     * this screen.
     */
    private MainActivity main;
    /**
     * The reports tab's list of classes, with one row per class. classRow searches only the rows
     * this list has attached as child views.
     */
    private RecyclerView classes;

    /** The seeded teacher 11 on the main screen's reports tab, its classes shown. */
    @Before
    public void openReportsTab() {
        // Set before Screens.start, so the main screen already sees this value when it starts.
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 11;
        user.userType = "teacher";
        user.realName = "李老师";
        user.phoneNumber = SignedIn.PHONE;
        // Stores user 11 as a teacher in the local database before the main screen starts. The
        // phone number matches SignedIn.PHONE.
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        main = Screens.start(MainActivity.class);
        tap(main, R.id.rb_tab_report);
        // Index 3 of tabFragments is taken as the reports tab. Its view exists only after the tab
        // tap on the line above, so the lookup must follow it.
        classes = main.tabFragments[3].getView().findViewById(R.id.recycleview);
        // The adapter may be unset or empty until the class list arrives, so the wait covers both
        // null and zero items.
        waitFor("the classes are listed", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() > 0);
    }

    /** The row of the class, laid out. */
    static View classRow(MainActivity main, RecyclerView classes, String className) {
        // The result is discarded. The call only comes before the child scan, as the javadoc's
        // "laid out" suggests.
        Screens.texts(main);
        // Only attached children are searched. A class whose row is scrolled off screen is
        // reported as missing, which is why aPupilTakenOutOfAClass scrolls first.
        for (int i = 0; i < classes.getChildCount(); i++) {
            View row = classes.getChildAt(i);
            if (className.equals(((TextView) row.findViewById(R.id.class_name)).getText().toString())) {
                return row;
            }
        }
        // The message lists every text on the screen, so a failure shows which class names were
        // present.
        throw new AssertionError("no row for " + className + " in " + Screens.texts(main));
    }

    @Test
    public void classesWithTheirPupils() {
        assertTrue(main.tabFragments[3].isVisible());
        // Teacher 11 has three classes in the seeded data; aClassPickedForItsReports and
        // aPupilsLearningReports expect the same count.
        assertEquals(3, classes.getAdapter().getItemCount());
        List<String> shown = Screens.texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三年级一班", "王小明", "赵小红", "三年级二班")));
    }

    @Test
    public void reportsSentToAClass() throws Exception {
        // Sends a report to class 101 before its row is opened, so the report list has an entry to
        // tap. Its homework content is the text that the detail screen must show at the end.
        SignedIn.stub("/LoginServer/sc/batchSendReportNew", "teacherId", "11", "classId", "101",
                "summarize", "{}", "homework", "{\"content\":\"练习册第12页\"}", "subjectType", "math");
        tap(classRow(main, classes, "三年级一班").findViewById(R.id.look_report));
        AnalysisReportCategoryActivity category = follow(main, AnalysisReportCategoryActivity.class);
        ListView sendings = category.findViewById(R.id.listview);
        // More than one row is needed because position 1 is tapped next.
        waitFor("the reports are listed", () -> !Screens.texts(category).isEmpty() && sendings.getAdapter().getCount() > 1);
        // getView builds a fresh row for position 1, and performItemClick hands it to the list's
        // click listener as though it were tapped.
        sendings.performItemClick(sendings.getAdapter().getView(1, null, sendings), 1, 1);

        ReportStudentListActivity pupils = follow(category, ReportStudentListActivity.class);
        GridView grid = pupils.findViewById(R.id.gridview);
        // Class 101 has exactly two pupils; the second is checked and tapped next.
        waitFor("the class's pupils are shown", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        View second = grid.getAdapter().getView(1, null, grid);
        // Each grid cell carries its StudentBean under the tag key R.id.tag_second. The same key
        // is read again in aPupilTakenOutOfAClass and aPupilsLearningReports.
        assertEquals("赵小红", ((StudentBean) second.getTag(R.id.tag_second)).getPupilName());
        grid.performItemClick(second, 1, 1);
        LearnReportDetailActivity detail = follow(pupils, LearnReportDetailActivity.class);
        waitFor("her report is shown", () -> Screens.texts(detail).containsAll(Arrays.asList("课后作业", "练习册第12页")));
    }

    @Test
    public void aPupilTakenOutOfAClass() throws Exception {
        // Brings the third class's row into view, so classRow can find it among the attached
        // children.
        classes.scrollToPosition(2);
        // The gridview_unsend grid of the row; its first cell is the pupil who is then removed.
        GridView pupils = classRow(main, classes, "四年级一班").findViewById(R.id.gridview_unsend);
        View first = pupils.getAdapter().getView(0, null, pupils);
        assertEquals("孙乐凯", ((StudentBean) first.getTag(R.id.tag_second)).getPupilName());
        pupils.performItemClick(first, 0, 0);
        // Lets the options dialog that opens after the cell tap appear before getLatestDialog
        // reads it.
        Screens.pass(10);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog offers four options. The test picks the one at index 3, the last, and then
        // confirms with button1.
        assertEquals(4, options.getAdapter().getCount());
        options.performItemClick(options.getAdapter().getView(3, null, options), 3, 3);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

        // The class row is looked up again on every check, and the wait passes once the grid is
        // down to one cell.
        waitFor("he is no longer in the class's row", () -> ((GridView) classRow(main, classes, "四年级一班")
                .findViewById(R.id.gridview_unsend)).getAdapter().getCount() == 1);
        // The server's report page for teacher 11 must still list the other pupil and no longer
        // list the removed one.
        String left = SignedIn.stub("/LoginServer/sc/initReportPage", "teacherId", "11");
        assertTrue(left, left.contains("周甜甜") && !left.contains("孙乐凯"));
    }

    @Test
    public void aClassPickedForItsReports() throws Exception {
        // The nanoTime suffix makes the name unique, so contains(exam) cannot match an exam from
        // an earlier run.
        String exam = "口算比赛" + System.nanoTime();
        // Class 102, pupil 23 scored "100" and pupil 24 scored "99".
        saveExam(102, exam, 23, "100", 24, "99");
        // The whereFrom extra "Analysis" is set on the intent that opens the class list for
        // picking.
        Intent pick = new Intent(main, AnalysisReportClassListActivity.class).putExtra("whereFrom", "Analysis");
        AnalysisReportClassListActivity list = Screens.start(AnalysisReportClassListActivity.class, pick);
        ListView classList = list.findViewById(R.id.listview_class_list);
        waitFor("the classes are listed", () -> classList.getAdapter().getCount() == 3);
        // In the flattened row texts, entries 2 and 3 must be the second class's name followed by
        // the teacher's name.
        assertEquals(Arrays.asList("三年级二班", "李老师"), SignedIn.rows(classList).subList(2, 4));
        classList.performItemClick(classList.getAdapter().getView(1, null, classList), 1, 1);

        AnalysisReportCategoryActivity category = follow(list, AnalysisReportCategoryActivity.class);
        waitFor("the class's exams are listed", () -> Screens.texts(category).contains(exam));
        assertTrue(Screens.texts(category).contains("三年级二班"));
        TabLayout tabs = category.findViewById(R.id.tablayout);
        // The category screen has two tabs, and the second one is labelled with the report title.
        assertEquals(2, tabs.getTabCount());
        assertEquals("报告", String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    public void scoresAndRemarksOfAnExam() throws Exception {
        tap(classRow(main, classes, "三年级二班").findViewById(R.id.input_score));
        InputScoreActivity input = follow(main, InputScoreActivity.class);

        // No exam name: the screen's own message.
        tap(input, R.id.toolbar_confirm);
        // Confirming with no exam name entered must show the screen's own empty-name message.
        Screens.waitForToast(input.getString(R.string.exam_name_empty_tip));

        String exam = "单元测验" + System.nanoTime();
        Screens.type(input, R.id.edit_text, exam);
        RecyclerView pupils = input.findViewById(R.id.recycleview);
        Screens.texts(input);
        // Class 102 has two pupils, so the score screen must show two input rows.
        assertEquals(2, pupils.getChildCount());
        ((TextView) pupils.getChildAt(0).findViewById(R.id.edit_text)).setText("92.5");
        ((TextView) pupils.getChildAt(1).findViewById(R.id.edit_text)).setText("78");
        // Both score texts are set directly on the row fields just before this confirm sends them.
        tap(input, R.id.toolbar_confirm);

        AddRemarkActivity remark = follow(input, AddRemarkActivity.class);
        Screens.type(remark, R.id.edit_text_a, "继续保持");
        Screens.type(remark, R.id.edit_text_b, "再细心一些");
        Screens.type(remark, R.id.edit_text_c, "多练习");
        tap(remark, R.id.toolbar_confirm);
        // Remarks a, b and c are filled; the success toast together with finishing shows that the
        // submit went through.
        Screens.waitForToast(remark.getString(R.string.submit_success));
        assertTrue(remark.isFinishing());

        // Reads the saved exam back from the server by its unique name.
        JSONObject detail = examOf(102, exam);
        JSONArray results = detail.getJSONArray("examResults");
        assertEquals("陈佳佳", results.getJSONObject(0).getString("pupilName"));
        // The first result is stored as the entered text "92.5", and its remark is the first
        // remark typed.
        assertEquals("92.5", results.getJSONObject(0).getString("score"));
        assertEquals("继续保持", results.getJSONObject(0).getString("remark"));
        // The entered "78" comes back as "78.0". It is ranked 2 because 78 is below 92.5.
        assertEquals("78.0", results.getJSONObject(1).getString("score"));
        assertEquals(2, results.getJSONObject(1).getIntValue("rank"));
    }

    @Test
    public void scoreListOfAnExamAndItsCorrection() throws Exception {
        String exam = "期中考试" + System.nanoTime();
        // Pupil 23 scored "88" and pupil 24 scored "95.5", so the score list ranks pupil 24 first.
        saveExam(102, exam, 23, "88", 24, "95.5");
        tap(classRow(main, classes, "三年级二班").findViewById(R.id.look_score));
        AnalysisReportCategoryActivity category = follow(main, AnalysisReportCategoryActivity.class);
        ListView exams = category.findViewById(R.id.listview);
        waitFor("the exams are listed", () -> !Screens.texts(category).isEmpty() && exams.getAdapter().getCount() > 1);
        // The exam is found by name and not by position, so earlier exams of class 102 do not
        // matter.
        tapExam(exams, exam);

        ScoreListActivity scores = follow(category, ScoreListActivity.class);
        waitFor("the scores are listed", () -> Screens.texts(scores).contains("刘洋洋"));
        // The list is read from the ScoreListFragment that the activity registered under TAG_LIST.
        ListView list = ((ScoreListFragment) scores.getFragmentManager().findFragmentByTag(ScoreListActivity.TAG_LIST)).getListView();
        // The rows read as rank, name, score: 95.5 is ranked 1 and 88 is ranked 2.
        assertEquals(Arrays.asList("1", "刘洋洋", "95.5", "2", "陈佳佳", "88"), SignedIn.rows(list));

        // The teacher who entered it corrects a score.
        tap(scores, R.id.toolbar_confirm);
        // Input rows appear once the teacher taps confirm. Child 1 is the pupil who scored 88, and
        // the line below raises that score to 99.
        RecyclerView inputs = scores.findViewById(R.id.recycler_view);
        Screens.texts(scores);
        ((TextView) inputs.getChildAt(1).findViewById(R.id.edit_text)).setText("99");
        tap(scores, R.id.save);
        Screens.waitForToast(scores.getString(R.string.update_score_success));
        // Gives the list time to reload after the update toast, before the fragment is looked up
        // again.
        Screens.pass(500);
        ListView corrected = ((ScoreListFragment) scores.getFragmentManager().findFragmentByTag(ScoreListActivity.TAG_LIST)).getListView();
        // With 99 above 95.5, the two pupils swap places: the corrected pupil is now rank 1.
        assertEquals(Arrays.asList("1", "陈佳佳", "99", "2", "刘洋洋", "95.5"), SignedIn.rows(corrected));
        // The save button is hidden again once the correction is saved.
        assertEquals(View.GONE, scores.findViewById(R.id.save).getVisibility());
        JSONArray results = examOf(102, exam).getJSONArray("examResults");
        assertEquals("陈佳佳", results.getJSONObject(0).getString("pupilName"));
        // The corrected score is stored as "99.0" and heads the server's results.
        assertEquals("99.0", results.getJSONObject(0).getString("score"));
    }

    @Test
    public void reportWithAnExamOverallScoresAndSummary() throws Exception {
        String exam = "周测" + System.nanoTime();
        // Pupil 23 scored "81" and pupil 24 scored "97". Later the ranking must place pupil 24's
        // name above pupil 23's.
        saveExam(102, exam, 23, "81", 24, "97");
        tap(classRow(main, classes, "三年级二班").findViewById(R.id.input_report));
        Intent opened = Screens.opened(main);
        // The report screen is built through an ActivityController, so that controller.newIntent
        // can later deliver the remark screen's intent to it.
        ActivityController<InputReportActivity> controller = Robolectric.buildActivity(InputReportActivity.class, opened).setup();
        InputReportActivity report = controller.get();

        // Nothing entered: the screen's own message.
        tap(report, R.id.toolbar_confirm);
        // Confirming before anything is entered must show the report_is_empty message.
        Screens.waitForToast(report.getString(R.string.report_is_empty));

        // The exam: its ranking, confirmed.
        tap(report, R.id.input_score_layout);
        AnalysisReportCategoryActivity category = follow(report, AnalysisReportCategoryActivity.class);
        ListView exams = category.findViewById(R.id.listview);
        waitFor("the exams are listed", () -> !Screens.texts(category).isEmpty() && exams.getAdapter().getCount() > 1);
        tapExam(exams, exam);
        ExamScoreRankActivity rank = follow(category, ExamScoreRankActivity.class);
        RecyclerView ranked = rank.findViewById(R.id.recycler_view);
        // The ranking must have one entry per pupil of class 102.
        waitFor("the ranking is shown", () -> ranked.getAdapter() != null && ranked.getAdapter().getItemCount() == 2);
        // The name with 97 must come before the name with 81 in the screen's texts.
        assertTrue(Screens.texts(rank).toString(), Screens.texts(rank).indexOf("刘洋洋") < Screens.texts(rank).indexOf("陈佳佳"));
        tap(rank, R.id.toolbar_confirm);
        // Confirming the ranking sets the report's exam line to the text_has_add label.
        assertEquals(report.getString(R.string.text_has_add), report.inputScoreContent.getText().toString());

        // The overall scores, with their remarks.
        tap(report, R.id.input_all_score_layout);
        InputScoreActivity overall = follow(report, InputScoreActivity.class);
        RecyclerView pupils = overall.findViewById(R.id.recycleview);
        Screens.texts(overall);
        ((TextView) pupils.getChildAt(0).findViewById(R.id.edit_text)).setText("85");
        ((TextView) pupils.getChildAt(1).findViewById(R.id.edit_text)).setText("70");
        tap(overall, R.id.toolbar_confirm);
        AddRemarkActivity remark = follow(overall, AddRemarkActivity.class);
        tap(remark, R.id.toolbar_confirm);
        // The intent that the remark screen opened is handed to the report screen as a new intent.
        // This is how the overall scores get back to the report.
        controller.newIntent(Screens.opened(remark));
        // After the new intent, the overall-score line also shows text_has_add.
        assertEquals(report.getString(R.string.text_has_add), report.inputAllScoreContent.getText().toString());

        // The course summary.
        tap(report, R.id.course_summary_layout);
        // The intent that the report opened for the summary is kept. It is needed for
        // receiveResult below, which delivers the summary screen's result as the answer to that
        // same request.
        Intent summaryScreen = Screens.opened(report);
        EditTextActivity summary = Screens.start(EditTextActivity.class, summaryScreen);
        Screens.type(summary, R.id.edit_text, "今天学习了两位数乘法");
        tap(summary, R.id.toolbar_confirm);
        shadowOf(report).receiveResult(summaryScreen, shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());

        tap(report, R.id.toolbar_confirm);
        // The submit asks for confirmation, and button1 confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitForToast(report.getString(R.string.submit_success));

        // Each pupil of the class has the report: the exam, the overall score and the summary.
        JSONObject sent = JSON.parseObject(SignedIn.stub("/LoginServer/sc/reportsRecord", "classId", "102"))
                .getJSONArray("data").getJSONObject(0).getJSONArray("reportData").getJSONObject(0);
        // reportId holds comma-separated ids, one per pupil. With two pupils in class 102,
        // splitting gives two ids.
        String[] ids = sent.getString("reportId").split(",");
        assertEquals(2, ids.length);
        // Reads the first report id as seen by pupil 23.
        JSONObject detail = JSON.parseObject(SignedIn.stub("/LoginServer/sc/reportDetail", "reportId", ids[0], "pupilId", "23")).getJSONObject("data");
        assertEquals(exam, detail.getString("examName"));
        assertEquals(85, detail.getJSONObject("overallMerit").getIntValue("score"));
        assertEquals("今天学习了两位数乘法", detail.getJSONObject("summarize").getString("content"));
    }

    @Test
    public void aPupilsLearningReports() throws Exception {
        String exam = "月考" + System.nanoTime();
        // The returned id of the new exam goes into the report sent below as examId.
        int examId = saveExam(102, exam, 23, "76", 24, "93");
        // Sends a report for class 102 directly: pupil 23 gets overall score 88.0 with a remark,
        // and pupil 24 gets 91.0 with none.
        SignedIn.stub("/LoginServer/sc/batchSendReportNew", "teacherId", "11", "classId", "102", "examId", String.valueOf(examId),
                "overallScore", "[{\"pupilId\":23,\"score\":\"88.0\",\"remark\":\"进步很大\"},{\"pupilId\":24,\"score\":\"91.0\",\"remark\":\"\"}]",
                "summarize", "{\"content\":\"复习了分数\"}", "homework", "{}", "subjectType", "math");
        ((AnalysisReportFragment) main.tabFragments[3]).onRefresh();
        // After onRefresh, waits until the class list is filled again with the same three classes.
        waitFor("the reports are listed again", () -> classes.getAdapter().getItemCount() == 3);

        // 陈佳佳's learning record, from her picture in the class's row.
        GridView sent = classRow(main, classes, "三年级二班").findViewById(R.id.gridview_send);
        // The gridview_send grid of the class row lists the pupils who have a report, and both
        // pupils now have one.
        waitFor("the pupils with a report are shown", () -> sent.getAdapter() != null && sent.getAdapter().getCount() == 2);
        // Cells are built one by one to find the pupil with id 23. Only that cell is clicked.
        for (int i = 0; i < sent.getAdapter().getCount(); i++) {
            View cell = sent.getAdapter().getView(i, null, sent);
            if (((StudentBean) cell.getTag(R.id.tag_second)).getPupilId() == 23) {
                sent.performItemClick(cell, i, i);
            }
        }
        Screens.pass(10);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 0 of the dialog that opens after the cell tap leads to the pupil's learning
        // record.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        LearnReportActivity record = follow(main, LearnReportActivity.class);
        // The overall score sent as "88.0" must show as ending in 88.
        waitFor("her last scores are shown", () -> record.tvAllScore.getText().toString().endsWith("88"));
        // Pupil 23's exam score "76" shows as 76.0. The class rank is 2 because 76 is below pupil
        // 24's 93.
        assertTrue(record.tvExamScore.getText().toString().endsWith("76.0"));
        assertTrue(record.tvClassRank.getText().toString().endsWith("2"));

        RecyclerView reports = record.findViewById(R.id.recycler_view);
        waitFor("her reports are listed", () -> !Screens.texts(record).isEmpty() && reports.getAdapter() != null && reports.getAdapter().getItemCount() > 0);
        Screens.texts(record);
        // Opens the first report in the list; the texts call before it comes before reading the
        // list's children.
        tap(reports.getChildAt(0));
        LearnReportDetailActivity detail = follow(record, LearnReportDetailActivity.class);
        RecyclerView sections = detail.findViewById(R.id.recycler_view);
        waitFor("the report is shown", () -> sections.getAdapter() != null && Screens.texts(detail).contains("刘洋洋"));
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(exam, "刘洋洋", "陈佳佳", "考试成绩走势", "综合评价", "进步很大")));
        // The report shows four sections, and the summary is at position 3.
        assertEquals(4, sections.getAdapter().getItemCount());
        // The exam's two results ranked as the server ranked them: 刘洋洋 (93) first, 陈佳佳 (76) second.
        ViewGroup ranking = Screens.child(sections, "刘洋洋").findViewById(R.id.ll_add_custom_view);
        List<String> names = Arrays.asList("刘洋洋", "陈佳佳");
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), ((TextView) ranking.getChildAt(i).findViewById(R.id.tv_stu_name)).getText().toString());
            // Ranks are shown as 1 and 2 in list order, i.e. i + 1.
            assertEquals(String.valueOf(i + 1), ((TextView) ranking.getChildAt(i).findViewById(R.id.tv_stu_rank)).getText().toString());
        }
        // A holder of view type 0 is created and bound to position 3 by hand, instead of being
        // taken from the attached rows.
        RecyclerView.ViewHolder summary = sections.getAdapter().createViewHolder(sections, 0);
        sections.getAdapter().bindViewHolder(summary, 3);
        assertEquals("课程总结", ((TextView) summary.itemView.findViewById(R.id.tv_report_type)).getText().toString());
        assertEquals("复习了分数", ((TextView) summary.itemView.findViewById(R.id.tv_report_content)).getText().toString());

        // Shared as the report's page.
        tap(detail, R.id.toolbar_confirm);
        // Waits until the newest dialog is a ShareDialog and is showing before its share info is
        // read.
        waitFor("the share dialog shows", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        String page = ((ShareDialog) ShadowDialog.getLatestDialog()).getShareInfo().targetUrl;
        // The shared page must carry the report id and pupil 23 in its query.
        assertTrue(page, page.contains("learningReport.html?reportId=") && page.contains("&pupilId=23&"));
    }

    /** An exam entered earlier, as the score screens send it: pupil id and score pairs. */
    static int saveExam(int classId, String name, Object... scores) throws Exception {
        // scores alternates pupil id and score. For example, (23, "100", 24, "99") gives two
        // entries, each with an empty remark. An odd count makes scores[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        JSONArray results = new JSONArray();
        for (int i = 0; i < scores.length; i += 2) {
            results.add(new JSONObject().fluentPut("pupilId", scores[i]).fluentPut("score", scores[i + 1]).fluentPut("remark", ""));
        }
        // Returns the id that the saveResults response places under data.id;
        // aPupilsLearningReports sends it back as examId.
        return JSON.parseObject(SignedIn.stub("/LoginServer/sc/saveResults", "teacherId", "11", "classId", String.valueOf(classId),
                "examName", name, "examResults", results.toJSONString())).getJSONObject("data").getIntValue("id");
    }

    /** Taps the row of the exam in a class's exam list. */
    static void tapExam(ListView exams, String name) {
        // Rows that are not ExamDataBean items are skipped. The first exam with the name is
        // clicked, and an AssertionError is thrown when none matches.
        for (int i = 0; i < exams.getAdapter().getCount(); i++) {
            Object item = exams.getAdapter().getItem(i);
            if (item instanceof ReportScoreInfo.ExamDataBean && name.equals(((ReportScoreInfo.ExamDataBean) item).getExamName())) {
                exams.performItemClick(exams.getAdapter().getView(i, null, exams), i, i);
                return;
            }
        }
        throw new AssertionError("no exam " + name);
    }

    /** The exam of that name of the class, with its results, as the server holds it. */
    static JSONObject examOf(int classId, String name) throws Exception {
        // The data array holds groups, each with its own examData list, so every group is
        // searched.
        JSONArray months = JSON.parseObject(SignedIn.stub("/LoginServer/sc/examList", "classId", String.valueOf(classId))).getJSONArray("data");
        for (int m = 0; m < months.size(); m++) {
            JSONArray exams = months.getJSONObject(m).getJSONArray("examData");
            for (int i = 0; i < exams.size(); i++) {
                if (name.equals(exams.getJSONObject(i).getString("examName"))) {
                    // A second call fetches the full detail of the first exam whose name matches,
                    // using that exam's examId.
                    return JSON.parseObject(SignedIn.stub("/LoginServer/sc/examDetail", "examId", exams.getJSONObject(i).getString("examId"))).getJSONObject("data");
                }
            }
        }
        // Reached when no group holds the name.
        throw new AssertionError("the server has no exam " + name);
    }
}
