/*
 * Seeds two pupils' mistake topics for class 102 on the stub server, then, as the signed-in
 * teacher, goes from the me tab's class list to that class's new topics and narrows them to one
 * knowledge point. The knowledge-point screen is started by hand from the intent the topic list
 * sent, and its result is returned to that intent, so the filter reaches the list the same way a
 * real result would. The test ends by checking that the screen and the server's own class filter
 * agree on a single topic.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** F2: a class's new topics from the me tab's class list, narrowed to one knowledge point. */
@RunWith(DeviceRunner.class)
public class ClassTopicListTest {

    private static void upload(int pupil, String topicUrl, String point) throws Exception {
        // Sends one topic as JSON in the "params" field. Answer A, subject math, teacher 11 and
        // class 102 are fixed; only the pupil, topic url and knowledge point change between calls.
        stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"" + topicUrl + "\","
                + "\"textanswer\":\"A\",\"knowledgepoint\":\"" + point + "\",\"subjecttype\":\"math\",\"userid\":" + pupil + ",\"teacherId\":11,\"classId\":102}}");
    }

    @Test
    public void todaysTopicsOfAClassOnAKnowledgePoint() throws Exception {
        // Today's mistakes of the pupils of 三年级二班 (23 and 24).
        upload(23, "t21", "长方形的面积");
        upload(24, "t22", "分数的加法");
        // Sign-in comes after the uploads, so the topics already exist when the screens first
        // load.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        MeTabTest.tapText(MeTabTest.open(main).getView(), main.getString(R.string.class_manage_title));
        MyClassListActivity classes = follow(main, MyClassListActivity.class);
        ListView rows = classes.findViewById(R.id.lv_my_class);
        View[] card = new View[1];
        // The class list's rows are scanned on every poll until one title contains 三年级二班. The
        // one-element array carries the matched row out of the lambda.
        waitFor("the card of 三年级二班", () -> {
            Screens.texts(classes);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.tv_middle_class_title);
                if (name != null && name.getText().toString().contains("三年级二班")) {
                    card[0] = rows.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        tap(card[0].findViewById(R.id.ll_bottom_new_add_topic));
        TopicListActivity topics = follow(classes, TopicListActivity.class);
        ListView list = topics.findViewById(R.id.lsv_topic_list);
        // One topic per upload, so the list must hold exactly two.
        waitFor("today's two topics", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        tap(topics, R.id.class_detail_all_knowledge_tv);
        android.content.Intent pick = Screens.opened(topics);
        // Started by hand from the intent the topic list sent, so its result can later be returned
        // against that same intent.
        KnowledgeListActivity points = Screens.start(KnowledgeListActivity.class, pick);
        ListView names = points.findViewById(R.id.lsv_select_subject);
        waitFor("the class's knowledge points", () -> names.getAdapter() != null && names.getAdapter().getCount() == 2);
        // Only the 长方形的面积 row is clicked; the other point stays unselected.
        for (int i = 0; i < 2; i++) {
            View row = SignedIn.row(names, i);
            if ("长方形的面积".equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
                names.performItemClick(row, i, i);
            }
        }
        tap(points, R.id.btn_common);
        // Returning the picker's result narrows the topic list from two rows to one.
        shadowOf(topics).receiveResult(pick, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        waitFor("one topic on it", () -> list.getAdapter().getCount() == 1);
        assertTrue(SignedIn.rows(list).toString(), SignedIn.rows(list).contains("长方形的面积"));
        // The server's own filter, for today's topics of class 102 on that point, must also return
        // exactly one record.
        assertEquals(1, com.alibaba.fastjson.JSON.parseObject(stub("/LoginServer/px.json", "dataType", "topic_filter_by_class", "class_id", "102",
                "knowledges", "长方形的面积", "is_today", "1")).getJSONArray("data").size());
    }
}
