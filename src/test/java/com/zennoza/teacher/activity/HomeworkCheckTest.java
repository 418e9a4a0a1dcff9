/*
 * Marks handed-in homework as a teacher would. The first test goes from the homework detail to the
 * lists of pupils who did and did not hand in, marks one pupil's topics and confirms the result.
 * The second test marks a photographed answer by drawing on it. Homework is seeded through
 * HomeworkAnswerCountTest, and the marking is read back from the stub to check what the screens
 * saved. Native graphics mode is set so that the drawn picture has real pixels to test.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.api.ApiClient;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * D5 and D6: who handed a homework in and who did not; one pupil's homework marked topic by topic
 * and the marking confirmed.
 */
@RunWith(DeviceRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HomeworkCheckTest {

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    /** The page of the checking screen whose standard answer is the given one. */
    private static View page(HomeworkCheckDetailActivity screen, String standardAnswer) {
        // Each poll searches the pager's fragments for the page whose standard_answer text equals
        // the given answer. A one-element array carries the page out of the lambda, because a
        // lambda cannot assign a local variable.
        View[] found = new View[1];
        waitFor("the page of the topic answered " + standardAnswer, () -> {
            for (Fragment f : screen.getFragmentManager().getFragments()) {
                TextView standard = f.getView() == null ? null : (TextView) f.getView().findViewById(R.id.standard_answer);
                if (standard != null && standardAnswer.equals(standard.getText().toString())) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aPupilsHomeworkIsMarkedAndConfirmed() throws Exception {
        // Pupil 21 answers A to the choice topic and 3/4 to the open one. Pupil 22 hands in
        // nothing.
        int id = HomeworkAnswerCountTest.sentHomework("应用题练习", "A,3/4", null);
        HomeworkDetailActivity detail = HomeworkAnswerCountTest.newestOpen();
        tap(detail, R.id.homework_detail_check);
        HomeworkCheckListActivity pupils = follow(detail, HomeworkCheckListActivity.class);

        GridView unchecked = pupils.findViewById(R.id.list_unchecked);
        waitFor("the pupils who handed in", () -> unchecked.getAdapter().getCount() == 1);
        List<String> handedIn = HomeworkListTest.texts(unchecked.getAdapter().getView(0, null, unchecked));
        // Pupil 21 answered both topics, so the handed-in cell shows 2/2.
        assertTrue(handedIn.toString(), handedIn.contains("王小明") && handedIn.contains("答题情况\n2/2"));
        // The second tab lists the pupils who did not hand in. The wait checks for a null adapter
        // because the grid may have none until the tab has been shown.
        pupils.tablayout.getTabAt(1).select();
        Screens.pass(10);
        GridView notYet = pupils.findViewById(R.id.grid_view);
        waitFor("the pupils who did not hand in", () -> notYet.getAdapter() != null && notYet.getAdapter().getCount() == 1);
        assertTrue(HomeworkListTest.texts(notYet.getAdapter().getView(0, null, notYet)).contains("赵小红"));

        unchecked.performItemClick(unchecked.getAdapter().getView(0, null, unchecked), 0, 0);
        HomeworkCheckDetailActivity check = follow(pupils, HomeworkCheckDetailActivity.class);
        View choice = page(check, "B");
        assertEquals("A", ((TextView) choice.findViewById(R.id.student_answer)).getText().toString());
        // The choice topic is already marked wrong, with no tap from the teacher, because the
        // pupil's A differs from the standard answer B.
        assertEquals(R.id.answer_wrong, ((android.widget.RadioGroup) choice.findViewById(R.id.answer_radiogroup)).getCheckedRadioButtonId());

        // Confirming while the open topic is still unmarked brings up a warning instead of moving
        // on.
        tap(check, R.id.check_confirm);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(check.getString(R.string.text_has_unchecked_topic_2), shadowMessage(warning));
        warning.dismiss();

        // Page 1 is the open topic, with standard answer 7/12. Marking pupil 21's 3/4 as right
        // finishes the checking.
        check.viewpager.setCurrentItem(1);
        Screens.pass(10);
        View open = page(check, "7/12");
        assertEquals("3/4", ((TextView) open.findViewById(R.id.student_answer)).getText().toString());
        tap(open.findViewById(R.id.answer_right));
        waitForToast(check.getString(R.string.text_checking_finish));

        tap(check, R.id.check_confirm);
        HomeworkTopicsStatusListActivity result = follow(check, HomeworkTopicsStatusListActivity.class);
        // One right topic out of two gives the 50% shown.
        assertEquals("正确率：50%", ((TextView) result.findViewById(R.id.status_list_correct_rate)).getText().toString());
        tap(result, R.id.status_list_finish_check);
        waitForToast(result.getString(R.string.submit_success));
        // After submitting, the result screen opens the check list again with refresh set to true.
        Intent back = opened(result);
        assertEquals(HomeworkCheckListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("refresh", false));

        // The server's status for this homework must show it as corrected, with one right topic.
        String marked = stub("/LoginServer/homework/teacher/findHomeWorkStatusDetail.json", "teacherId", "11",
                "submited", "true", "homeworkId", String.valueOf(id));
        assertTrue(marked, marked.contains("\"correcting\":true") && marked.contains("\"rightNum\":1"));
    }

    /**
     * Reads the message of a shown dialog through its Robolectric shadow.
     */
    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aPhotographedAnswerIsMarkedOnItsPicture() throws Exception {
        // The pupil's phone uploads the photo of his answer to the second topic and hands in.
        File photo = Screens.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.jpg"), Color.WHITE);
        // The upload's reply body is read inside the subscription, and its data.id is the photo's
        // file id.
        String[] uploaded = new String[1];
        ApiClient.getInstance().uploadFile(photo, "homework").subscribe(body -> uploaded[0] = body.string());
        waitFor("the photo uploaded", () -> uploaded[0] != null);
        String fileId = JSON.parseObject(uploaded[0]).getJSONObject("data").getString("id");
        int id = HomeworkAnswerCountTest.sentHomework("看图作答", null, null);
        // The answers are B and an empty open answer. The empty first entry of pictures leaves the
        // choice topic without a photo, and the second entry ties the file to the open topic.
        stub("/stub/submitHomework", "homeworkId", String.valueOf(id), "pupilId", "21", "answers", "B,", "pictures", "," + fileId);

        HomeworkDetailActivity detail = HomeworkAnswerCountTest.newestOpen();
        tap(detail, R.id.homework_detail_check);
        HomeworkCheckListActivity pupils = follow(detail, HomeworkCheckListActivity.class);
        GridView unchecked = pupils.findViewById(R.id.list_unchecked);
        waitFor("the pupil who handed in", () -> unchecked.getAdapter().getCount() == 1);
        unchecked.performItemClick(unchecked.getAdapter().getView(0, null, unchecked), 0, 0);
        HomeworkCheckDetailActivity check = follow(pupils, HomeworkCheckDetailActivity.class);
        // Waiting for the choice page first lets the pager build before it moves to page 1.
        page(check, "B");
        check.viewpager.setCurrentItem(1);
        Screens.pass(10);
        View open = page(check, "7/12");

        // The marking button opens the drawing screen, which loads the answer's photo before
        // anything is drawn on it.
        tap(open.findViewById(R.id.answer_checking));
        SketchActivity sketch = follow(check, SketchActivity.class);
        waitFor("the answer's photo to draw on", () -> sketch.fragment.getBitmap() != null);
        Screens.texts(sketch);
        View board = sketch.findViewById(R.id.sketch_view);
        long now = SystemClock.uptimeMillis();
        // Draws one stroke from (20, 20) to (120, 90). Afterwards there is one step to undo and
        // none undone, so undo is enabled and redo is not.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 120, 90, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 90, 0));
        ClassPracticesTest.settle(sketch);
        assertTrue(sketch.findViewById(R.id.sketch_undo).isEnabled() && !sketch.findViewById(R.id.sketch_redo).isEnabled());
        tap(sketch, R.id.toolbar_confirm);
        assertTrue(sketch.isFinishing());
        // The drawing screen's result is handed back to the check screen by hand, and the check
        // screen then reports the upload of the marked picture.
        org.robolectric.Shadows.shadowOf(check).receiveResult(sketch.getIntent(),
                org.robolectric.Shadows.shadowOf(sketch).getResultCode(), org.robolectric.Shadows.shadowOf(sketch).getResultIntent());
        waitForToast(check.getString(R.string.file_upload_success));

        tap(open.findViewById(R.id.answer_right));
        waitForToast(check.getString(R.string.text_checking_finish));
        // Index 1 of the pupil's topics is the open topic. After marking it must hold answerStatus
        // 2 and a teacher marking file that differs from the pupil's photo.
        String answers = stub("/LoginServer/homework/findOneHWAllTopicInfoByPupilId.json", "homeworkId", String.valueOf(id), "pupilId", "21");
        JSONObject marked = JSON.parseObject(answers).getJSONArray("data").getJSONObject(1);
        assertEquals(2, marked.getIntValue("answerStatus"));
        assertTrue(answers, !marked.getString("correctingUrlForTeacher").isEmpty()
                && !marked.getString("correctingUrlForTeacher").equals(fileId));
        // The marked picture is downloaded. The pixel at (20, 20), where the stroke began, is
        // black. The pixel at (60, 200), away from the stroke, stays white like the photo.
        try (java.io.InputStream held = new java.net.URL(com.zennoza.teacher.common.ProtocolAddressManager.FILE_DOWNLOAD
                + "?file_id=" + marked.getString("correctingUrlForTeacher")).openStream()) {
            Bitmap marking = android.graphics.BitmapFactory.decodeStream(held);
            assertEquals(Color.WHITE, marking.getPixel(60, 200));
            assertEquals(Color.BLACK, marking.getPixel(20, 20));
        }
    }
}
