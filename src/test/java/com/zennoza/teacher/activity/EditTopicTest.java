/*
 * Changes a pupil's stored mistake from the edit screen. Each test seeds a topic for pupil 22 on
 * the stub server, then openEdit walks from the home tab's pupil menu to her new topics, the topic
 * showing the given point, its detail and its edit screen. After saving, hersWhere finds the
 * server's copy by a field value. Tests cover replacing the knowledge points and rotating two
 * photos quickly, one after the other.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** F4: a pupil's mistake opened from her new topics and given other knowledge points. */
@RunWith(DeviceRunner.class)
public class EditTopicTest {

    /** The knowledge points the edit screen shows, comma-joined. */
    private static String shownPoints(EditTopicActivity edit) {
        android.view.ViewGroup group = edit.findViewById(R.id.autolineradiogroup);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // A comma goes before every point but the first, so one point gives just its name and
            // two give "a,b".
            out.append(i > 0 ? "," : "").append(((android.widget.TextView) group.getChildAt(i).findViewById(R.id.tag_content)).getText());
        }
        return out.toString();
    }

    /** Signed in as the teacher: 赵小红's new topics, the one with the given point, its edit screen. */
    private static EditTopicActivity openEdit(String point) throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        ListView menu = TopicListsTest.pupilMenu(main, "赵小红");
        // Position 0 in the pupil's menu is her new topics.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ViewNewTopicActivity fresh = follow(main, ViewNewTopicActivity.class);
        // The topics load asynchronously; the test waits until the point's text is on screen
        // before tapping it.
        waitFor("her topics", () -> Screens.texts(fresh).contains(point));
        tap(Screens.child((RecyclerView) fresh.findViewById(R.id.recycleView), point));
        TopicDetailActivity detail = follow(fresh, TopicDetailActivity.class);
        // This detail button is what leads to the edit screen.
        tap(detail, R.id.rb_send_study_plan);
        return follow(detail, EditTopicActivity.class);
    }

    /** 赵小红's maths topic, as the server holds it, whose field has the given value. */
    private static com.alibaba.fastjson.JSONObject hersWhere(String field, String value) throws Exception {
        // Pupil 22's maths topics are read straight from the stub server.
        String hers = stub("/LoginServer/px.json", "dataType", "find_questions_by_student", "student_id", "22", "subject_type", "math");
        com.alibaba.fastjson.JSONArray list = com.alibaba.fastjson.JSON.parseObject(hers).getJSONArray("data");
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(field))) {
                return list.getJSONObject(i);
            }
        }
        // No match fails with the full server response as the message.
        throw new AssertionError(hers);
    }

    @Test
    public void theKnowledgePointsOfAMistakeAreChanged() throws Exception {
        // Seeds one topic with photo t5 and a single point, so the edit screen starts with a known
        // value.
        stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"t5\","
                + "\"textanswer\":\"20\",\"knowledgepoint\":\"长方形的周长\",\"subjecttype\":\"math\",\"userid\":22,\"teacherId\":11,\"classId\":101}}");
        EditTopicActivity edit = openEdit("长方形的周长");
        assertEquals("长方形的周长", shownPoints(edit));

        tap(edit, R.id.knowledge);
        // Picking one point replaces the old one instead of adding to it, as the next assert
        // shows.
        Flows.pickPoints(edit, 1);
        assertEquals("分数的加法", shownPoints(edit));

        tap(edit, R.id.toolbar_confirm);
        waitForToast("更新成功");
        assertEquals("分数的加法", hersWhere("topicUrl", "t5").getString("knowledgePoint"));
    }

    @Test
    public void twoPhotosTurnedInOneSecondAreBothKept() throws Exception {
        // Seeds a topic with two photos, hw41 and hw42, so the edit screen shows two items.
        stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"hw41,hw42\","
                + "\"textanswer\":\"18\",\"knowledgepoint\":\"正方形的周长\",\"subjecttype\":\"math\",\"userid\":22,\"teacherId\":11,\"classId\":101}}");
        EditTopicActivity edit = openEdit("正方形的周长");
        RecyclerView photos = edit.findViewById(R.id.recycleview);
        // The photos load asynchronously; rotation is tapped only once both rows exist.
        waitFor("both photos", () -> photos.getChildCount() == 2);

        // Both photos turned a quarter, one right after the other.
        View first = photos.getChildAt(0).findViewById(R.id.item_anser_topic_rotation);
        View second = photos.getChildAt(1).findViewById(R.id.item_anser_topic_rotation);
        tap(first);
        tap(second);
        tap(edit, R.id.toolbar_confirm);
        waitForToast("更新成功");
        String[] urls = hersWhere("knowledgePoint", "正方形的周长").getString("topicUrl").split(",");
        assertEquals(2, urls.length);
        // Both photos must be saved under new ids that differ from each other: if one overwrote
        // the other, or either kept its old id, this fails.
        assertTrue(String.join(",", urls), !urls[0].equals(urls[1]) && !urls[0].equals("hw41") && !urls[1].equals("hw42"));
    }
}
