/*
 * Publishes a course, adds both of its videos to the download list from the course's play screen,
 * and checks the download screen's downloaded tab. downloadBoth waits until both videos, listed as
 * the title plus "-1" and "-2", show there, and runs started services on each poll so the download
 * work can go on while it waits. downloaded finds that tab's list by scanning the content
 * container. One test plays a downloaded video and checks the player's data source; the other
 * deletes one video through its row's menu and checks which files remain on external storage.
 */
package com.zennoza.teacher.player;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.VideoDecoder;
import com.zennoza.teacher.activity.DownloadActivity;
import com.zennoza.teacher.activity.MicroCoursePublishTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** G7: a course's videos are downloaded for offline viewing, listed as downloaded and played from the device. */
@RunWith(DeviceRunner.class)
public class DownloadTest {

    @Test
    public void aCoursesVideosAreDownloadedAndPlayOffline() throws Exception {
        VideoDecoder.install();
        String title = MicroCoursePublishTest.publish();
        DownloadActivity downloads = downloadBoth(title);
        ListView list = downloaded(downloads);
        // The row is found by its text, so the click does not depend on list order; the same index
        // is passed as both position and id.
        int row = SignedIn.rows(list).indexOf(title + "-2");
        list.performItemClick(SignedIn.row(list, row), row, row);
        // follow returns the MediaPlayActivity that the row click started.
        MediaPlayActivity player = follow(downloads, MediaPlayActivity.class);
        waitFor("the downloaded video plays", () -> player.prepared && player.player.isPlaying());
        // What this player was given (the course screen below may play its video again meanwhile).
        String source = ReflectionHelpers.getField(shadowOf(player.player).getDataSource(), "dataSource");
        // The source must end with CCDownload/<title>-2.mp4, which is the file on the device and
        // not a stream; the source is also the failure message.
        assertTrue(source, source.endsWith("CCDownload/" + title + "-2.mp4"));
    }

    @Test
    public void aDownloadedVideoIsDeletedFromItsRowsMenu() throws Exception {
        VideoDecoder.install();
        String title = MicroCoursePublishTest.publish();
        DownloadActivity downloads = downloadBoth(title);
        ListView list = downloaded(downloads);
        // A long press on the row opens its menu; 删除 there deletes the video.
        assertTrue("the row has a menu", list.showContextMenuForChild(Screens.child(list, title + "-1")));
        // The menu is the first ListView in the latest dialog, and the 删除 entry is found by its
        // text, not by a fixed position.
        ListView menu = Screens.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        int delete = SignedIn.indexOf(menu, "删除");
        menu.performItemClick(SignedIn.row(menu, delete), delete, menu.getItemIdAtPosition(delete));
        // The list is looked up again on each poll rather than reusing the earlier reference.
        waitFor("the video is gone from the list", () -> !SignedIn.rows(downloaded(downloads)).contains(title + "-1"));
        assertTrue(SignedIn.rows(downloaded(downloads)).contains(title + "-2"));
        // Only the deleted video's file is gone; the other's file under CCDownload stays.
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/CCDownload", title + "-1.mp4").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/CCDownload", title + "-2.mp4").exists());
    }

    /** The course's two videos, downloaded from its player; the download screen on its downloaded tab. */
    private static DownloadActivity downloadBoth(String title) throws Exception {
        MediaPlayActivityForMicroCourse screen = MediaPlayTest.openFromTheList(title);
        // The download button sits in the description fragment's view; the toast confirms both
        // videos were queued.
        tap(screen.descriptionFragment.getView().findViewById(R.id.download_video));
        Screens.waitForToast("已加入下载列表");

        DownloadActivity downloads = Screens.start(DownloadActivity.class);
        // Tapping download_right_rb shows the downloaded tab that the list below is read from.
        tap(downloads, R.id.download_right_rb);
        waitFor("both videos are downloaded", () -> {
            // Services started meanwhile are run on each poll, so queued downloads can proceed
            // between checks.
            Screens.runStartedServices();
            ListView list = downloaded(downloads);
            // The list can be null until its page is shown, hence the check before reading rows.
            return list != null && SignedIn.rows(list).contains(title + "-1") && SignedIn.rows(list).contains(title + "-2");
        });
        return downloads;
    }

    /** The downloaded tab's list, once it shows. */
    private static ListView downloaded(DownloadActivity downloads) {
        ViewGroup content = downloads.findViewById(R.id.download__content);
        // Returns the first child page that is shown, is a ViewGroup and has a ListView as its
        // first child; returns null when no page qualifies.
        for (int i = 0; i < content.getChildCount(); i++) {
            View page = content.getChildAt(i);
            if (page.isShown() && page instanceof ViewGroup && ((ViewGroup) page).getChildAt(0) instanceof ListView) {
                return (ListView) ((ViewGroup) page).getChildAt(0);
            }
        }
        return null;
    }
}
