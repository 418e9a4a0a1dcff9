package com.vallavo.session.activity;

import static com.zennoza.teacher.SignedIn.history;
import static com.zennoza.teacher.SignedIn.settle;
import static com.zennoza.teacher.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.datacache.UserCacheLogger;
import com.vallavo.session.actions.FriendCardAction;
import com.vallavo.session.actions.GuessAction;
import com.vallavo.session.actions.RecommendClassAction;
import com.zennoza.teacher.R;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.HomeworkListActivitiy;
import com.zennoza.teacher.activity.IMClassInfoActivity;
import com.zennoza.teacher.activity.IMClassListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * L3: the teacher chats with a pupil, the chat opened as the topic and profile screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PChatTest {
    private static final String PUPIL = "student_21";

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

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    @Test
    public void textsGoOutAndThePupilsReplyComesIn() throws Exception {
        assertEquals("王小明", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
        int before = list.getAdapter().getCount();
        send("今天的作业做完了吗？");
        send("记得订正错题");
        send("   ");
        settle();
        assertEquals(before + 2, list.getAdapter().getCount());
        assertTrue(texts(list).contains("今天的作业做完了吗？|") && texts(list).contains("记得订正错题|"));
        String kept = history(PUPIL);
        assertTrue(kept.contains("今天的作业做完了吗？") && kept.contains("记得订正错题"));
        assertEquals("   ", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        SignedIn.stub("/im/send", "from", PUPIL, "to", SignedIn.TEACHER, "content", "做完了，马上订正");
        settle();
        assertEquals(before + 3, list.getAdapter().getCount());
        assertTrue(texts(list).contains("做完了，马上订正|"));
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

    @Test
    public void aGuessAndARecommendedClassGoOutAsCardsThatOpen() throws Exception {
        int before = list.getAdapter().getCount();
        action(GuessAction.class);
        settle();
        assertTrue(history(PUPIL).contains("\\\"type\\\":1"));

        action(RecommendClassAction.class);
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        IMClassListActivity classes = SignedIn.started(chat, IMClassListActivity.class);
        ListView classList = (ListView) classes.findViewById(R.id.lsv_class_list);
        assertEquals(3, classList.getAdapter().getCount());
        assertTrue(texts(classList).contains("三年级二班|"));
        classList.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        settle();
        assertTrue(classes.isFinishing());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        settle();
        assertTrue(history(PUPIL).contains("三年级二班"));
        assertEquals(before + 2, list.getAdapter().getCount());
        assertTrue(texts(list).contains("三年级二班|"));

        SignedIn.row(list, before + 1).findViewById(R.id.message_item_content).performClick();
        IMClassInfoActivity info = SignedIn.started(chat, IMClassInfoActivity.class);
        assertEquals("三年级二班", ((TextView) info.findViewById(R.id.tv_class_title)).getText().toString());
    }

    @Test
    public void aPupilsHomeworkCardOpensTheHomeworkList() throws Exception {
        int before = list.getAdapter().getCount();
        SignedIn.stub("/im/send", "from", PUPIL, "to", SignedIn.TEACHER, "msgType", "custom", "attach", "{\"type\":15,\"data\":{}}");
        settle();
        assertEquals(before + 1, list.getAdapter().getCount());
        assertTrue(texts(list).contains("作业已完成|"));
        SignedIn.row(list, before).findViewById(R.id.message_item_content).performClick();
        assertEquals(HomeworkListActivitiy.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertFalse(texts(list).isEmpty());
    }

    @Test
    public void aFriendsCardGoesOutFromTheContactPicker() throws Exception {
        SignedIn.stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_26");
        UserCacheLogger.buildCache();
        int before = list.getAdapter().getCount();
        action(FriendCardAction.class);
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        ContactSelectActivity picker = SignedIn.started(chat, ContactSelectActivity.class);
        ListView friends = (ListView) picker.findViewById(R.id.contact_list_view);
        assertTrue(texts(friends).contains("周甜甜|"));
        friends.performItemClick(null, 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
        assertTrue(history(PUPIL).contains("zhou_tt"));
        assertEquals(before + 1, list.getAdapter().getCount());
    }
}
