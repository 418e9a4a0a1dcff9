/*
 * Plays video on the device runner with VideoDecoder installed first. The first test plays a local
 * video from the compose screen, pauses it and seeks by touching the seek bar. The other tests
 * open a published course through openFromTheList, which DownloadTest and MicroCourseMessagesTest
 * also use. openFromTheList clicks the course's row on the main screen's micro-course tab and
 * builds the play activity from the intent that click fired, handing the player its surface by
 * hand before start and resume. rowWith and shows find a list row by a TextView whose whole text
 * matches.
 */
package com.zennoza.teacher.player;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.VideoDecoder;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.activity.MicroCoursePublishTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** G6: a video plays: a local one with play, pause and seek; a course's from the video cloud. */
@RunWith(DeviceRunner.class)
public class MediaPlayTest {

    @Test
    public void aVideoOnTheComposeScreenPlaysPausesAndSeeks() throws Exception {
        VideoDecoder.install();
        MicroCourseActivity compose = MicroCoursePublishTest.compose();
        // The second video is long.mp4, made with an extra argument of 4; it is the one whose
        // duration must show as 00:00:04.
        MicroCoursePublishTest.fill(compose, "播放", MicroCoursePublishTest.video("short.mp4", "green"),
                MicroCoursePublishTest.video("long.mp4", "yellow", 4));
        // Tapping the second answer's thumbnail opens the player, and the first file the decoder
        // played must be long.mp4.
        tap(compose, R.id.micro_course_add_answer_02_iv);
        MediaPlayActivity player = follow(compose, MediaPlayActivity.class);
        waitFor("the video plays", () -> player.prepared && player.player.isPlaying());
        assertEquals("00:00:04", ((TextView) player.findViewById(R.id.videoDuration)).getText().toString());
        assertTrue(VideoDecoder.played.get(0).endsWith("long.mp4"));

        // Tapping btnPlay while the video plays pauses it.
        tap(player, R.id.btnPlay);
        assertFalse(player.player.isPlaying());
        SeekBar seek = player.findViewById(R.id.skbProgress);
        // The thumb dragged to the middle of the bar.
        Screens.texts(player);
        // x is the middle of the track inside the padding: width 500 with 20 on each side gives 20
        // + 460 / 2 = 250; down and up land at that x, half-way down the bar.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        Screens.pass(10);
        // After 10 ms pass, the position must be 2000 ms, half of the 4-second video.
        assertEquals(2000, player.player.getCurrentPosition());
    }

    /** The row of the list that shows the text, or -1. */
    private static int rowWith(ListView list, String text) {
        // With no adapter the loop does not run and -1 is returned; each row is the view
        // SignedIn.row gives for that position.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(SignedIn.row(list, i), text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches depth-first through the view tree and needs the full text to be equal; a substring
     * does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The course's play screen as the micro-course tab's list opens it. */
    public static MediaPlayActivityForMicroCourse openFromTheList(String title) {
        MainActivity main = Screens.start(MainActivity.class);
        tap(main, R.id.rb_tab_micro_course);
        ListView list = main.findViewById(R.id.micro_course_listview);
        // A one-element array lets the lambda store the row it found, since a lambda cannot assign
        // a local variable; the wait ends once that row is 0 or more.
        int[] row = {-1};
        waitFor("the course is listed", () -> (row[0] = rowWith(list, title)) >= 0);
        // The row is clicked by position only, with no row view.
        list.performItemClick(null, row[0], row[0]);
        // The intent the click tried to start must name MediaPlayActivityForMicroCourse; the
        // activity is then built from that intent by hand.
        Intent opened = Screens.opened(main);
        assertEquals(MediaPlayActivityForMicroCourse.class.getName(), opened.getComponent().getClassName());
        ActivityController<MediaPlayActivityForMicroCourse> screen = Robolectric.buildActivity(MediaPlayActivityForMicroCourse.class, opened);
        MediaPlayActivityForMicroCourse player = screen.create().get();
        // The window gives the player its surface as it first shows.
        player.surfaceCreated(player.surfaceView.getHolder());
        // Start and resume come only after the surface is given, so the player has it when
        // playback begins.
        screen.start().resume().visible();
        return player;
    }

    @Test
    public void aPublishedCourseFromTheListPlaysWhatTheVideoCloudServes() throws Exception {
        VideoDecoder.install();
        String title = MicroCoursePublishTest.publish();
        JSONObject course = MicroCoursePublishTest.course(title);
        MediaPlayActivityForMicroCourse player = openFromTheList(title);
        waitFor("the course's first video plays", () -> player.prepared && player.player.isPlaying());
        // The first id of the comma-separated newVideoIds must appear in the played address
        // followed by "&", so id 12 does not match a longer id such as 123.
        String first = course.getString("newVideoIds").split(",")[0];
        assertTrue(VideoDecoder.played.toString(), VideoDecoder.played.get(0).contains("/api/video/file?videoid=" + first + "&"));
    }

    @Test
    public void aPublishedCoursesNextVideoPlaysFromItsStartAfterTheFirst() throws Exception {
        VideoDecoder.install();
        MediaPlayActivityForMicroCourse player = openFromTheList(MicroCoursePublishTest.publish());
        waitFor("the course's first video plays", () -> player.prepared && player.player.isPlaying());
        // Half-way through, the user leaves the app and comes back: the window takes the player's
        // surface away and gives it back, and the first video goes on from there.
        Screens.pass(500);
        player.surfaceDestroyed(player.surfaceView.getHolder());
        player.surfaceCreated(player.surfaceView.getHolder());
        waitFor("the first video plays again", () -> player.prepared && player.player.isPlaying());
        // It plays to its end; the course's next video follows, from its start.
        Screens.pass(600);
        // Waits for playlistIndex 2 with the player prepared and playing.
        waitFor("the course's next video plays", () -> player.playlistIndex == 2 && player.prepared && player.player.isPlaying());
        int position = player.player.getCurrentPosition();
        // A position under 500 ms shows the next video began at its start and was not moved to the
        // 500 ms point where the first video was left.
        assertTrue("the next video starts at " + position + " ms, where the first was left", position < 500);
    }

    @Test
    public void theSubtitleAndDefinitionButtonsOpenTheirOwnMenus() throws Exception {
        VideoDecoder.install();
        MediaPlayActivityForMicroCourse player = openFromTheList(MicroCoursePublishTest.publish());
        waitFor("the course's first video plays", () -> player.prepared && player.player.isPlaying());
        // The definition popup must list definitionKeys in their order; the popup is read from the
        // application's latest popup window.
        assertTrue(player.findViewById(R.id.definitionBtn).isShown());
        tap(player, R.id.definitionBtn);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList(player.definitionKeys), Screens.texts(menu));

        // The subtitle popup offers exactly 开启 and 关闭, and choosing 关闭 must hide subtitleText.
        tap(player, R.id.subtitleBtn);
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("开启", "关闭"), Screens.texts(menu));
        tap(Screens.child((ViewGroup) menu, "关闭"));
        assertFalse(player.findViewById(R.id.subtitleText).isShown());
    }
}
