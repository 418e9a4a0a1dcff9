/*
 * Tests the contacts screen against a stub server seeded in setUp with three friends: student_25,
 * student_26 and teacher_12. The screen's single ListView shows function rows, then letter
 * headers, then friends. The teacher and pupil filters refill that same list and change the title,
 * and back returns to the full list. Other tests unbind a friend through the row's head view and
 * use the search screen. The last test builds the activity by hand so it can destroy it, then
 * reads the reminder manager's listeners by reflection to check none still points at the closed
 * screen.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.indexOf;
import static com.zennoza.teacher.SignedIn.rows;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.vallavo.reminder.ReminderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * L1: the contacts (friends in letter sections under the function rows, the teacher and pupil
 * filters, search) and L2's unbinding of a friend from the contacts.
 */
@RunWith(DeviceRunner.class)
public class ContactsTest {
    /**
     * Started fresh for each test in setUp, after the friends exist on the server.
     */
    private ContactActivity contacts;
    /**
     * The one list all tests read; filtering refills it rather than opening another screen.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The friends are added on the server before sign-in and before the screen starts, so its
        // first load already includes all three.
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_25");
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_26");
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "teacher_12");
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        contacts = Screens.start(ContactActivity.class);
        list = (ListView) contacts.findViewById(R.id.contact_list_view);
    }

    /**
     * The title is how the tests tell the full contacts from the teacher or pupil filter, since
     * all three use the same list.
     */
    private String title() {
        return ((TextView) contacts.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void friendsShowInSectionsAndTheFiltersKeepTeachersOrPupils() {
        waitFor("the friends", () -> rows(list).containsAll(Arrays.asList("孙乐凯", "周甜甜", "王老师")));
        // Function rows and letter headers share the list with friends, and a header comes before
        // the friends under it, as the next line checks.
        assertTrue(rows(list).containsAll(Arrays.asList("好友请求", "讨论组", "老师", "学生", "S", "W", "Z")));
        assertTrue(rows(list).indexOf("S") < rows(list).indexOf("孙乐凯"));

        // The list reacts to the position alone, so no view or id is passed.
        list.performItemClick(null, indexOf(list, "老师"), 0);
        assertEquals("我的老师", title());
        assertTrue(rows(list).contains("王老师"));
        assertFalse(rows(list).contains("孙乐凯"));
        assertFalse(rows(list).contains("讨论组"));

        // Back from a filter returns to the full contacts instead of closing the screen.
        contacts.onBackPressed();
        assertEquals("通讯录", title());
        list.performItemClick(null, indexOf(list, "讨论组"), 0);
        assertEquals(TeamListActivity.class.getName(), Screens.opened(contacts).getComponent().getClassName());
        list.performItemClick(null, indexOf(list, "学生"), 0);
        assertEquals("我的学生", title());
        assertTrue(rows(list).containsAll(Arrays.asList("孙乐凯", "周甜甜")));
        assertFalse(rows(list).contains("王老师"));
        list.performItemClick(null, indexOf(list, "孙乐凯"), 0);
        // A pupil's row opens a screen whose "account" extra is that friend's server account.
        assertEquals("student_25", Screens.opened(contacts).getStringExtra("account"));
    }

    @Test
    public void aFriendUnboundFromTheContactsIsGoneThereAndOnTheServer() throws Exception {
        waitFor("the friends", () -> rows(list).contains("周甜甜"));
        // The unbind dialog is opened from the head view of the row, not by clicking the row
        // itself.
        list.getAdapter().getView(indexOf(list, "周甜甜"), null, list).findViewById(R.id.contacts_item_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected message includes its leading space, exactly as the dialog shows it.
        assertEquals(" 确定要解除与此好友的绑定吗?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        tap(dialog.findViewById(R.id.button1));
        waitFor("the friend gone", () -> !rows(list).contains("周甜甜"));
        assertTrue(rows(list).contains("孙乐凯"));
        // The friend must also be gone from the server's friend list for the teacher, not only
        // from the screen.
        assertFalse(stub("/im/friends", "accid", SignedIn.TEACHER).contains("student_26"));
    }

    @Test
    public void theSearchRowFindsPupilsAndTeachersWhoseProfilesOpen() {
        // Position 0 is the search row above every other row.
        list.performItemClick(null, 0, 0);
        SearchContactActivity search = follow(contacts, SearchContactActivity.class);
        tap(search, R.id.btn_search);
        Screens.waitForToast("请输入用户名或手机号");

        ListView found = (ListView) search.findViewById(R.id.contact_list_view);
        type(search, R.id.et_search, "王");
        tap(search, R.id.btn_search);
        waitFor("the users found", () -> rows(found).containsAll(Arrays.asList("王小明", "王老师")));
        // Searching one character returns only the users whose names contain it.
        assertFalse(rows(found).contains("孙乐凯"));

        found.performItemClick(null, indexOf(found, "王小明"), 0);
        assertEquals("student_21", Screens.opened(search).getStringExtra("account"));

        type(search, R.id.et_search, "没有这个人");
        tap(search, R.id.btn_search);
        // A query with no match shows the empty tip.
        waitFor("the empty tip", () -> search.findViewById(R.id.search_empty_tip).isShown());
    }

    @Test
    public void aClosedContactsScreenLeavesNoFriendRequestBadgeListenerBehind() {
        // Built through a controller instead of Screens.start so the test can pause, stop and
        // destroy this one instance.
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity closing = screen.get();
        ListView rows = closing.findViewById(R.id.contact_list_view);
        waitFor("the friends", () -> rows(rows).contains("王老师"));
        // Opening a filter and going back rebuilds the rows, including the friend-request row,
        // whose holder is what a ContactReminderListener keeps.
        rows.performItemClick(null, indexOf(rows, "老师"), 0);
        closing.onBackPressed();
        waitFor("the friend-request row again", () -> rows(rows).contains("好友请求"));
        screen.pause().stop().destroy();

        // The listener list is private to the reminder manager, so it is read by reflection.
        List<ReminderManager.ReminderListener> listeners = ReflectionHelpers.getField(ReminderManager.getInstance(), "listeners");
        for (ReminderManager.ReminderListener listener : listeners) {
            // Listeners from other screens may remain; only one whose holder's view belongs to the
            // destroyed screen fails the test.
            assertFalse(listener instanceof ContactReminderListener
                    && ((ContactReminderListener) listener).holder.getItemView().getContext() == closing);
        }
    }
}
