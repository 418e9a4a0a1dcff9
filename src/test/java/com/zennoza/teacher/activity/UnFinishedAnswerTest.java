/*
 * Checks a question that teacher 142 claimed and did not finish. The answer square forwards to the
 * unfinished list, back does not leave that list, and giving the question up clears it both on
 * screen and on the server. Each test seeds its own question under a unique knowledge point, finds
 * the row by that text, and gives it up through the row's button and the confirm dialog.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.AnswerTabTest;
import com.zennoza.teacher.fragment.MeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** H3: a question the teacher claimed and left is shown first, can't be left behind, and can be given up. */
@RunWith(DeviceRunner.class)
public class UnFinishedAnswerTest {

    /** Teacher 142 claimed a new English question in an earlier session. */
    private static String claimed() throws Exception {
        // The nanoTime suffix keeps the point distinct across runs, so rows left from earlier
        // questions do not match.
        String point = "一般过去时" + System.nanoTime() % 100000;
        String id = AnswerTabTest.ask(25, "english", point);
        // Claims the new question for teacher 142 on the server. Only then is the teacher stored
        // as signed in, so the app finds a claim waiting.
        SignedIn.stub("/LoginServer/aq/teacher/preAnswer.json", "teacherId", "142", "questionId", id, "estimatedTimes", "5分钟");
        AnswerTabTest.teacher(142);
        return point;
    }

    /** The answer square as the me tab's 答疑 opens it (after asking whether the teacher may answer). */
    static AnswerSquareActivity square() {
        MainActivity main = Screens.start(MainActivity.class);
        MeTabTest.tapText(MeTabTest.open(main).getView(), main.getString(R.string.text_answer_question));
        // follow returns the AnswerSquareActivity that the me tab started, rather than building
        // one from scratch.
        return Screens.follow(main, AnswerSquareActivity.class);
    }

    private static void giveUp(android.app.Activity screen, String point) {
        View row = AnswerQuestionTest.row(screen, point);
        Screens.tap(row.findViewById(R.id.answer_square_item_give_up));
        // The dialog's buttons are found by their text 是 within the latest dialog's decor view.
        Screens.tap(AnswerQuestionTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
    }

    @Test
    public void theSquareOpensTheUnfinishedAnswerWhichIsGivenUp() throws Exception {
        String point = claimed();
        AnswerSquareActivity square = square();
        // With a claim pending, the square forwards straight to UnFinishedAnswerActivity; the next
        // line checks the claimed row is there.
        UnFinishedAnswerActivity unfinished = Screens.follow(square, UnFinishedAnswerActivity.class);
        AnswerQuestionTest.row(unfinished, point);
        // Back is refused: a toast is shown and the screen does not finish.
        unfinished.onBackPressed();
        Screens.waitForToast(unfinished.getString(R.string.text_has_unfinised_answer_tip));
        assertFalse(unfinished.isFinishing());

        giveUp(unfinished, point);
        Screens.waitFor("the list is empty", () -> !Screens.texts(unfinished).contains(point));
        // pending(142) asks the server for the teacher's claimed questions, confirming that the
        // give-up reached it.
        assertFalse("the server let it go", AnswerQuestionTest.pending(142).contains(point));
    }

    @Test
    public void theQATabShowsTheUnfinishedAnswerUntilItIsGivenUp() throws Exception {
        String point = claimed();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.rb_tab_answer);
        giveUp(main, point);
        // Index 1 of tabFragments is the Q&A tab; its child fragments swap between the unfinished
        // list and the square.
        android.app.FragmentManager tab = main.tabFragments[1].getChildFragmentManager();
        Screens.waitFor("the square replaces the unfinished answers",
                () -> tab.findFragmentByTag("UnFinishedAnswerFragment") == null);
        assertTrue(tab.findFragmentByTag("AnswerSquareFragment").isVisible());
        assertFalse(AnswerQuestionTest.pending(142).contains(point));
    }
}
