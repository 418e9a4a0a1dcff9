/*
 * Seeds a two-topic homework through stub calls and opens it from the homework list. It then
 * checks the per-topic right rates, which pupils answered the first topic right and which wrong,
 * and moving the deadline with the date dialog. The checking tests reuse sentHomework and
 * newestOpen, so the seeding and the path from list to detail are shared. Each test signs in a
 * teacher first.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * D4: a homework's answer statistics per topic, one topic's right and wrong pupils, and its
 * deadline moved.
 */
@RunWith(DeviceRunner.class)
public class HomeworkAnswerCountTest {

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    /**
     * A homework of the seeded topics 41 (choice, B) and 42, open for a week, sent to 王小明 and
     * 赵小红, each handing in the answers given (comma separated, in topic order; null: not yet).
     */
    static int sentHomework(String name, String answers21, String answers22) throws Exception {
        // A closing time one week from now: 7 × 24 × 3600 × 1000 = 604,800,000 ms added to the
        // current time, sent as the days field.
        long week = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        String made = stub("/LoginServer/homework/teacher/addHomework.json", "allTopics", "41,42", "teacherId", "11",
                "subjectName", "数学", "grade", "3", "schoolId", "1", "days", String.valueOf(week), "homeworkDes", "",
                "homeworkName", name, "homeworkNum", "2", "classId", "101");
        // The new homework's id comes from data.id in the reply and is used for the send and for
        // each hand-in.
        int id = JSON.parseObject(made).getJSONObject("data").getIntValue("id");
        stub("/LoginServer/homework/teacher/sendHomeWork.json", "pupilIds", "21,22", "teacherId", "11", "homeworkId", String.valueOf(id));
        // A null answer string skips that pupil's hand-in, so the pupil has been sent the homework
        // but has not handed it in.
        if (answers21 != null) {
            stub("/stub/submitHomework", "homeworkId", String.valueOf(id), "pupilId", "21", "answers", answers21);
        }
        if (answers22 != null) {
            stub("/stub/submitHomework", "homeworkId", String.valueOf(id), "pupilId", "22", "answers", answers22);
        }
        return id;
    }

    /** The newest homework still open, from the homework list to its detail. */
    static HomeworkDetailActivity newestOpen() {
        // The list at index 0 is used as the open homework, and its first row is taken as the
        // newest.
        HomeworkListActivitiy list = HomeworkListTest.openFromMain();
        RecyclerView open = HomeworkListTest.shownList(list, 0);
        tap(open.getChildAt(0));
        HomeworkDetailActivity detail = follow(list, HomeworkDetailActivity.class);
        RecyclerView topics = detail.findViewById(R.id.recycleview);
        // A two-topic homework is expected to fill the detail list with three items, so the wait
        // ends once the topics have loaded.
        waitFor("the homework's topics", () -> topics.getAdapter().getItemCount() == 3);
        return detail;
    }

    @Test
    public void theRatesShowPerTopicAndTheDeadlineMoves() throws Exception {
        // Pupil 21 answers B and 1/2. Pupil 22 answers A and leaves the second topic empty.
        int id = sentHomework("口算练习", "B,1/2", "A,");
        HomeworkDetailActivity detail = newestOpen();
        assertTrue(Screens.texts(detail).contains("口算练习"));

        tap(detail, R.id.homework_detail_count);
        HomeworkAnswerCountActivity count = follow(detail, HomeworkAnswerCountActivity.class);
        GridView grid = count.findViewById(R.id.gridview);
        waitFor("the topics' rates", () -> grid.getAdapter().getCount() == 2);
        List<String> first = HomeworkListTest.texts(grid.getAdapter().getView(0, null, grid));
        List<String> second = HomeworkListTest.texts(grid.getAdapter().getView(1, null, grid));
        // On the first topic, with standard answer B, one right out of two gives 50. On the second
        // topic neither 1/2 nor the empty answer counts as right, giving 0.
        assertTrue(first.toString(), first.contains(count.getString(R.string.right_rate, 50)));
        assertTrue(second.toString(), second.contains(count.getString(R.string.right_rate, 0)));

        // Clicking the first cell opens that topic's pupils. The wrong-answer line for pupil 22
        // marks the end of loading, and then the test checks the right-answer line for pupil 21
        // and the standard answer B.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        HomeworkTopicFinishDetailActivity topic = follow(count, HomeworkTopicFinishDetailActivity.class);
        waitFor("the topic's pupils", () -> Screens.texts(topic).contains("答错：赵小红"));
        List<String> shown = Screens.texts(topic);
        assertTrue(shown.toString(), shown.contains("答对：王小明") && shown.contains("B"));
        assertEquals("第 1 题", ((TextView) topic.findViewById(R.id.txt_title)).getText().toString());

        // The deadline row's dialog: a day ten days on, picked and confirmed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        tap(count, R.id.dead_line);
        // The tap on the deadline row should show a date dialog, which the test takes as the
        // latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the date saves it and closes the count screen. The closing date the server
        // stores must then fall on the same day of the year as the picked date.
        waitFor("the deadline saved", count::isFinishing);
        String saved = stub("/LoginServer/homework/teacher/findHomeWorkDetailByHwId.json", "homeworkId", String.valueOf(id));
        long closing = JSON.parseObject(saved).getJSONObject("data").getLongValue("closingDate");
        Calendar moved = Calendar.getInstance();
        moved.setTimeInMillis(closing);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), moved.get(Calendar.DAY_OF_YEAR));

        // Back on the detail screen, the new deadline is shown in the yyyy.MM.dd format.
        Screens.returnTo(detail, count);
        assertTrue(Screens.texts(detail).contains(new java.text.SimpleDateFormat("yyyy.MM.dd").format(moved.getTime())));
    }
}
