/*
 * Delivers pushes through PushAgent.deliverMessage, each a hand-built message, and reads back the
 * notification it posted. push wraps a message type and its payload in a message whose id is "uu"
 * plus the given digits, and looks the notification up under those digits as an integer, so
 * "000101" is found as 101. tapOpens reads the intent saved in a notification's content
 * PendingIntent and checks the screen it names. One test walks through each message type,
 * including the user info updates for joining and leaving a school and a message with no payload
 * that posts nothing. The other checks that an older notification still opens the app after a
 * newer one.
 */
package com.zennoza.teacher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.TopicListActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** M2: each kind of push the app handles shows a notification whose tap opens the screen it names. */
@RunWith(DeviceRunner.class)
public class PushTest {

    private static Notification push(String id, String msgType, String jsonObj) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).deliverMessage("{\"msg_id\":\"uu" + id + "\",\"title\":\"学校通知\",\"extra\":{\"pushType\":\"notification\","
                + "\"msgType\":\"" + msgType + "\",\"jsonObj\":" + com.alibaba.fastjson.JSON.toJSONString(jsonObj) + "}}");
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(id));
    }

    private static Intent tapOpens(Notification n, Class<?> screen) {
        // Robolectric's PendingIntent shadow gives the intent the tap would send, without sending
        // it.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), opens.getComponent().getClassName());
        return opens;
    }

    @Test
    public void eachKindOpensItsScreen() throws Exception {
        // Each test signs up a new teacher on a new phone before any push arrives.
        Flows.newTeacher(Flows.newPhone());
        Context app = RuntimeEnvironment.getApplication();

        // A school takes the teacher in: the user now belongs to it (the main screen then asks the
        // server, which makes the binding), and the tap opens the main screen.
        Notification joined = push("000101", "TeacherForJoinInSchool",
                "{\"id\":1,\"schoolName\":\"阳光实验学校\",\"schoolCode\":1001,\"rank\":1}");
        // The join message shows the message's title as its text, and the user's stored school
        // becomes the one in the payload.
        assertEquals("学校通知", shadowOf(joined).getContentText());
        assertEquals(1, DatabaseController.getUserInfo(app).schoolId);
        assertEquals("阳光实验学校", DatabaseController.getUserInfo(app).schoolName);
        tapOpens(joined, MainActivity.class);

        // For an unbind, the text is the payload's msg, and the stored school id goes back to 0.
        Notification unbound = push("000102", "teacher_unbind_school", "{\"msg\":\"您已被解除与阳光实验学校的绑定\"}");
        assertEquals("您已被解除与阳光实验学校的绑定", shadowOf(unbound).getContentText());
        assertEquals(0, DatabaseController.getUserInfo(app).schoolId);
        tapOpens(unbound, MainActivity.class);

        Notification audit = push("000103", "open_course_audit", "{\"msg\":\"您的公开课已通过审核\"}");
        assertEquals("您的公开课已通过审核", shadowOf(audit).getContentText());
        tapOpens(audit, MainActivity.class);

        Notification question = push("000104", "AQ_NEW_QUESTION", "{}");
        // A new question has an empty payload and gets fixed text; it opens AnswerSquareActivity.
        assertEquals("您收到一个新的求讲", shadowOf(question).getContentText());
        tapOpens(question, AnswerSquareActivity.class);

        Notification urgent = push("000105", "urgent_topic_report", "{\"classes\":[{\"classId\":101,\"subjectName\":\"数学\"}]}");
        assertEquals("您有一个新的学生求助", shadowOf(urgent).getContentText());
        Intent topics = tapOpens(urgent, TopicListActivity.class);
        // The urgent report's intent carries newAddTopic "urgentTopic" and a ClassInfo built from
        // the payload's class 101.
        assertEquals("urgentTopic", topics.getStringExtra("newAddTopic"));
        assertEquals(101, ((ClassInfo) topics.getSerializableExtra("classInfo")).classId);

        // A message without its payload is dropped: no notification.
        Context ctx = app;
        PushAgent.getInstance(ctx).deliverMessage("{\"msg_id\":\"uu000106\",\"extra\":{\"pushType\":\"notification\",\"msgType\":\"AQ_NEW_QUESTION\"}}");
        // Notification id 106 must not exist, because the message above has no jsonObj.
        assertTrue(shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(106) == null);
    }

    @Test
    public void anOlderNotificationStillOpensTheAppAfterANewerOne() throws Exception {
        Flows.newTeacher(Flows.newPhone());
        Notification first = push("000201", "open_course_audit", "{\"msg\":\"您的公开课已通过审核\"}");
        // A second audit push arrives before the first notification is tapped.
        push("000202", "open_course_audit", "{\"msg\":\"您的公开课未通过审核\"}");

        // Earlier started activities are cleared, so the next one read is the start caused by
        // send().
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        first.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
