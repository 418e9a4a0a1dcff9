/*
 * Exercises the teacher's one-to-one chat with a pupil under the device runner. It covers texts
 * both ways, the guess, class, friend-card, location and micro-course actions, the cards a pupil
 * sends, and a full path from a cold start through login and a topic push into the chat. Most
 * tests call open, which signs in and starts the chat from a caller; the push test reaches the
 * chat through the topic screen and hands that screen to opened instead. Replies from the pupil
 * are injected through the stub server, and each outgoing message is checked both as a list row
 * and in the history kept for the pupil.
 */
package com.vallavo.session.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.history;
import static com.zennoza.teacher.SignedIn.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.datacache.UserCacheLogger;
import com.vallavo.session.actions.FriendCardAction;
import com.vallavo.session.actions.GuessAction;
import com.vallavo.session.actions.LocationAction;
import com.vallavo.session.actions.MicLibraryAction;
import com.vallavo.session.actions.RecommendClassAction;
import com.umeng.message.PushAgent;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.GuideActivity;
import com.zennoza.teacher.activity.HomeworkListActivitiy;
import com.zennoza.teacher.activity.IMClassInfoActivity;
import com.zennoza.teacher.activity.IMClassListActivity;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTopicDetailActivity;
import com.zennoza.teacher.activity.LoginActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.activity.SplashActivity;
import com.zennoza.teacher.activity.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * L3: the teacher chats with a pupil, the chat opened as the topic and profile screens open it,
 * and from the app's start through a topic push.
 */
@RunWith(DeviceRunner.class)
public class P2PChatTest {
    /**
     * This is the pupil's account; its number 21 is the pupilId that the push below carries.
     */
    private static final String PUPIL = "student_21";

    private P2PMessageActivity chat;
    private ListView list;

