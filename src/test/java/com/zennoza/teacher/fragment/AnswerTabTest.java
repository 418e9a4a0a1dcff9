/*
 * Checks the main screen's Q&A tab, whose answer square lists questions pupils asked in the
 * teacher's subjects. A teacher who answers sees an answer count header, and tapping a question
 * opens its detail for answering. A new teacher who does not answer sees rows without the answer
 * button, and tapping one opens the image preview. teacher and ask are also used by the other
 * answer tests to seed a signed-in teacher and new questions.
 */
package com.zennoza.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.AnswerQuestionTest;
import com.zennoza.teacher.activity.LargeImagePreviewActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.TopicDetailForAnswerNewActivity;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** H1: the main screen's Q&A tab shows the answer square, the questions pupils asked of the teacher's subjects. */
@RunWith(DeviceRunner.class)
public class AnswerTabTest {

    /** The seeded teacher with this id, as a previous session stored him. */
    public static void teacher(int id) {
        // The first-login flag is cleared before the user row is stored, as in the other tests
        // that set up a signed-in user.
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = id;
        user.userType = "teacher";
        user.stage = "小学";
        // replaceUserInfo keeps one user row, so this overwrites whoever was stored before.
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** A pupil of the seed asks a question; its id. */
    public static String ask(int pupilId, String subjectType, String knowledgePoint) throws Exception {
        // The seed server's ask endpoint files the question; the question text is the knowledge
        // point plus a suffix.
        String answer = SignedIn.stub("/stub/ask", "pupilId", String.valueOf(pupilId), "subjectType", subjectType,
                "knowledgePoint", knowledgePoint, "message", knowledgePoint + "怎么做？");
        // The reply's data field is the new question's id, which other tests pass to preAnswer.
        return com.alibaba.fastjson.JSON.parseObject(answer).getString("data");
    }

    @Test
    public void squareShowsTheQuestionsOfTheTeachersSubjects() throws Exception {
        // A per-run stamp keeps these knowledge points apart from questions left by earlier runs.
        String stamp = String.valueOf(System.nanoTime() % 100000);
        ask(21, "math", "分数比较" + stamp);
        ask(22, "math", "竖式除法" + stamp);
        ask(23, "english", "字母大小写" + stamp);
        // Teacher 11 is stored only after the questions exist, so the square's first load sees
        // them.
        teacher(11);

        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.rb_tab_answer);
        Screens.waitFor("the square lists the math questions", () -> Screens.texts(main).contains("竖式除法" + stamp)
                && Screens.texts(main).contains("分数比较" + stamp));
        // The english question is asked by pupil 23. It must not show, because it is outside
        // teacher 11's subjects.
        assertTrue("not a subject of the teacher", !Screens.texts(main).contains("字母大小写" + stamp));
        // the header: this month's answers of the teacher
        assertTrue(Screens.texts(main).contains(main.getString(R.string.text_answer_number, 0)));

        Screens.tap(main.findViewById(R.id.root_item_answer_square));
        Intent detail = Screens.opened(main);
        assertEquals(TopicDetailForAnswerNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened with extra_show_type 101. A missing extra would read as 0.
        assertEquals(101, detail.getIntExtra("extra_show_type", 0));
    }

    @Test
    public void aTeacherWhoDoesNotAnswerOnlyLooksAtTheQuestions() throws Exception {
        String point = "植树问题" + System.nanoTime() % 100000;
        ask(22, "math", point);
        // Flows signs up a fresh teacher on a new phone number, so the main screen starts as that
        // account.
        MainActivity main = Flows.newTeacher(Flows.newPhone());
        Screens.tap(main, R.id.rb_tab_answer);
        View row = AnswerQuestionTest.row(main, point);
        assertFalse("no answering totals", Screens.texts(main).contains(main.getString(R.string.text_answer_number, 0)));
        // The row exists but its answer button is hidden for this teacher.
        assertFalse("no answer button", row.findViewById(R.id.answer_square_item_right).isShown());
        Screens.tap(row);
        assertEquals(LargeImagePreviewActivity.class.getName(), Screens.opened(main).getComponent().getClassName());
    }
}
