/*
 * Records a whiteboard lecture on a simulated device with native graphics, and checks the outcome
 * as files and pixels. LegacyMediaStore stands under the media store authority and keeps every row
 * inserted, so the path the app stored can be read back. The first test goes from the micro-course
 * tab to the board and records while a stroke is written. It then runs started services until the
 * video is done, and checks the mp4 header, the dark pixels of its last frame extracted by ffmpeg,
 * the stored row and the compose screen's path. The second test writes on the pen board and counts
 * red pixels after an undo and a colour change.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** G1: a lecture written on the whiteboard comes out as a video, with the writing, that the compose screen holds. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LectureRecordTest {

    /**
     * The device's media store as an app targeting SDK 28 finds it: a file's path may be given
     * (Robolectric's own refuses `_data`, as scoped storage does for later targets).
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Static, so the test can read it without the provider instance; it is cleared in
         * onCreate, so each registration starts empty.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            inserted.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The id appended is the count after adding, so the first row inserted gets id 1, the
            // second id 2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Nothing is queried, typed, deleted or updated: these answer null or zero rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aRecordedLectureIsAVideoOnTheComposeScreen() throws Exception {
        // Registered before the app starts, so its media inserts reach this provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        tap(main, R.id.rb_tab_micro_course);
        // The fragment at index 2 is the one the tab tap showed; its empty-state create button
        // opens the compose screen.
        tap(main.tabFragments[2].getView().findViewById(R.id.micro_course_empty_top_create));
        MicroCourseActivity compose = follow(main, MicroCourseActivity.class);
        assertFalse("the add menu starts hidden", compose.findViewById(R.id.bottom_select_menu_study_plan_tv).isShown());
        tap(compose, R.id.micro_course_add_willteach_tv);
        assertTrue("the add menu shows", compose.findViewById(R.id.bottom_select_menu_study_plan_tv).isShown());
        tap(compose, R.id.bottom_select_menu_study_plan_tv);
        MiaoJiangActivity board = follow(compose, MiaoJiangActivity.class);

        tap(board, R.id.iv_start_or_pause);
        // record_time shows the elapsed time as zero-padded mm:ss.
        TextView clock = board.findViewById(R.id.record_time);
        // At least: a slow poll may find the clock a tick further on.
        waitFor("a second is recorded", () -> clock.getText().toString().compareTo("00:01") >= 0);
        // The stroke is written while the recording runs, so it must show in the video's frames.
        write(((ViewGroup) board.findViewById(R.id.defined_handle_image_container)).getChildAt(0));
        waitFor("seven seconds are recorded", () -> clock.getText().toString().compareTo("00:07") >= 0);
        tap(board, R.id.iv_start_or_pause);
        // The board's video is made in services it starts, so they are run on every poll until the
        // complete button turns enabled.
        waitFor("the video is made", () -> {
            Screens.runStartedServices();
            return board.findViewById(R.id.btn_complete).isEnabled();
        });
        tap(board, R.id.btn_complete);
        Intent result = shadowOf(board).getResultIntent();
        String video = result.getStringExtra("videoPath");
        assertTrue("an mp4 file: " + video, isMp4(new File(video)));
        // More than 500 dark pixels in the last frame show that the writing was recorded.
        assertTrue("the writing is in the lecture", inkIn(new File(video)) > 500);
        // The first row inserted must carry the same path in its _data column.
        assertEquals(video, LegacyMediaStore.inserted.get(0).getAsString(MediaStore.Video.VideoColumns.DATA));

        Screens.returnTo(compose, board);
        // The compose screen holds the returned video as its first path.
        assertEquals(video, compose.videoPaths[0]);
    }

    /** A stroke written on the pen board after an undo takes the colour chosen since, on the pen board and on the page. */
    @Test
    public void aStrokeWrittenAfterAnUndoHasTheChosenColour() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MiaoJiangActivity board = Screens.start(MiaoJiangActivity.class);
        ViewGroup page = board.findViewById(R.id.defined_handle_image_container);
        ViewGroup pen = board.findViewById(R.id.pen_board_container);
        tap(board, R.id.canvas_pen_board);
        write(pen.getChildAt(0));
        // path_last undoes the stroke; the colour is chosen only after the undo.
        tap(board, R.id.path_last);
        tap(board, R.id.draw_pen);
        tap(board, R.id.iv_pen_color_red);
        tap(board, R.id.canvas_pen_board);
        tap(board, R.id.canvas_pen_board);
        write(pen.getChildAt(0));
        // The thresholds count pixels that are strongly red, as redIn defines them, on each
        // surface.
        assertTrue("red writing on the pen board", redIn(pen) > 50);
        assertTrue("red writing on the page", redIn(page) > 20);
    }

    /** A stroke across the board, as a finger writes it. */
    private static void write(View page) {
        // Every event shares one down time and lies 20 ms after the one before. The x runs through
        // 1/5, 2/5, 3/5 and 4/5 of the width at half the height, so a 500-wide view gets x of 100,
        // 200, 300 and 400.
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], page.getWidth() * (i + 1) / 5f, page.getHeight() / 2f, 0));
        }
        Screens.pass(100);
    }

    /** The red pixels a view shows. */
    private static int redIn(View view) {
        // The bitmap takes the view's laid-out size; Bitmap.createBitmap rejects a zero width or
        // height, so the view must have been laid out.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // Red here means a red channel above 200 with green and blue both below 60.
        return count(picture, c -> Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }

    /** The pixels of the picture whose colour is of the kind asked. */
    private static int count(Bitmap picture, java.util.function.IntPredicate kind) {
        // Every pixel is tested once, row by row.
        int n = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                n += kind.test(picture.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /** The dark pixels of the video's last picture, as the machine's ffmpeg takes it out. */
    private static int inkIn(File video) throws Exception {
        // The frame is written beside the video, with .png appended to its path.
        File frame = new File(video.getPath() + ".png");
        // -sseof -1 seeks to one second before the end, -frames:v 1 with -update 1 writes a single
        // image, and -y overwrites an earlier one.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-sseof", "-1", "-i", video.getPath(), "-update", "1", "-frames:v", "1", frame.getPath())
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps ffmpeg from blocking on a full pipe.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // Luminance below 0.3 counts as ink.
        return count(BitmapFactory.decodeFile(frame.getPath()), c -> Color.luminance(c) < 0.3f);
    }

    private static boolean isMp4(File file) throws IOException {
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            // In an ISO base media file, bytes 4 to 7 hold "ftyp". A file of 1000 bytes or fewer
            // fails even with that header.
            return in.read(head) == 8 && new String(head, 4, 4, "ISO-8859-1").equals("ftyp") && file.length() > 1000;
        }
    }
}
