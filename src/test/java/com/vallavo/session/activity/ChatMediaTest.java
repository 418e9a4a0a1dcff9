/*
 * Checks media in the one-to-one chat under the device runner: a gallery picture sent through the
 * image action and through the snap-chat action, and a video filmed through the video action.
 * setUp signs in as the teacher and opens the chat from a caller screen. The two picture tests
 * share pickPicture, which answers the gallery request the action raised and waits for the new
 * row. Each message is checked in the list, in the history kept for the pupil, and in the viewer
 * or player that its row opens.
 */
package com.vallavo.session.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.history;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.VideoView;

import com.vallavo.session.actions.ImageAction;
import com.vallavo.session.actions.SnapChatAction;
import com.vallavo.session.actions.VideoAction;
import com.vallavo.ui.imageview.BaseZoomableImageView;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * L5: pictures and videos of a chat open in their viewers; a video filmed in the chat goes out.
 */
@RunWith(DeviceRunner.class)
public class ChatMediaTest {
    private static final String PUPIL = "student_22";

    private P2PMessageActivity chat;
    private ListView list;

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        Activity caller = SignedIn.caller();
        P2PMessageActivity.start(caller, PUPIL);
        chat = follow(caller, P2PMessageActivity.class);
        list = (ListView) chat.findViewById(R.id.messageListView);
    }

    /** A picture file as the gallery would hand it over. */
    private static Uri picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill saved as lossless PNG keeps the file exactly width by height pixels, and
        // the tests read that size back from the viewer's drawable.
        bitmap.eraseColor(0xFF2E7D32);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the picture for the action that asked the gallery, and waits until it shows in the chat. */
    private int pickPicture(Class<?> action, Uri picture) {
        // The row count before sending is the index the new message will take; it is returned so
        // the caller can tap that row.
        int row = list.getAdapter().getCount();
        P2PChatTest.action(chat, action);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the request as the gallery would, with the picture's file URI as the result
        // data.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Waits for exactly one new row, so the returned index points at this picture.
        waitFor("the picture in the chat", () -> list.getAdapter().getCount() == row + 1);
        return row;
    }

    @Test
    public void aPictureSentFromTheGalleryOpensInThePictureViewer() throws Exception {
        int row = pickPicture(ImageAction.class, picture("blackboard.png", 60, 40));
        assertTrue(history(PUPIL).contains("\"msgType\":\"image\""));

        tap(SignedIn.row(list, row).findViewById(R.id.message_item_content));
        WatchMessagePictureActivity viewer = follow(chat, WatchMessagePictureActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager_image);
        // The pager fills its pages later, so this waits for the adapter, the page tagged 0 and
        // its loaded drawable; reading them earlier could meet null.
        waitFor("the picture in the viewer", () -> pager.getAdapter() != null && pager.findViewWithTag(0) != null
                && ((BaseZoomableImageView) pager.findViewWithTag(0).findViewById(R.id.watch_image_view)).getDrawable() != null);
        BaseZoomableImageView image = (BaseZoomableImageView) pager.findViewWithTag(0).findViewById(R.id.watch_image_view);
        // With only one picture in the chat, the pager holds a single page, and the 60-pixel width
        // matches the file made for this test.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(60, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aSnapChatPictureOpensInItsViewerWhileHeld() throws Exception {
        int row = pickPicture(SnapChatAction.class, picture("answer.png", 30, 50));
        // A snap-chat picture opens on a long press rather than a tap.
        SignedIn.row(list, row).findViewById(R.id.message_item_content).performLongClick();
        WatchSnapChatPictureActivity viewer = follow(chat, WatchSnapChatPictureActivity.class);
        BaseZoomableImageView image = (BaseZoomableImageView) viewer.findViewById(R.id.watch_image_view);
        waitFor("the picture in the viewer", () -> image.getDrawable() != null);
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aVideoFilmedInTheChatGoesOutAndPlays() throws Exception {
        int row = list.getAdapter().getCount();
        P2PChatTest.action(chat, VideoAction.class);
        // Takes the first item of the dialog the video action shows, which in this flow leads to
        // the camera screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Peek rather than get leaves the request queued for follow below; its extras name the
        // file the camera is to write.
        Intent film = shadowOf(chat).peekNextStartedActivityForResult().intent;
        CaptureVideoActivity camera = follow(chat, CaptureVideoActivity.class);
        tap(camera, R.id.record_btn);
        // the camera is a device: what it would have recorded is handed to the path it was given
        try (OutputStream out = new FileOutputStream(film.getStringExtra("EXTRA_DATA_FILE_NAME"))) {
            out.write(new byte[4096]);
        }
        // The second tap on the same button ends the recording and brings up the confirm dialog.
        tap(camera, R.id.record_btn);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().hasExtra("duration"));
        // Delivers the finished camera's result back to the chat, which then sends the video.
        Screens.returnTo(chat, camera);
        waitFor("the video in the chat", () -> list.getAdapter().getCount() == row + 1);
        assertTrue(history(PUPIL).contains("\"msgType\":\"video\""));

        tap(SignedIn.row(list, row).findViewById(R.id.message_item_content));
        WatchVideoActivity player = follow(chat, WatchVideoActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        // The player is pointed at the same file the camera was asked to write.
        assertEquals(film.getStringExtra("EXTRA_DATA_FILE_NAME"), shadowOf(video).getVideoPath());
    }
}
