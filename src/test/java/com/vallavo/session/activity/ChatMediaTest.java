package com.vallavo.session.activity;

import static com.zennoza.teacher.SignedIn.history;
import static com.zennoza.teacher.SignedIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.vallavo.session.actions.ImageAction;
import com.vallavo.session.actions.SnapChatAction;
import com.vallavo.session.actions.VideoAction;
import com.vallavo.ui.imageview.BaseZoomableImageView;
import com.zennoza.teacher.R;
import com.zennoza.teacher.SignedIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * L5: pictures and videos of a chat open in their viewers; a video filmed in the chat goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private static final String PUPIL = "student_22";

    private P2PMessageActivity chat;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        Activity caller = SignedIn.caller();
        P2PMessageActivity.start(caller, PUPIL);
        chat = SignedIn.started(caller, P2PMessageActivity.class);
        list = (ListView) chat.findViewById(R.id.messageListView);
    }

    private void action(Class<?> type) {
        chat.findViewById(R.id.buttonMoreFunction).performClick();
        GridView grid = (GridView) chat.findViewById(R.id.actionsGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (type.isInstance(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not offered");
    }

    private void openRow(int i) {
        SignedIn.row(list, i).findViewById(R.id.message_item_content).performClick();
    }

    @Test
    public void aPictureSentFromTheGalleryOpensInThePictureViewer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blackboard.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int before = list.getAdapter().getCount();
        action(ImageAction.class);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertTrue(history(PUPIL).contains("\"msgType\":\"image\""));
        assertEquals(before + 1, list.getAdapter().getCount());

        openRow(before);
        WatchMessagePictureActivity viewer = SignedIn.started(chat, WatchMessagePictureActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager_image);
        assertEquals(1, pager.getAdapter().getCount());
        BaseZoomableImageView image = (BaseZoomableImageView) pager.findViewWithTag(0).findViewById(R.id.watch_image_view);
        assertNotNull(image.getDrawable());
        assertEquals(60, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aVideoFilmedInTheChatGoesOutAndPlays() throws Exception {
        int before = list.getAdapter().getCount();
        action(VideoAction.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent film = shadowOf(chat).peekNextStartedActivityForResult().intent;
        CaptureVideoActivity camera = SignedIn.started(chat, CaptureVideoActivity.class);
        camera.findViewById(R.id.record_btn).performClick();
        // the camera is a device: what it would have recorded is handed to the path it was given
        try (OutputStream out = new FileOutputStream(film.getStringExtra("EXTRA_DATA_FILE_NAME"))) {
            out.write(new byte[4096]);
        }
        camera.findViewById(R.id.record_btn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().hasExtra("duration"));
        shadowOf(chat).receiveResult(film, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        settle();
        assertTrue(history(PUPIL).contains("\"msgType\":\"video\""));
        assertEquals(before + 1, list.getAdapter().getCount());

        openRow(before);
        WatchVideoActivity player = SignedIn.started(chat, WatchVideoActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        assertEquals(film.getStringExtra("EXTRA_DATA_FILE_NAME"), shadowOf(video).getVideoPath());
    }

    @Test
    public void aSnapChatPictureOpensInItsViewerWhileHeld() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int before = list.getAdapter().getCount();
        action(SnapChatAction.class);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertEquals(before + 1, list.getAdapter().getCount());

        SignedIn.row(list, before).findViewById(R.id.message_item_content).performLongClick();
        WatchSnapChatPictureActivity viewer = SignedIn.started(chat, WatchSnapChatPictureActivity.class);
        BaseZoomableImageView image = (BaseZoomableImageView) viewer.findViewById(R.id.watch_image_view);
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
    }
}
