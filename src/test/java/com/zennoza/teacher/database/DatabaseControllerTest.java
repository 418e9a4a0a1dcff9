/*
 * Tests DatabaseController's local store through the ApplicationProvider content provider. The
 * user table keeps one signed-in user, and replace, update and clear act on that row. Micro-course
 * rows are inserted once per course code, listed as drafts, non-drafts or not yet synchronized,
 * and get video ids added by upload id. Course listings are asynchronous and arrive through a
 * callback, so the query helper blocks on a latch until the callback runs.
 */
package com.zennoza.teacher.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The local store: the one signed-in user row, and micro-course drafts, uploads and videos. Runs
 * with the manifest's ClientApplication, which ApplicationProvider registers itself with.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DatabaseControllerTest {

    private Context context;

    @Before
    public void openStore() {
        // TestServer is started before each test, and the content provider is registered under the
        // authority DatabaseController's calls are expected to use.
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ApplicationProvider.class, "com.zennoza.database.settings");
    }

    @Test
    public void keepsOnlyTheLastSignedInUser() {
        assertNull(DatabaseController.getUserInfo(context));
        // Each replace reports one row; after the second, only user 8 is read back.
        assertEquals(1, DatabaseController.replaceUserInfo(context, user(7, "first")));
        assertEquals(1, DatabaseController.replaceUserInfo(context, user(8, "second")));
        UserInfo stored = DatabaseController.getUserInfo(context);
        assertEquals(8, stored.userId);
        assertEquals("second", stored.userName);
        // Updating user 7 fails because the stored row now holds user 8.
        assertFalse(DatabaseController.updateUserInfo(context, user(7, "first")));

        stored.realName = "王老师";
        assertTrue(DatabaseController.updateUserInfo(context, stored));
        assertEquals("王老师", DatabaseController.getUserInfo(context).realName);
        // After clear, getUserInfo returns null again, as it did on the empty store at the start.
        assertTrue(DatabaseController.clearUserInfo(context));
        assertNull(DatabaseController.getUserInfo(context));
    }

    @Test
    public void separatesDraftsFromUploadsAndFillsVideoSlots() throws Exception {
        assertTrue(DatabaseController.insertMicroCourse(context, course("draft", 1, "up-1")));
        // Inserting the same course code a second time is refused.
        assertFalse(DatabaseController.insertMicroCourse(context, course("draft", 1, "up-1")));
        assertTrue(DatabaseController.insertMicroCourse(context, course("made", 0, "up-2")));

        assertEquals("[draft]", codes(query(true)));
        assertEquals("[made]", codes(query(false)));
        // The unsynchronized listing leaves out the draft, so only made appears.
        assertEquals("[made]", codes(query(null)));
        assertTrue(DatabaseController.markMicroCourseSynchronized(context, "made"));
        // Once made is marked synchronized, the callback delivers null, not an empty list.
        assertNull(query(null));

        assertTrue(DatabaseController.updateMicroVideo(context, "up-2", "v1", 0));
        // Slots 0 and 2 are filled and slot 1 left empty. The stored ids read back as v1,v3, with
        // no gap for the empty slot.
        assertTrue(DatabaseController.updateMicroVideo(context, "up-2", "v3", 2));
        // An upload id with no course row updates nothing and returns false.
        assertFalse(DatabaseController.updateMicroVideo(context, "up-9", "v1", 0));
        MicroCourseInfo made = DatabaseController.getMicroCourseByUploadId(context, "up-2");
        assertEquals("v1,v3", made.videoIds);
        assertEquals(1, made.isSynchronized);
        assertEquals("made", made.courseCode);
    }

    private static UserInfo user(int id, String name) {
        UserInfo user = new UserInfo();
        user.userId = id;
        user.userName = name;
        return user;
    }

    private static MicroCourseInfo course(String code, int draft, String uploadId) {
        MicroCourseInfo course = new MicroCourseInfo();
        course.courseCode = code;
        // userId 5 matches the "5" that query passes, so every course made here is listed.
        course.userId = 5;
        course.isDraft = draft;
        course.uploadId = uploadId;
        return course;
    }

    /** draft true/false: the draft filter; null: the courses not yet synchronized. */
    private List<MicroCourseInfo> query(Boolean draft) throws InterruptedException {
        // The callback may run on another thread, so its list is put in this holder and the latch
        // marks that it arrived.
        final List<List<MicroCourseInfo>> result = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        MicroCourseInfoCallback callback = courses -> {
            result.add(courses);
            done.countDown();
        };
        if (draft == null) {
            DatabaseController.getInstance().queryMicroCourses(context, "5", callback);
        } else {
            DatabaseController.getInstance().queryMicroCoursesFiltered(context, "5", callback, draft);
        }
        // Fails the test if the callback has not run within five seconds. Only the first delivery
        // is used.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get(0);
    }

    private static String codes(List<MicroCourseInfo> courses) {
        List<String> codes = new ArrayList<>();
        for (MicroCourseInfo course : courses) {
            codes.add(course.courseCode);
        }
        return codes.toString();
    }
}
