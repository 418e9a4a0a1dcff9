/*
 * Covers a pupil's wrong-answer topics as a teacher sees them. Each test seeds uploads on the
 * server, then reaches the topics from the pupil's name on the home tab's class card through
 * pupilMenu, or from the class page. The tests check the new-topic list, adding a topic to the
 * class topic library, and printing chosen topics. They also check copying a topic to a classmate
 * picked per class, the pupils sharing a knowledge point, a topic's related micro-courses, and
 * sending a library course to the topic's pupil. Each screen action is confirmed by reading server
 * state back through stub requests.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.HomePageClassListTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** F2, F3 and F5: a pupil's new mistakes from his card, one of them put in the topic library, the class's library. */
@RunWith(DeviceRunner.class)
public class TopicListsTest {

    /** The home tab with the pupil's menu (new topics, add, teacher's topics) open on his card. */
    static ListView pupilMenu(MainActivity main, String pupil) {
        // Finds the class card, then taps the row in the card's RecyclerView whose name matches;
        // only children already laid out are scanned, so a pupil not laid out is never tapped.
        TextView card = HomePageClassListTest.classCard(main, "数学/三年级一班");
        RecyclerView pupils = ((View) card.getParent()).findViewById(R.id.recycleview);
        for (int i = 0; i < pupils.getChildCount(); i++) {
            if (pupil.equals(((TextView) pupils.getChildAt(i).findViewById(R.id.student_name)).getText().toString())) {
                tap(pupils.getChildAt(i));
            }
        }
        // The popup cannot be reached from the view tree, so the fragment's itemPopup field is
        // read by reflection; the tests open row 0 for new topics and row 2 for the teacher's own
        // topics.
        PopupWindow menu = ReflectionHelpers.getField(main.getFragmentManager().findFragmentById(R.id.fl_main_content), "itemPopup");
        return menu.getContentView().findViewById(R.id.listview);
    }

    @Test
    public void aNewMistakeGoesToTheClassTopicLibrary() throws Exception {
        // A second mistake of 王小明, recorded earlier today by his teacher.
        stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"t1,t2\","
                + "\"textanswer\":\"C\",\"knowledgepoint\":\"长方形的周长\",\"subjecttype\":\"math\",\"userid\":21,\"teacherId\":11,\"classId\":101}}");
        // The seeded upload names user 21, teacher 11 and class 101, the same ids the library
        // query below uses.
        HomePageClassListTest.signedInTeacher();
        MainActivity main = Screens.start(MainActivity.class);
        ListView menu = pupilMenu(main, "王小明");
        // performItemClick gets a freshly built row 0 view together with position 0.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ViewNewTopicActivity fresh = follow(main, ViewNewTopicActivity.class);
        RecyclerView topics = fresh.findViewById(R.id.recycleView);
        // At least two topics are expected: the one seeded above plus one already on record, each
        // checked by its knowledge point.
        waitFor("his two topics", () -> topics.getAdapter() != null && topics.getAdapter().getItemCount() >= 2);
        List<String> shown = Screens.texts(fresh);
        assertTrue(shown.toString(), shown.contains("长方形的周长") && shown.contains("分数的加法"));

        // F3: the new one, put in the topic library.
        View row = Screens.child(topics, "长方形的周长");
        // The row is found by its knowledge-point text, and tapping it opens that topic's detail.
        tap(row);
        TopicDetailActivity detail = follow(fresh, TopicDetailActivity.class);
        tap(detail, R.id.txt_add_will);
        waitForToast("已加入题库");
        // The class library for teacher 11 and class 101 is queried so that the add is shown
        // stored on the server, not just toasted.
        String library = stub("/LoginServer/px.json", "dataType", "teacher_get_spoken_byclass", "teacherId", "11", "classId", "101");
        assertTrue(library, library.contains("长方形的周长"));

