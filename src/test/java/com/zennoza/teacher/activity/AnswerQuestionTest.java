/*
 * Tests the answer tab as teacher 141 on a question posted through AnswerTabTest.ask. withText
 * finds a view by its exact text. row climbs from that view to the list row, and pending asks the
 * server for the question this teacher currently holds. claim posts a question, opens it from the
 * answer tab and starts an answer, which the server records as a claim. One test sends a
 * micro-course answer and waits until the server lists it. The other gives up the claim and checks
 * the question is no longer held.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.AnswerTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** H2: a teacher claims a question from the square with his estimate, then gives it up. */
@RunWith(DeviceRunner.class)
public class AnswerQuestionTest {

    /** The view of the screen that shows this text. */
    public static View withText(View view, String text) {
        // The search is depth-first: the view itself first, then each child in order. The first
        // match wins, and only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means neither this view nor any view below it shows the text.
        return null;
    }

    /** The list row (root_item_answer_square) that shows the knowledge point. */
    public static View row(android.app.Activity screen, String knowledgePoint) {
        // Waits until the text appears anywhere on the screen, then climbs from the first view
        // that shows it.
        Screens.waitFor("the question " + knowledgePoint + " is listed", () -> Screens.texts(screen).contains(knowledgePoint));
        View v = withText(screen.getWindow().getDecorView(), knowledgePoint);
        // Climbs parents until root_item_answer_square, so the tap goes to the whole list row
        // rather than the inner text view.
        while (v.getId() != R.id.root_item_answer_square) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String pending(int teacherId) throws Exception {
        // While the teacher holds a question, this stub's reply contains its knowledge point.
        return SignedIn.stub("/LoginServer/aq/teacher/findOneQuestioningByYouself.json", "teacherId", String.valueOf(teacherId));
    }

    /** The question claimed from the square by teacher 141; its answer screen. */
    static MicroCourseForAnswerActivity claim(String point) throws Exception {
        // Posts the question with the given point, signs in as teacher 141, and opens the question
        // from the answer tab.
        AnswerTabTest.ask(24, "math", point);
        AnswerTabTest.teacher(141);
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.rb_tab_answer);
        Screens.tap(row(main, point));
        TopicDetailForAnswerNewActivity detail = Screens.follow(main, TopicDetailForAnswerNewActivity.class);
        // send_micro_course moves from the question's detail to the answer form, which is returned
        // to the caller.
        Screens.tap(detail, R.id.send_micro_course);
        return Screens.follow(detail, MicroCourseForAnswerActivity.class);
    }

    @Test
    public void answerWithAMicroCourse() throws Exception {
        MicroCoursePublishTest.onWifi();
        // nanoTime modulo 100000 gives a suffix such as "分数乘法12345", so each run's question
        // differs from those already on the server.
        String point = "分数乘法" + System.nanoTime() % 100000;
        MicroCourseForAnswerActivity answer = claim(point);
        Screens.type(answer, R.id.micro_course_input_name, "讲解：" + point);
        Screens.type(answer, R.id.micro_course_decription_info, "先约分再相乘");
        Screens.tap(answer, R.id.bottom_select_menu_micro_cource_tv);
        // Choosing the video starts an activity for result; the test answers it with RESULT_OK and
        // a file URI of a generated video.
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(answer).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(answer).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(MicroCoursePublishTest.video("answer.mp4", "green"))));
        Screens.tap(answer, R.id.micro_course_public_tv);
        MicroCourseDetailForAnswer send = Screens.follow(answer, MicroCourseDetailForAnswer.class);
        Screens.tap(send, R.id.micro_course_save);
        Screens.waitFor("the answer is sent", send::isFinishing);

        // Each poll runs the started services, lets 1000 ms pass and queries the teacher's
        // answers. Both the point and the answer's title must be present.
        Screens.waitFor("the answer's course is on the server", () -> {
            Screens.runStartedServices();
            Screens.pass(1000);
            try {
                String mine = SignedIn.stub("/LoginServer/aq/teacher.json", "teacherId", "141");
                return mine.contains(point) && mine.contains("讲解：" + point);
            } catch (Exception e) {
                // The condition lambda cannot throw checked exceptions, so a failed request is
                // rethrown as AssertionError.
                throw new AssertionError(e);
            }
        });
        // Once answered, the question is no longer held by teacher 141.
        assertFalse(pending(141).contains(point));
    }

    @Test
    public void claimThenGiveUp() throws Exception {
        String point = "小数加法" + System.nanoTime() % 100000;
        AnswerTabTest.ask(24, "math", point);
        AnswerTabTest.teacher(141);

        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.rb_tab_answer);
        Screens.tap(row(main, point));
        TopicDetailForAnswerNewActivity detail = Screens.follow(main, TopicDetailForAnswerNewActivity.class);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains(point + "怎么做？"));

        Screens.tap(detail, R.id.send_micro_course);
        MicroCourseForAnswerActivity answer = Screens.follow(detail, MicroCourseForAnswerActivity.class);
        // Opening the answer form already records the claim on the server, and the detail screen
        // closes.
        assertTrue("the server keeps the claim", pending(141).contains(point));
        assertTrue(detail.isFinishing());

        Screens.tap(answer, R.id.btn_back);
        // Going back from the answer form shows a dialog asking whether to give up the answer;
        // tapping its "是" text confirms.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).toString(), Screens.texts(dialog).contains(answer.getString(R.string.text_give_up_answer)));
        Screens.tap(withText(dialog, "是"));
        Screens.waitFor("the answer screen closes", answer::isFinishing);
        // After giving up, the server no longer reports the question as held by the teacher.
        assertFalse("the question is open again", pending(141).contains(point));
    }
}
