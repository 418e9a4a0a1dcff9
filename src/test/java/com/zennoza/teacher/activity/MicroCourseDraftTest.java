/*
 * Checks that micro-courses left while offline are kept as drafts and can be edited again.
 * offline() makes the shadowed connectivity report no active network and both Wi-Fi and mobile as
 * disconnected. keepAsDraft composes on Wi-Fi, opens the preview and comes back, then goes offline
 * and backs out, confirming the dialog. reopen starts the drafts list, clicks the row with a
 * title, and starts MicroCourseActivity with the intent the list sent. The tests then check the
 * listing, the reopen intent's extras, which video a slot plays after others are replaced, and
 * that a draft whose video was removed draws again.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.player.MediaPlayActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** G8: courses kept as drafts while offline are listed in the drafts and reopen for editing. */
@RunWith(DeviceRunner.class)
public class MicroCourseDraftTest {

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network alone could still leave per-type info reporting a connection, so
        // both types are also set below.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Each type gets a disconnected, unavailable NetworkInfo.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
                    NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Composes a course, looks at its preview, goes back and, offline, keeps it on the device. */
    private static void keepAsDraft(String title) throws Exception {
        // The previous keepAsDraft left the device offline, so Wi-Fi is restored first; without it
        // a second draft would be composed offline.
        MicroCoursePublishTest.onWifi();
        MicroCourseActivity compose = MicroCoursePublishTest.compose();
        MicroCoursePublishTest.fill(compose, title, MicroCoursePublishTest.video(title + ".mp4", "blue"));
        tap(compose, R.id.micro_course_public_tv);
        MicroCourseDetailActivity preview = Screens.follow(compose, MicroCourseDetailActivity.class);
        tap(preview, R.id.btn_back);
        // Back on the compose screen after the preview; only now is the network cut, so composing
        // and previewing ran on Wi-Fi.
        Screens.returnTo(compose, preview);
        offline();
        tap(compose, R.id.btn_back);
        // button1 of the newest dialog is the choice taken on leaving; the screen must then be
        // finishing.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertTrue(compose.isFinishing());
    }

    @Test
    public void draftsKeptOfflineAreListedAndReopen() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        keepAsDraft("草稿一");
        keepAsDraft("草稿二");

        MicroCourseDraftActivity drafts = Screens.start(MicroCourseDraftActivity.class);
        ListView list = drafts.findViewById(R.id.lv_micro_course_list);
        waitFor("the drafts are listed", () -> list.getAdapter().getCount() == 2);
        assertTrue(SignedIn.rows(list).contains("草稿一"));
        assertTrue(SignedIn.rows(list).contains("草稿二"));

        // rows flattens every row's texts, two per row here, so halving the text index gives the
        // row. For example, texts [草稿一, x, 草稿二, y] put 草稿二 at index 2, which is row 1.
        int row = SignedIn.rows(list).indexOf("草稿二") / 2;
        // The same value is passed as the clicked view's position and id.
        list.performItemClick(SignedIn.row(list, row), row, row);
        // opened returns the intent the drafts screen started; the test starts the edit screen
        // itself with it.
        Intent reopen = Screens.opened(drafts);
        assertEquals("create_draft", reopen.getStringExtra("action"));
        assertEquals(MicroCourseActivity.class.getName(), reopen.getComponent().getClassName());
        MicroCourseActivity compose = Screens.start(MicroCourseActivity.class, reopen);
        // The draft travels whole as the serializable course_info extra, and the edit screen fills
        // its name field from it.
        assertEquals("草稿二", ((MicroCourseInfo) reopen.getSerializableExtra("course_info")).title);
        assertEquals("草稿二", ((android.widget.TextView) compose.findViewById(R.id.micro_course_input_name)).getText().toString());
    }

    /** The drafts list, and the draft with this title opened from it for editing. */
    private static MicroCourseActivity reopen(String title) {
        MicroCourseDraftActivity drafts = Screens.start(MicroCourseDraftActivity.class);
        ListView list = drafts.findViewById(R.id.lv_micro_course_list);
        // Waits for the title rather than a count, since earlier tests may have left other drafts.
        waitFor("the drafts are listed", () -> SignedIn.rows(list).contains(title));
        int row = SignedIn.rows(list).indexOf(title) / 2;
        list.performItemClick(SignedIn.row(list, row), row, row);
        return Screens.start(MicroCourseActivity.class, Screens.opened(drafts));
    }

    /** A video added from the gallery through the screen's add menu. */
    private static void addVideo(MicroCourseActivity compose, File video) {
        tap(compose, R.id.micro_course_add_willteach_tv);
        tap(compose, R.id.bottom_select_menu_micro_cource_tv);
        // The add menu starts the gallery for a result; answering that request with RESULT_OK and
        // a file Uri stands for picking the video.
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    /** A reopened draft gets two more videos; the first two are taken off and one added: the third still plays its own. */
    @Test
    public void theThirdVideoOfAReopenedDraftPlaysAfterOthersAreReplaced() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        keepAsDraft("草稿三");
        MicroCourseActivity compose = reopen("草稿三");
        // The reopened draft already holds a.mp4, so b and c fill the second and third slots.
        addVideo(compose, MicroCoursePublishTest.video("b.mp4", "red"));
        File third = MicroCoursePublishTest.video("c.mp4", "green");
        addVideo(compose, third);
        // The first two slots are removed and d is added. Slot 03 must still play c.mp4, the file
        // added third, not one shifted into its place.
        tap(compose, R.id.micro_course_del_answer_01_iv);
        tap(compose, R.id.micro_course_del_answer_02_iv);
        addVideo(compose, MicroCoursePublishTest.video("d.mp4", "yellow"));
        tap(compose, R.id.micro_course_add_answer_03_iv);
        Intent play = Screens.opened(compose);
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(third.getPath(), play.getStringExtra("videoPath"));
    }

    /** A draft's video taken off and the draft left; opened again, its video shows and the screen draws. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDraftOpenedAgainAfterItsVideoWasTakenOffDraws() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        keepAsDraft("草稿四");
        MicroCourseActivity compose = reopen("草稿四");
        tap(compose, R.id.micro_course_del_answer_01_iv);
        // Leaving after removing the video needs no dialog here; the screen finishes directly.
        tap(compose, R.id.btn_back);
        assertTrue(compose.isFinishing());

        MicroCourseActivity again = reopen("草稿四");
        // The add button of the first slot is shown again, since the draft's only video was
        // removed before it was left.
        assertTrue(again.findViewById(R.id.micro_course_add_answer_01_iv).isShown());
        // Drawing the screen to a PNG needs the native graphics mode set on this test.
        Screens.shoot(again, File.createTempFile("draft", ".png"));
    }
}
