/*
 * Runs in native graphics mode so drawing yields real pixels, which count reads. The test signs
 * in, starts the lecture recorder, answers its album request with a blue picture file, and
 * finishes the flow with Flows.markUp. It then counts bluish pixels in the board's area, picks the
 * red pen, draws a stroke across the page, and counts strongly red pixels. count renders the area
 * and its children into a bitmap and tallies the pixels that match a predicate.
 */
package com.zennoza.teacher.view;

import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.RecordVideoActivity;
import com.zennoza.teacher.common.Event;

import java.io.File;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The lecture recorder's board: a picture from the album and the writing over it, in the pen's colour, show. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LectureBoardTest {

    @Test
    public void theAlbumsPictureAndTheWritingShowOnTheBoard() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        RecordVideoActivity board = Screens.start(RecordVideoActivity.class);
        // Tapping the add-picture button and then the third right view opens the album; its result
        // returns the photo file's uri.
        tap(board, R.id.iv_add_picture);
        tap(board, R.id.tv_right_view03);
        Intent album = Screens.opened(board);
        File photo = Screens.picture(new File(Event.IMG_TEMP_PATH, "album_lecture.jpg"), Color.BLUE);
        shadowOf(board).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Flows.markUp(board);

        // The area is picture_view's parent, so both the picture and the writing over it are drawn
        // when it is rendered.
        ViewGroup area = (ViewGroup) board.findViewById(R.id.picture_view).getParent();
        // More than 1000 pixels with blue above 150 and red below 100 count as the picture
        // showing.
        assertTrue("the picture shows", count(area, c -> Color.blue(c) > 150 && Color.red(c) < 100) > 1000);

        // The first child of the handle container is the page that takes the pen's touches.
        View page = ((ViewGroup) board.findViewById(R.id.defined_handle_image_container)).getChildAt(0);
        // The pen, red, the pen again to close its colour board.
        tap(board, R.id.draw_pen);
        tap(board, R.id.iv_pen_color_red);
        tap(board, R.id.draw_pen);
        long down = SystemClock.uptimeMillis();
        // Down, two moves and up, 20 ms apart, along a line a fifth of the way down: on a
        // 500-pixel-wide page, x runs 100, 200, 300, 400.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], page.getWidth() * (i + 1) / 5f, page.getHeight() / 5f, 0));
        }
        Screens.pass(100);
        // After 100 ms, more than 50 pixels with red above 200 and green and blue below 60 count
        // as the red writing.
        assertTrue("the red writing shows", count(area, c -> Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) > 50);
    }

    /** The pixels of the kind asked that the area shows, its children drawn as its window draws them. */
    private static int count(ViewGroup area, IntPredicate kind) {
        // The area must already have a nonzero size, because createBitmap rejects a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(picture));
        int n = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Each pixel adds 1 to n when it matches the predicate.
                n += kind.test(picture.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }
}
