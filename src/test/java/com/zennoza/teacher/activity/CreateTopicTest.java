/*
 * Records a pupil's mistake through the create-topic screen. openForPupil signs in, loads
 * subjects, opens the pupil's menu on the home tab, and picks maths and a choice question from the
 * subject popup. addPicture adds one album photo through the add tile, source sheet and markup
 * screen. The first test saves two photos, answer B and two knowledge points, then checks the
 * server's stored topic and that each photo file can be downloaded. The second test drives the
 * voice button with timed touch events to show that a too-short press keeps the earlier recording.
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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.network.request.SubjectsRequest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** F1: a mistake recorded for a pupil from his card on the home tab: two photos, answer, knowledge point. */
@RunWith(DeviceRunner.class)
public class CreateTopicTest {

    /** The home tab's card of 三年级一班: the pupil's "add", 数学, a choice question. */
    static CreateTopicActivity openForPupil(String pupil) {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        // The subjects are loaded synchronously before the main screen starts, so the subject
        // popup has entries to tap.
        new SubjectsRequest(RuntimeEnvironment.getApplication(), 11).run();
        MainActivity main = Screens.start(MainActivity.class);
        ListView items = TopicListsTest.pupilMenu(main, pupil);
        // Position 1 in the pupil's menu is "add".
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        // The subject popup is private to the main screen, so it is read by reflection.
        PopupWindow subjects = ReflectionHelpers.getField(main, "subjectPopup");
        // The popup's content is only tapped after three seconds of queued work have run.
        Screens.pass(3000);
        tap(MeTabTest.find(subjects.getContentView(), "数学"));
        tap(subjects.getContentView().findViewById(R.id.btn_choice_topic));
        // Time for the choice tap to start the create screen before follow looks for it.
        Screens.pass(1000);
        return follow(main, CreateTopicActivity.class);
    }


    /** A photo from the album, marked up on the mosaic screen; the screen shows it. */
    static void addPicture(Activity screen, RecyclerView pictures, int color) throws Exception {
        Screens.texts(screen);
        // The count before adding, used both for the file name and to check that exactly one photo
        // was added.
        int shown = pictures.getAdapter().getItemCount();
        // The add tile is the last child of the picture list.
        tap(pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.item_image_add_root));
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        // Position 1 of the source sheet is the album.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        Intent album = opened(screen);
        // Each call writes a differently named file, for example album0.jpg, then album1.jpg once
        // the first is shown.
        File photo = Screens.picture(new File(Event.IMG_TEMP_PATH, "album" + shown + ".jpg"), color);
        // The album's result is delivered directly to the screen as a file URI, so no real picker
        // runs.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Flows.markUp(screen);
        assertEquals(shown + 1, pictures.getAdapter().getItemCount());
        // Leaves more than a second between one added photo and the next.
        Thread.sleep(1100);
    }

    @Test
    public void aMistakeWithTwoPhotosIsSavedForThePupil() throws Exception {
        CreateTopicActivity create = openForPupil("王小明");
        // Saving with no photo only warns.
        tap(create, R.id.topic_save);
        waitForToast("请先添加题目");

        RecyclerView pictures = create.findViewById(R.id.topic_topic_recyleview);
        addPicture(create, pictures, Color.YELLOW);
        addPicture(create, pictures, Color.GREEN);
        // The second option, index 1, is checked; the server is later expected to hold it as
        // answer "B".
        ViewGroup options = create.findViewById(R.id.checkbox_layout);
        ((CheckBox) options.getChildAt(1)).setChecked(true);

        // The knowledge points of 小学 数学, picked on their screen.
        tap(create, R.id.topic_knowledge_title_layout);
        // Two points are picked, and the server later stores them comma-joined in this order.
        Flows.pickPoints(create, 2);
        assertTrue(Screens.texts(create).contains("分数的减法"));

        tap(create, R.id.topic_save);
        waitFor("the topic saved", create::isFinishing);
        // The pupil's topics are read from the server by student id and subject, not from the
        // screen.
        String topics = stub("/LoginServer/px.json", "dataType", "find_questions_by_student", "student_id", "21", "subject_type", "math");
        assertTrue(topics, topics.contains("\"textAnswer\":\"B\"") && topics.contains("\"knowledgePoint\":\"分数的加法,分数的减法\""));
        // topicUrl holds the photo file ids comma-joined, so two photos give two ids.
        String[] photos = com.alibaba.fastjson.JSON.parseObject(topics).getJSONArray("data").getJSONObject(0).getString("topicUrl").split(",");
        assertEquals(2, photos.length);
        for (String photo : photos) {
            // Each id must download as a non-empty file, which shows every photo was uploaded, not
            // just named.
            assertTrue(photo, stub("/LoginServer/px/file/download.json", "file_id", photo).length() > 0);
        }
    }

    /** A press of the voice button too short for a message leaves the message recorded before it. */
    @Test
    public void aTooShortVoicePressKeepsTheMessageBefore() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        new SubjectsRequest(RuntimeEnvironment.getApplication(), 11).run();
        // The voice button needs the recording permission granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNewTopicActivity.class)
                .putExtra("topicSubject", "math").putExtra("topicCategory", "singleOption").putExtra("topicGrade", "三年级");
        CreateNewTopicActivity create = Screens.start(CreateNewTopicActivity.class, intent);
        View button = create.findViewById(R.id.btn_record);

        press(button, 2500);
        // The stored voice value is a file name under the temp folder, as the next line uses it.
        String message = create.topicInfo.getVoiceMsgUrl();
        // The device's part: what the microphone recorded.
        File recorded = new File(Event.IMG_TEMP_PATH, message);
        // These six bytes are the AMR file header, so the recording exists as a file from here on.
        java.nio.file.Files.write(recorded.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // A 2500 ms press is shown as 2 seconds.
        assertEquals("2\"", Screens.text(create, R.id.tv_voice_time));

        // A 300 ms press is the too-short case: the earlier name, file and shown length must all
        // stay.
        press(button, 300);
        assertEquals("the message before stays", message, create.topicInfo.getVoiceMsgUrl());
        assertTrue("its recording stays", recorded.exists());
        assertEquals("2\"", Screens.text(create, R.id.tv_voice_time));
    }

    /** A finger held on the view for the time given, then lifted. */
    private static void press(View view, long millis) throws InterruptedException {
        // The down and up events share this base, so the up event's time is exactly millis later.
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Lets the looper run the work queued during the hold.
        Screens.pass(millis);
        // The button times the press on the device's clock.
        Thread.sleep(millis);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + millis, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // Time for the up event's handling to finish before the caller reads the screen.
        Screens.pass(600);
    }
}