        // F5: the class page's topic library; the topic chosen for printing.
        tap(HomePageClassListTest.classCard(main, "数学/三年级一班"));
        // The class card tapped on the same main screen opens the class page, whose topic-library
        // entry leads to the shelf.
        ClassDetailActivityNew page = follow(main, ClassDetailActivityNew.class);
        tap(page, R.id.class_detail_more_to_speak_ll);
        TopicLibraryActivity shelf = follow(page, TopicLibraryActivity.class);
        RecyclerView chosen = shelf.findViewById(R.id.recycleview_topic);
        // Exactly one topic is in this class's library at this point: the one just added.
        waitFor("the library's topic", () -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(shelf).contains("长方形的周长"));
        // confirm turns on choosing, and printing with nothing chosen only raises the no-topic
        // toast.
        tap(shelf, R.id.confirm);
        tap(shelf, R.id.print_confirm);
        waitForToast(shelf.getString(R.string.print_no_topic));
        Screens.texts(shelf);
        tap(chosen.getChildAt(0));
        tap(shelf, R.id.print_confirm);
        android.content.Intent print = Screens.opened(shelf);
        // The extras are read as one string; the ids run from after topicIds= up to the first
        // character that is neither a digit nor a comma, so a tail such as topicIds=57,58} gives
        // 57,58.
        String url = print.getExtras().toString();
        assertTrue(url, url.contains("print.html?topicIds="));
        String ids = url.substring(url.indexOf("topicIds=") + 9).replaceAll("[^0-9,].*", "");
        // The print page for those ids must reference both pictures of the seeded topic, t1 and
        // t2.
        String sheet = stub("/LoginServer/resources/topic/print.html?topicIds=" + ids);
        assertTrue(sheet, sheet.contains("downloadServlet/t1") && sheet.contains("downloadServlet/t2"));
    }

    /** F5: a topic below the first row of the class's library, chosen alone, is the one printed. */
    @Test
    public void theTopicChosenBelowTheFirstIsPrinted() throws Exception {
        for (String point : new String[] {"三角形的面积", "梯形的面积"}) {
            // Each upload's result is its new topic id, which topic_Tospoken then receives, so the
            // library holds at least these two.
            String made = stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"t5\","
                    + "\"textanswer\":\"6\",\"knowledgepoint\":\"" + point + "\",\"subjecttype\":\"math\",\"userid\":21,\"teacherId\":11,\"classId\":101}}");
            stub("/LoginServer/px.json", "dataType", "topic_Tospoken", "teacherId", "11",
                    "topicId", com.alibaba.fastjson.JSON.parseObject(made).getString("result"));
        }
        HomePageClassListTest.signedInTeacher();
        MainActivity main = Screens.start(MainActivity.class);
        tap(HomePageClassListTest.classCard(main, "数学/三年级一班"));
        ClassDetailActivityNew page = follow(main, ClassDetailActivityNew.class);
        tap(page, R.id.class_detail_more_to_speak_ll);
        TopicLibraryActivity shelf = follow(page, TopicLibraryActivity.class);
        RecyclerView chosen = shelf.findViewById(R.id.recycleview_topic);
        // The wait needs at least two rows because row 1 is the one chosen below.
        waitFor("the library's topics", () -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() >= 2);
        tap(shelf, R.id.confirm);
        Screens.texts(shelf);
        // The second visible row's texts are matched against each library entry's knowledgePoint
        // to find which topicId it shows, so the expected id does not depend on the server's
        // order.
        List<String> second = Screens.texts(chosen.getChildAt(1));
        String id = null;
        String library = stub("/LoginServer/px.json", "dataType", "teacher_get_spoken_byclass", "teacherId", "11", "classId", "101");
        for (Object topic : com.alibaba.fastjson.JSON.parseObject(library).getJSONArray("data")) {
            if (second.contains(((com.alibaba.fastjson.JSONObject) topic).getString("knowledgePoint"))) {
                id = ((com.alibaba.fastjson.JSONObject) topic).getString("topicId");
            }
        }
        tap(chosen.getChildAt(1));
        tap(shelf, R.id.print_confirm);
        // The URL must end with that single id, so choosing a row below the first prints that
        // topic alone.
        String url = Screens.opened(shelf).getStringExtra("loadUrl");
        assertTrue(url + " prints " + id, id != null && url.endsWith("print.html?topicIds=" + id));
    }

    /** F2 and F3: the teacher's own topics of a pupil, one copied to a classmate chosen in the class list, who then has it wrong too. */
    @Test
    public void aTeachersTopicIsCopiedToAClassmate() throws Exception {
        stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"t3\","
                + "\"textanswer\":\"12\",\"knowledgepoint\":\"分数的减法\",\"subjecttype\":\"math\",\"userid\":21,\"teacherId\":11,\"classId\":101}}");
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        ListView menu = pupilMenu(main, "王小明");
        // Row 2 of the pupil menu opens the topics the teacher recorded for this pupil.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        ViewTeacherTopicActivity own = follow(main, ViewTeacherTopicActivity.class);
        RecyclerView topics = own.findViewById(R.id.recycleView);
        waitFor("his teacher's topics", () -> topics.getAdapter() != null && topics.getAdapter().getItemCount() >= 1);
        assertTrue(Screens.texts(own).contains("分数的减法"));
        tap(topics.getChildAt(0));
        TopicDetailActivity detail = follow(own, TopicDetailActivity.class);
        // The detail counts as loaded once its knowledge point is shown.
        waitFor("the topic's pupils", () -> Screens.texts(detail).contains("分数的减法"));

        tap(detail, R.id.sync_to_other_student);
        SelectStudentActivity picker = follow(detail, SelectStudentActivity.class);
        ExpandableListView classes = picker.findViewById(R.id.elv_select_student);
        // The first class must carry both its pupils before it is expanded and its children read.
        waitFor("the classes and their pupils", () -> classes.getExpandableListAdapter().getGroupCount() >= 1
                && classes.getExpandableListAdapter().getChildrenCount(0) == 2);
        classes.expandGroup(0);
        for (int child = 0; child < 2; child++) {
            // Each child's packed position is mapped to its flat position, the index the adapter
            // and performItemClick use once the group is expanded.
            int flat = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
            View row = classes.getAdapter().getView(flat, null, classes);
            if (Screens.texts(row).contains("赵小红")) {
                classes.performItemClick(row, flat, flat);
            }
        }
        tap(picker, R.id.btn_common);
        Screens.returnTo(detail, picker);
        // The copy is confirmed by the success toast after returning from the picker, then by
        // pupil 22's math questions on the server.
        waitForToast(detail.getString(R.string.sync_success));
        String hers = stub("/LoginServer/px.json", "dataType", "find_questions_by_student", "student_id", "22", "subject_type", "math");
        assertTrue(hers, hers.contains("分数的减法"));

        // Who got it wrong: the pupils of his grade with a topic on the same knowledge point.
        tap(detail, R.id.rl_simility_topic);
        // The similar-topic screen lists pupils with a topic on the same knowledge point, which
        // after the copy means exactly two.
        SimilarTopicStuActivity who = follow(detail, SimilarTopicStuActivity.class);
        RecyclerView pupils = who.findViewById(R.id.recycler_view);
        waitFor("the two pupils", () -> pupils.getAdapter() != null && pupils.getAdapter().getItemCount() == 2);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Each row is created and bound by hand from the adapter, so both names are read even
            // if not laid out; the set ignores their order.
            RecyclerView.ViewHolder row = pupils.getAdapter().createViewHolder(pupils, pupils.getAdapter().getItemViewType(i));
            pupils.getAdapter().bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tv_stu_name)).getText().toString());
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("王小明", "赵小红")));
    }

    /** F3: the micro-courses on a topic's knowledge point, and those sent to the pupil about it. */
    @Test
    public void theMicroCoursesOfATopicAreListed() throws Exception {
        String made = stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"t7\","
                + "\"textanswer\":\"0.5\",\"knowledgepoint\":\"小数的意义\",\"subjecttype\":\"math\",\"userid\":21,\"teacherId\":11,\"classId\":101}}");
        // The upload's result is the new topic id, which the first course carries along with
        // receiver 21.
        String topicId = com.alibaba.fastjson.JSON.parseObject(made).getString("result");
        stub("/LoginServer/px.json", "dataType", "course_add_and_push", "user_id", "11", "course_code", "c11-t7-a", "title", "小数的意义讲解",
                "knowledge_point", "小数的意义", "subject_name", "数学", "receiver_ids", "21", "topic_id", topicId);
        // The second course shares the knowledge point but names no receiver or topic, yet both
        // are expected among the related courses.
        stub("/LoginServer/px.json", "dataType", "course_add_and_push", "user_id", "11", "course_code", "c11-t7-b", "title", "小数的读法",
                "knowledge_point", "小数的意义", "subject_name", "数学");
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        ListView menu = pupilMenu(main, "王小明");
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ViewNewTopicActivity fresh = follow(main, ViewNewTopicActivity.class);
        RecyclerView topics = fresh.findViewById(R.id.recycleView);
        waitFor("the new topic", () -> Screens.texts(fresh).contains("小数的意义"));
        tap(Screens.child(topics, "小数的意义"));
        TopicDetailActivity detail = follow(fresh, TopicDetailActivity.class);
        TextView related = detail.findViewById(R.id.tv_related_number);
        // The related count must read 2, covering both courses seeded above.
        waitFor("two related micro-courses", () -> "2".equals(related.getText().toString()));
        tap(detail, R.id.rl_related_mic_number);
        MicroCourseListActivity courses = follow(detail, MicroCourseListActivity.class);
        RecyclerView list = courses.findViewById(R.id.recycler_view);
        // The list screen's adapter is expected to hold exactly the two seeded courses, read back
        // by title.
        waitFor("two micro-courses", () -> list.getAdapter().getItemCount() == 2);
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            seen.add(((TextView) row.itemView.findViewById(R.id.mic_title)).getText().toString());
        }
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("小数的意义讲解", "小数的读法")));
    }

    /** F2: a pupil's new topic, sent a course picked from the library: the confirm screen names him. */
    @Test
    public void aCourseFromTheLibraryGoesToThePupilOfTheTopic() throws Exception {
        stub("/LoginServer/appServlet", "params", "{\"dataType\":\"teacherUploadTopic\",\"topicInfo\":{\"topicurl\":\"t8\","
                + "\"textanswer\":\"3\",\"knowledgepoint\":\"分数的比较\",\"subjecttype\":\"math\",\"userid\":21,\"teacherId\":11,\"classId\":101}}");
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        ListView menu = pupilMenu(main, "王小明");
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ViewNewTopicActivity fresh = follow(main, ViewNewTopicActivity.class);
        RecyclerView topics = fresh.findViewById(R.id.recycleView);
        waitFor("the new topic", () -> Screens.texts(fresh).contains("分数的比较"));
        // The publish button inside the topic's row opens a bottom dialog, and its row 2 leads to
        // the micro-course library.
        tap(Screens.child(topics, "分数的比较").findViewById(R.id.item_topic_common_publish));
        ListView choices = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        MicroCourseLibraryActivity library = follow(fresh, MicroCourseLibraryActivity.class);
        ListView courses = library.findViewById(R.id.micro_course_listview);
        waitFor("the school's courses", () -> courses.getAdapter() != null && SignedIn.rows(courses).contains("形近字辨析"));
        SignedIn.tapRows(courses, "形近字辨析");
        tap(library, R.id.btn_common);
        Screens.returnTo(fresh, library);
        // After a course is picked and the library returns, the new-topic screen opens a confirm
        // screen that must name the topic's pupil.
        MicroCourseConfirmActivity confirm = follow(fresh, MicroCourseConfirmActivity.class);
        List<String> shown = Screens.texts(confirm);
        assertTrue(shown.toString(), shown.contains("王小明"));
    }
}
