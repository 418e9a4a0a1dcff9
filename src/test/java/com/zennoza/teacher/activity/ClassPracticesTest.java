/*
 * Drives the class-practice screens end to end on the test device and checks both what they show
 * and what the stub server then holds. Each test reaches the practices list the way a user does,
 * through the main screen's me tab, after setUp has signed in the seeded teacher. Some tests first
 * write state straight to the stub server: running saves a practice, answers hands in a pupil's
 * answers and pupilPhoto uploads an answer photo. Only then are the screens opened, so they load
 * that state. The test plays both sides of a screen opened for a result: forResult starts the
 * opened screen from the intent that was sent, and giveBack returns its result to the opener. To
 * find rows, row and shownRow search every RecyclerView that lists collects from the window's view
 * tree.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.fragment.MeTabTest;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * E1-E5: the class practices of the seeded teacher (stub server seed: practices 401 running, 402
 * and 403 waiting to be published, 404 to mark, 405 finished), browsed, published, deleted,
 * created, watched, ended, reviewed and marked on the app's own screens.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassPracticesTest {

    /**
     * Runs before each test, so every screen and server call in a test acts as the same seeded
     * teacher.
     */
    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    /** What the stub server answers (as the app's own calls would read it). */
    static String server(String path, String... params) {
        // The stub call's checked exception is turned into an AssertionError, so lambdas and
        // helpers can call this without declaring it and a failed call fails the test at once.
        try {
            return SignedIn.stub(path, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The practices screen, the way a user reaches it: the main screen's "me" tab, its 课堂练习 entry. */
    private static ClassPracticesActivity practices() {
        MainActivity main = Screens.start(MainActivity.class);
        MeTabTest.tapText(MeTabTest.open(main).getView(), main.getString(R.string.title_class_practice));
        return follow(main, ClassPracticesActivity.class);
    }

    /** The row of the shown practice list whose name is this, scrolled into view. */
    private static View row(Activity screen, String name) {
        // Each list is scrolled to every adapter position in turn, and after each scroll the
        // attached children are checked, so a row far down a long list is still found.
        for (RecyclerView list : lists(screen.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
                list.scrollToPosition(at);
                Screens.texts(screen);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView title = list.getChildAt(i).findViewById(R.id.practices_name);
                    // A title only counts if its global visible rect is non-empty, which skips
                    // attached rows of a page the pager has moved off screen, such as the other
                    // tab's list.
                    if (title != null && name.equals(title.getText().toString()) && title.getGlobalVisibleRect(new android.graphics.Rect())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        // Null means no visible row has this name; the delete check waits for exactly that.
        return null;
    }

    /** A running practice for the class, saved as the app saves one; its id. */
    static String running(String name, int classId, String questions) {
        // Status "0" with type "save" stores the practice as running; the publish check below
        // reads status 0 as the 进行中 state.
        String saved = server("/LoginServer/scp/savePractice", "teacherId", "11", "name", name, "classId", String.valueOf(classId),
                "pupilIds", "", "status", "0", "questions", questions, "type", "save");
        // Keeps only the digits after "data": in the reply, e.g. a reply ending "data":406} gives
        // "406"; a reply without that field comes back whole and would fail later lookups.
        return saved.replaceAll(".*\"data\":(\\d+).*", "$1");
    }

    /** A pupil hands in answers, as the pupil's app would. */
    static void answers(String practiceId, int pupilId, String answers) {
        String done = server("/stub/practiceAnswer", "practiceId", practiceId, "pupilId", String.valueOf(pupilId), "answers", answers);
        // The whole reply is the failure message, and "flag":0 is the only reply accepted.
        assertTrue(done, done.contains("\"flag\":0"));
    }

    /** Lets the screen's animations (the pager's scroll to a tab) run their frames to the end. */
    static void settle(Activity screen) {
        // Twenty rounds of Screens.pass(50), each followed by a draw of the whole decor view onto
        // an offscreen 720 by 1280 bitmap. That size is the configured w360dp-h640dp at xhdpi's
        // factor of 2.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            Screens.pass(50);
            Screens.texts(screen);
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The recycler lists in a view tree, added to out. */
    static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        // Depth-first, so lists come out in view-tree order. A RecyclerView's own children are not
        // searched, so a list nested inside another list is not collected.
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                lists(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void practicesAreListedPublishedAndDeleted() throws Exception {
        ClassPracticesActivity screen = practices();
        // The list loads after the screen opens, so the test waits until the waiting practice 古诗默写
        // has a visible row.
        waitFor("the unfinished practices", () -> row(screen, "古诗默写") != null);
        List<String> shown = Screens.texts(screen);
        // The first tab holds only unfinished practices, running and waiting alike, so the
        // finished 单位换算 must not appear on it.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("分数加法随堂练", "进行中", "乘法口诀练习", "待发布", "三年级二班/阳光实验学校")));
        assertFalse(shown.contains("单位换算"));

        // The row is looked up again on every poll rather than kept. The server check then ties
        // 乘法口诀练习 to practice 402, now at status 0.
        tap(row(screen, "乘法口诀练习").findViewById(R.id.practices_send_now));
        waitFor("the published practice shown running", () -> row(screen, "乘法口诀练习") != null
                && "进行中".equals(((TextView) row(screen, "乘法口诀练习").findViewById(R.id.practices_status)).getText().toString()));
        assertTrue(server("/LoginServer/scp/practiceDetail", "practiceId", "402").contains("\"status\":0"));
        // Deleting 古诗默写 removes its row, and the server's detail for practice 403 then answers
        // with flag 1.
        tap(row(screen, "古诗默写").findViewById(R.id.practices_del));
        waitFor("the deleted practice gone", () -> row(screen, "古诗默写") == null);
        assertTrue(server("/LoginServer/scp/practiceDetail", "practiceId", "403").contains("\"flag\":1"));

        TabLayout tabs = screen.findViewById(R.id.tablayout);
        // Selecting the second tab makes the pager scroll. settle runs that scroll so the finished
        // page is on screen before row's visibility check.
        tabs.getTabAt(1).select();
        settle(screen);
        waitFor("the finished practices", () -> row(screen, "单位换算") != null);
        shown = Screens.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小数大小比较", "待批改", "正确率：75%")));
    }

    /** The screen `from` opened for a result, started in turn. */
    private static <T extends Activity> T forResult(Activity from, Class<T> expected, Intent[] sent) {
        // The intent the screen sent is kept in sent[0] because giveBack must deliver the result
        // against that same intent; the one-element array lets the caller read it back.
        sent[0] = Screens.opened(from);
        assertEquals(expected.getName(), sent[0].getComponent().getClassName());
        return Screens.start(expected, sent[0]);
    }

    /** Hands the result the finished screen set back to the screen that opened it. */
    private static void giveBack(Activity from, Intent sent, Activity finished) {
        // Waits for the opened screen to finish, then passes its result code and data to the
        // opener as a returned result. Idling the main looper lets the opener handle it before the
        // next step.
        waitFor(finished.getClass().getSimpleName() + " finished", finished::isFinishing);
        shadowOf(from).receiveResult(sent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Picks the item of the bottom menu now shown. */
    private static void choose(int position) {
        // Clicks the item using the adapter's own view for that position; positions count from 0,
        // so choose(0) is the first entry and choose(1) the second.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** An answer photo from the album, marked up on the mosaic screen; the question shows it. */
    private static void addAnswerPhoto(AddPracticesActivity question) throws IOException {
        RecyclerView photos = question.findViewById(R.id.add_homework_answer_recyleview);
        Screens.texts(question);
        // The count is taken first so the end check is relative: one photo before must become two
        // after.
        int shown = photos.getAdapter().getItemCount();
        // The last attached cell of the photo list is tapped; its menu's second entry must open an
        // ACTION_PICK intent, which is answered with a generated picture.
        tap(photos.getChildAt(photos.getChildCount() - 1));
        choose(1);
        Intent pick = Screens.opened(question);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = Screens.picture(new File(Event.IMG_TEMP_PATH, "album7.jpg"), Color.rgb(90, 160, 230));
        shadowOf(question).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Flows.markUp(question);
        assertEquals(shown + 1, photos.getAdapter().getItemCount());
    }

    @Test
    public void aPracticeOfTwoQuestionsIsMadeAndSentToAClass() throws Exception {
        ClassPracticesActivity practices = practices();
        // Going on with no questions is refused with 列表为空.
        tap(practices, R.id.toolbar_confirm);
        AddPracticesListActivity list = follow(practices, AddPracticesListActivity.class);
        tap(list, R.id.toolbar_confirm);
        Screens.waitForToast("列表为空");

        // One array is shared by every forResult and giveBack pair, and each forResult overwrites
        // it, so each giveBack must come before the next forResult.
        Intent[] sent = new Intent[1];
        tap(list, R.id.btn_add_homework_option);
        AddPracticesActivity choice = forResult(list, AddPracticesActivity.class, sent);
        // Saving a choice question with no answer chosen is refused first; then the second radio
        // button is picked, which the later 答案：B check confirms.
        tap(choice, R.id.save);
        Screens.waitForToast("请选择答案");
        tap(((RadioGroup) choice.findViewById(R.id.checkbox_layout)).getChildAt(1));
        tap(choice, R.id.save);
        giveBack(list, sent[0], choice);

        tap(list, R.id.btn_add_homework_other);
        AddPracticesActivity other = forResult(list, AddPracticesActivity.class, sent);
        Screens.type(other, R.id.add_homework_other_answer_content, "3/4");
        addAnswerPhoto(other);
        tap(other, R.id.save);
        giveBack(list, sent[0], other);
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第 1 题 选择题", "答案：B", "第 2 题 非选择题", "答案：3/4")));

        tap(list, R.id.toolbar_confirm);
        AddPracticesNextActivity next = follow(list, AddPracticesNextActivity.class);
        // The next screen checks its fields in order: an empty name is refused before a missing
        // class.
        tap(next, R.id.save);
        Screens.waitForToast("内容不能为空");
        Screens.type(next, R.id.edit_text, "分数与小数");
        tap(next, R.id.save);
        Screens.waitForToast("请选择班级");

        tap(next, R.id.receive_class_name_layout);
        SelectStudentActivity pupils = forResult(next, SelectStudentActivity.class, sent);
        ExpandableListView classes = pupils.findViewById(R.id.elv_select_student);
        // Waits until there are at least three classes and the first has two pupils, since the
        // children can only be clicked once the adapter holds them.
        waitFor("the classes and their pupils", () -> classes.getExpandableListAdapter().getGroupCount() >= 3
                && classes.getExpandableListAdapter().getChildrenCount(0) == 2);
        classes.expandGroup(0);
        for (int child = 0; child < 2; child++) {
            // The packed group-and-child position is mapped to a row of the expanded list; with
            // group 0 expanded, its header is row 0 and its children are rows 1 and 2.
            int flat = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
            classes.performItemClick(classes.getAdapter().getView(flat, null, classes), flat, flat);
        }
        tap(pupils, R.id.btn_common);
        giveBack(next, sent[0], pupils);
        assertEquals("三年级一班", ((TextView) next.findViewById(R.id.receive_class_name)).getText().toString());
        tap(next, R.id.receive_time_layout);
        // The first entry of the time menu.
        choose(0);
        tap(next, R.id.save);

        // A successful save opens the watch screen for the new practice and finishes the question
        // list. A missing practiceId extra would read as -1 and fail the server checks.
        Intent watch = Screens.opened(next);
        assertEquals(ClassPracticesRateListActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        String id = String.valueOf(watch.getIntExtra("practiceId", -1));
        String saved = server("/LoginServer/scp/practiceDetail", "practiceId", id);
        // The stored practice must be running, hold both standard answers and count two pupils yet
        // to answer, the two picked above.
        assertTrue(saved, saved.contains("\"name\":\"分数与小数\"") && saved.contains("\"status\":0")
                && saved.contains("\"stdAnswer\":\"B\"") && saved.contains("\"stdAnswer\":\"3/4\"") && saved.contains("\"unFinishedNum\":2"));
        // The second question's answer photo, read through pupil 21's view of the practice, must
        // download as non-empty content.
        String photo = JSON.parseObject(server("/LoginServer/scp/pupil/practiceDetail", "practiceId", id, "pupilId", "21")).getJSONArray("data").getJSONObject(1).getString("stdAnswerUrl");
        assertTrue(photo, server("/LoginServer/px/file/download.json", "file_id", photo).length() > 0);
        waitFor("the new practice listed", () -> row(practices, "分数与小数") != null);
    }

    @Test
    public void aRunningPracticeIsWatchedAndEnded() throws Exception {
        // Saves a running practice for class 102 with one choice and one open question; pupil 23
        // then answers both before the screen opens.
        String id = running("口算小测", 102, "[{\"questionNumber\":\"1\",\"questionType\":\"0\",\"stdAnswer\":\"C\"},"
                + "{\"questionNumber\":\"2\",\"questionType\":\"1\",\"stdAnswer\":\"12\"}]");
        answers(id, 23, "[{\"questionNumber\":\"1\",\"textAnswer\":\"C\"},{\"questionNumber\":\"2\",\"textAnswer\":\"12\"}]");
        ClassPracticesActivity practices = practices();
        waitFor("the running practice listed", () -> row(practices, "口算小测") != null);
        tap(row(practices, "口算小测"));
        ClassPracticesRateListActivity watch = follow(practices, ClassPracticesRateListActivity.class);
        // One pupil has handed in, so the handed-in count must read 1.
        waitFor("who has answered", () -> "1".equals(((TextView) watch.findViewById(R.id.finish_count)).getText().toString()));
        // The counts come with the answer's data, its questions' rates when it completes.
        waitFor("the questions' rates", () -> Screens.texts(watch).contains("第 2 题"));
        List<String> shown = Screens.texts(watch);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已提交", "1", "未提交", "第 1 题", "正确率 50%", "选项 C", "1人", "第 2 题", "正确", "错误")));
        assertTrue(((TextView) watch.findViewById(R.id.time)).getText().length() > 0);

        // Ended meanwhile on another device: the server refuses, the screen says so and stays.
        ClassPracticesRateListActivity again = Screens.start(ClassPracticesRateListActivity.class, new Intent(watch.getIntent()));
        // Ending from the first screen opens the rank screen, finishes the watch screen and stores
        // status 2. The second screen, still showing the practice, is then refused, shows the
        // error toast, stays open and leaves no dialog showing.
        tap(watch, R.id.terminate_practices);
        Intent rank = Screens.opened(watch);
        assertEquals(ClassPracticesRateRankActivity.class.getName(), rank.getComponent().getClassName());
        assertTrue(watch.isFinishing());
        assertTrue(server("/LoginServer/scp/practiceDetail", "practiceId", id).contains("\"status\":2"));
        tap(again, R.id.terminate_practices);
        Screens.waitForToast("出错了，请稍后再试");
        assertFalse(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of a screen's list that shows this text in the view with this id. */
    private static View shownRow(Activity screen, int id, String text) {
        // Unlike row, nothing is scrolled; only attached rows whose view with this id shows
        // exactly this text match, and null means none did.
        Screens.texts(screen);
        for (RecyclerView list : lists(screen.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i).findViewById(id);
                if (shown instanceof TextView && text.equals(((TextView) shown).getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void aFinishedPracticeShowsItsRatesAndAPupilsAnswers() throws Exception {
        ClassPracticesActivity practices = practices();
        ((TabLayout) practices.findViewById(R.id.tablayout)).getTabAt(1).select();
        settle(practices);
        waitFor("the finished practice listed", () -> row(practices, "单位换算") != null);
        tap(row(practices, "单位换算"));
        ClassPracticesRateRankActivity rank = follow(practices, ClassPracticesRateRankActivity.class);
        waitFor("the pupils ranked", () -> shownRow(rank, R.id.name, "刘洋洋") != null);
        List<String> shown = Screens.texts(rank);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第 1 题", "正确率:\n50%", "第 2 题", "正确率:\n100%",
                "陈佳佳", "正确率 100%", "刘洋洋", "正确率 50%")));
        // Pupils are ranked by rate, so the pupil at 100% is listed before the pupil at 50%.
        assertTrue(shown.indexOf("陈佳佳") < shown.indexOf("刘洋洋"));

        // Tapping a ranked pupil opens that pupil's answers, each shown beside the standard
        // answer.
        tap(shownRow(rank, R.id.name, "刘洋洋"));
        SmallClassExerciseFinishedActivity answers = follow(rank, SmallClassExerciseFinishedActivity.class);
        waitFor("the pupil's answers", () -> Screens.texts(answers).contains("我的答案: B"));
        shown = Screens.texts(answers);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1. 选择题", "我的答案: B", "标准答案: D", "2. 选择题", "我的答案: A", "标准答案: A")));
    }

    /** A photo a pupil's app uploads for an answer; its file id. */
    static String pupilPhoto(int rgb) throws IOException {
        // Builds an 80 by 60 JPEG of one colour and posts it as the multipart "file" field to the
        // test server's upload endpoint with type=Practices. It returns the digits after "id": in
        // the reply. The colour goes into the file name, so photos of two colours get different
        // names. The response is closed by try-with-resources.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(rgb);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", "answer" + rgb + ".jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), jpeg.toByteArray()))
                .build();
        okhttp3.Request upload = new okhttp3.Request.Builder()
                .url(com.zennoza.teacher.TestServer.start() + "/LoginServer/px/file/upload.json?type=Practices").post(body).build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(upload).execute()) {
            return answer.body().string().replaceAll(".*\"id\":(\\d+).*", "$1");
        }
    }

    @Test
    public void aChoicesAnswersShowAndOpenAnswersAreMarked() throws Exception {
        // A running practice for class 101: pupil 21 answers the choice with A, which is correct,
        // and pupil 22 with B. Both send a photo for the open question.
        String id = running("方程初步", 101, "[{\"questionNumber\":\"1\",\"questionType\":\"0\",\"stdAnswer\":\"A\"},"
                + "{\"questionNumber\":\"2\",\"questionType\":\"1\",\"stdAnswer\":\"x=5\"}]");
        answers(id, 21, "[{\"questionNumber\":\"1\",\"textAnswer\":\"A\"},{\"questionNumber\":\"2\",\"answerUrl\":\"" + pupilPhoto(Color.YELLOW) + "\"}]");
        answers(id, 22, "[{\"questionNumber\":\"1\",\"textAnswer\":\"B\"},{\"questionNumber\":\"2\",\"answerUrl\":\"" + pupilPhoto(Color.GREEN) + "\"}]");
        ClassPracticesActivity practices = practices();
        waitFor("the practice listed", () -> row(practices, "方程初步") != null);
        tap(row(practices, "方程初步"));
        ClassPracticesRateListActivity watch = follow(practices, ClassPracticesRateListActivity.class);
        waitFor("the questions", () -> shownRow(watch, R.id.index, "第 2 题") != null);

        tap(shownRow(watch, R.id.index, "第 1 题").findViewById(R.id.practices_rate_header_layout));
        ClassPracticesTopicRateDetailChoiceActivity choice = follow(watch, ClassPracticesTopicRateDetailChoiceActivity.class);
        waitFor("the answers by letter", () -> Screens.texts(choice).contains("赵小红"));
        List<String> shown = Screens.texts(choice);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("选择：A (正确选项)", "正确率 50%", "王小明", "选择：B", "赵小红")));
        assertTrue(shown.indexOf("王小明") < shown.indexOf("选择：B"));

        tap(shownRow(watch, R.id.index, "第 2 题").findViewById(R.id.practices_rate_header_layout));
        ClassPracticesTopicRateDetailOtherActivity other = follow(watch, ClassPracticesTopicRateDetailOtherActivity.class);
        waitFor("the pupils' answers", () -> shownRow(other, R.id.item_topic_common_name_tv, "赵小红") != null);
        tap(other, R.id.toolbar_confirm);
        // Submitting before anything is marked is refused with 没有批改无需提交.
        Screens.waitForToast("没有批改无需提交");
        // One pupil's photo answer is marked right and the other's wrong, then the confirm
        // dialog's positive button sends the marks.
        tap(shownRow(other, R.id.item_topic_common_name_tv, "王小明").findViewById(R.id.answer_right));
        tap(shownRow(other, R.id.item_topic_common_name_tv, "赵小红").findViewById(R.id.answer_wrong));
        tap(other, R.id.toolbar_confirm);
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitFor("the marks sent", other::isFinishing);
        String marked = server("/LoginServer/scp/questionNumberDetail", "practiceId", id, "questionNumber", "2", "questionType", "1");
        // The [^}]* part keeps each match inside one pupil's object, so pupil 21 must be stored
        // with isCorrected 2 and pupil 22 with isCorrected 1.
        assertTrue(marked, marked.matches(".*\"pupilId\":21,[^}]*\"isCorrected\":2.*") && marked.matches(".*\"pupilId\":22,[^}]*\"isCorrected\":1.*"));
        // With one of the two open answers marked right, the watch screen's second question
        // reloads to 正确率 50%.
        waitFor("the watch screen reloaded", () -> {
            View second = shownRow(watch, R.id.index, "第 2 题");
            return second != null && "正确率 50%".equals(((TextView) second.findViewById(R.id.rate)).getText().toString());
        });
    }
}