    /** Signed in, the chat with the pupil as the topic and profile screens open it. */
    private void open() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        Activity caller = SignedIn.caller();
        P2PMessageActivity.start(caller, PUPIL);
        opened(caller);
    }

    /**
     * Shared by open and the push test: whichever screen started the chat, this follows to it and
     * keeps its message list.
     */
    private void opened(Activity caller) {
        chat = follow(caller, P2PMessageActivity.class);
        list = (ListView) chat.findViewById(R.id.messageListView);
    }

    private void send(String text) {
        type(chat, R.id.editTextMessage, text);
        tap(chat, R.id.buttonSendMessage);
    }

    private void waitForRows(int count) {
        // The wait is on an exact count, so one row too many times out just as one too few does.
        waitFor(count + " rows in the chat", () -> list.getAdapter().getCount() == count);
    }

    /** The chat's action of this type, tapped in its more-functions grid. */
    static void action(P2PMessageActivity chat, Class<?> type) {
        // Opens the more-functions panel, then looks through the grid's adapter for the first item
        // that is an instance of the given action class.
        tap(chat, R.id.buttonMoreFunction);
        GridView grid = (GridView) chat.findViewById(R.id.actionsGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (type.isInstance(grid.getAdapter().getItem(i))) {
                // Clicks by position with no view, so the grid's listener gets item i.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no item in the grid is of that type.
        throw new AssertionError(type.getSimpleName() + " is not offered");
    }

    /** The screen the action asked for a result from, started, and the request to answer it. */
    private <T extends Activity> T pick(Class<T> screen, Intent[] request) {
        // The array is an out parameter for the request intent; peek leaves the intent queued so
        // follow can still start the screen from it.
        request[0] = shadowOf(chat).peekNextStartedActivityForResult().intent;
        return follow(chat, screen);
    }

    /**
     * From the start: the seeded teacher logs in, a push tells of the pupil's urgent topic, its
     * notification opens the topic, whose chat action opens the chat with the pupil.
     */
    @Test
    public void fromTheStartATopicPushOpensTheTopicWhoseChatActionOpensTheChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignedIn.password(app);
        // Starts from the splash with the seeded password, and lets one second pass so the splash
        // moves on to the guide.
        SplashActivity splash = Screens.start(SplashActivity.class);
        Screens.pass(1000);
        GuideActivity guide = follow(splash, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(4, false);
        // The login button is reached after the guide has jumped to its page 4 without animation.
        tap(guide, R.id.tv_login);
        LoginActivity login = follow(guide, LoginActivity.class);
        type(login, R.id.et_phone_number, SignedIn.PHONE);
        type(login, R.id.et_password, SignedIn.PASSWORD);
        tap(login, R.id.btn_login);
        follow(login, MainActivity.class);

        // The escaped inner JSON of the payload names pupil 21 and topic 31; the notification is
        // then looked up under id 31.
        PushAgent.getInstance(app).deliverMessage("{\"msg_id\":\"uu000031\",\"extra\":{\"pushType\":\"notification\",\"msgType\":"
                + "\"urgent_topic_report\",\"jsonObj\":\"{\\\"pupilId\\\":21,\\\"pupilName\\\":\\\"王小明\\\",\\\"topicId\\\":31}\"}}");
        Notification pushed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(31);
        // Starts the topic screen with the intent saved in the notification's content intent, as a
        // tap on the notification would.
        TopicDetailActivity topic = Screens.start(TopicDetailActivity.class, shadowOf(pushed.contentIntent).getSavedIntent());
        waitFor("the topic", () -> Screens.texts(topic).contains("先通分再相加"));
        assertTrue(Screens.texts(topic).containsAll(java.util.Arrays.asList("王小明", "分数的加法", "3 次")));
        // No dialog may still be showing once the topic has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(topic, R.id.rb_send_message);
        // The chat was started from the topic screen, so it is followed from there.
        opened(topic);
        send("看到你的求助了");
        waitFor("the text in the chat", () -> rows(list).contains("看到你的求助了"));
        assertTrue(history(PUPIL).contains("看到你的求助了"));
    }

    @Test
    public void textsGoOutAndThePupilsReplyComesIn() throws Exception {
        open();
        // The title shows the pupil's name rather than the account id.
        assertEquals("王小明", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
        int before = list.getAdapter().getCount();
        send("今天的作业做完了吗？");
        send("记得订正错题");
        // A message of spaces only is not sent: the count below grows by two, and the spaces stay
        // in the box.
        send("   ");
        waitForRows(before + 2);
        assertTrue(rows(list).containsAll(java.util.Arrays.asList("今天的作业做完了吗？", "记得订正错题")));
        String kept = history(PUPIL);
        assertTrue(kept.contains("今天的作业做完了吗？") && kept.contains("记得订正错题"));
        assertEquals("   ", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        // The stub server delivers a text from the pupil to the teacher, which must show up as a
        // third new row.
        SignedIn.stub("/im/send", "from", PUPIL, "to", SignedIn.TEACHER, "content", "做完了，马上订正");
        waitForRows(before + 3);
        assertTrue(rows(list).contains("做完了，马上订正"));
    }

    @Test
    public void aGuessAndARecommendedClassGoOutAsCardsThatOpen() throws Exception {
        open();
        int before = list.getAdapter().getCount();
        action(chat, GuessAction.class);
        waitForRows(before + 1);
        // The guess is a custom message whose attachment JSON is stored as an escaped string,
        // hence the escaped quotes around type 1.
        assertTrue(history(PUPIL).contains("\\\"type\\\":1"));

        Intent[] request = new Intent[1];
        action(chat, RecommendClassAction.class);
        IMClassListActivity classes = pick(IMClassListActivity.class, request);
        ListView classList = (ListView) classes.findViewById(R.id.lsv_class_list);
        // Waits until the teacher's three classes have loaded from the stub server.
        waitFor("the teacher's classes", () -> classList.getAdapter().getCount() == 3);
        assertTrue(rows(classList).contains("三年级二班"));
        // Picks the class at position 1 and confirms the dialog that follows; the class screen
        // then finishes with its result.
        classList.performItemClick(null, 1, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertTrue(classes.isFinishing());
        Screens.returnTo(chat, classes);
        waitForRows(before + 2);
        assertTrue(history(PUPIL).contains("三年级二班"));
        assertTrue(rows(list).contains("三年级二班"));

        // The class card is the second new row, at index before + 1.
        tap(SignedIn.row(list, before + 1).findViewById(R.id.message_item_content));
        IMClassInfoActivity info = follow(chat, IMClassInfoActivity.class);
        assertTrue(Screens.texts(info).containsAll(java.util.Arrays.asList("三年级二班", "数学", "李老师")));
    }

    @Test
    public void aFriendsCardGoesOutFromTheContactPicker() throws Exception {
        open();
        // Makes student_26 the teacher's friend on the stub server; the user cache is then rebuilt
        // so the picker lists that friend.
        SignedIn.stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_26");
        UserCacheLogger.buildCache();
        int before = list.getAdapter().getCount();
        Intent[] request = new Intent[1];
        action(chat, FriendCardAction.class);
        ContactSelectActivity picker = pick(ContactSelectActivity.class, request);
        ListView friends = (ListView) picker.findViewById(R.id.contact_list_view);
        assertTrue(rows(friends).contains("周甜甜"));
        // The friend is at position 0, and the positive button of the dialog that follows confirms
        // sending the card.
        friends.performItemClick(null, 0, 0);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(picker.isFinishing());
        Screens.returnTo(chat, picker);
        waitForRows(before + 1);
        assertTrue(history(PUPIL).contains("zhou_tt"));
        assertTrue(rows(list).contains("周甜甜"));
        tap(SignedIn.row(list, before).findViewById(R.id.message_item_content));
        // The card opens the student's detail screen for the account that the card carries.
        assertEquals("student_26", follow(chat, IMStudentDetailActivity.class).getIntent().getStringExtra("account"));
    }

    @Test
    public void aPupilsCardsOpenTheirScreens() throws Exception {
        open();
        int before = list.getAdapter().getCount();
        // Two custom messages arrive from the pupil: attachment type 15 shows as a homework card,
        // and type 6 as a topic card with its knowledge point and error count.
        SignedIn.stub("/im/send", "from", PUPIL, "to", SignedIn.TEACHER, "msgType", "custom", "attach", "{\"type\":15,\"data\":{}}");
        SignedIn.stub("/im/send", "from", PUPIL, "to", SignedIn.TEACHER, "msgType", "custom",
                "attach", "{\"type\":6,\"data\":{\"id\":\"31\",\"topicUrl\":\"t31.jpg\",\"knowledgePoint\":\"分数的加法\",\"errorNum\":\"3\"}}");
        waitForRows(before + 2);
        assertTrue(rows(list).containsAll(java.util.Arrays.asList("作业已完成", "分数的加法")));
        tap(SignedIn.row(list, before).findViewById(R.id.message_item_content));
        // For the homework screen, only the started intent is checked; that screen is not created.
        assertEquals(HomeworkListActivitiy.class.getName(), Screens.opened(chat).getComponent().getClassName());

        tap(SignedIn.row(list, before + 1).findViewById(R.id.message_item_content));
        IMTopicDetailActivity topic = follow(chat, IMTopicDetailActivity.class);
        assertTrue(Screens.texts(topic).containsAll(java.util.Arrays.asList("王小明", "分数的加法")));
        // The error count "3" from the card's data reaches the topic detail screen.
        assertEquals("3", ((TextView) topic.findViewById(R.id.tv_error_num)).getText().toString());
    }

    @Test
    public void aLocationAndALibraryMicroCourseGoOutAndShow() throws Exception {
        open();
        int before = list.getAdapter().getCount();
        // where the device is: the host's part, given to its location service
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // Sets the last known GPS fix on the shadowed location service, which the location action
        // reads when it is tapped.
        shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        action(chat, LocationAction.class);
        waitForRows(before + 1);
        // The row shows the latitude and longitude, and a tap on it opens a geo URI with the same
        // pair.
        assertTrue(rows(list).contains("31.23, 121.47"));
        assertTrue(history(PUPIL).contains("\"msgType\":\"location\""));
        tap(SignedIn.row(list, before).findViewById(R.id.message_item_content));
        assertTrue(Screens.opened(chat).getData().toString().startsWith("geo:31.23,121.47"));

        Intent[] request = new Intent[1];
        action(chat, MicLibraryAction.class);
        MicroCourseLibraryActivity left = pick(MicroCourseLibraryActivity.class, request);
        // backed out of without a choice: nothing goes out
        tap(left, R.id.btn_back);
        assertTrue(left.isFinishing());
        Screens.returnTo(chat, left);
        // The same request array is reused; the count staying at before + 1 shows that the empty
        // result added no row.
        assertEquals(before + 1, list.getAdapter().getCount());
        action(chat, MicLibraryAction.class);
        MicroCourseLibraryActivity library = pick(MicroCourseLibraryActivity.class, request);
        ListView courses = (ListView) library.findViewById(R.id.micro_course_listview);
        waitFor("the school's micro-courses", () -> courses.getAdapter().getCount() == 3);
        assertTrue(rows(courses).containsAll(java.util.Arrays.asList("看图写话的三步", "王老师")));
        // The course at position 1 is chosen and confirmed; the row and the history below must
        // carry that course's title, not the one named in the list check above.
        courses.performItemClick(null, 1, 1);
        tap(library, R.id.btn_common);
        assertTrue(library.isFinishing());
        Screens.returnTo(chat, library);
        waitForRows(before + 2);
        assertTrue(rows(list).contains("形近字辨析"));
        assertTrue(history(PUPIL).contains("形近字辨析"));
    }
}
