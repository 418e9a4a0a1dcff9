/*
 * Tests the micro-course library that teacher 11 opens from the me tab. filterByStage opens the
 * filter popup, leaves exactly one of the three stage boxes ticked and confirms. tab() climbs from
 * a list to the nearest ancestor holding the filter button, which is the shown tab's view. The
 * first test waits for a primary-stage course to disappear under the junior filter and return
 * under the primary one. The second builds the subject rows the search screen should show from the
 * server's counts. The third publishes a course and asks for more beyond the my-courses tab's
 * single page: exactly one up-to-date toast appears and the list keeps the course.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * G4: the school's micro-course library, filtered by stage through the filter panel, and searched
 * by subject and knowledge point.
 */
@RunWith(DeviceRunner.class)
public class MicroCourseLibraryTest {

    /** Opens the filter panel, ticks the stage and confirms. */
    private static void filterByStage(View tab, int stage) {
        tap(tab.findViewById(R.id.fl_filter_layout));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every box is set, not only the chosen one, so a stage ticked by an earlier call is
        // cleared.
        for (int box : new int[] {R.id.cb_select_primary, R.id.cb_select_junior, R.id.cb_select_senior}) {
            ((CheckBox) panel.findViewById(box)).setChecked(box == stage);
        }
        // The filter only takes effect on confirm; ticking alone leaves the list as it was.
        tap(panel.findViewById(R.id.btn_confirm));
    }

    /** The library, opened from the me tab of the seeded teacher. */
    private static MicroCourseLibraryActivity open() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_micro_course_library));
        return follow(main, MicroCourseLibraryActivity.class);
    }

    /** The shown tab (its fragment's view) that holds the list. */
    private static View tab(ListView list) {
        View tab = (View) list.getParent();
        // The walk stops at the first ancestor that contains fl_filter_layout, so the result is
        // the tab around the list, not the whole screen.
        while (tab.findViewById(R.id.fl_filter_layout) == null) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    @Test
    public void theLibraryIsFilteredByStage() throws Exception {
        MicroCourseLibraryActivity library = open();
        ListView list = library.findViewById(R.id.micro_course_listview);
        waitFor("the school's courses are listed", () -> SignedIn.rows(list).contains("形近字辨析"));
        View allTab = tab(list);

        filterByStage(allTab, R.id.cb_select_junior);
        // The list refreshes asynchronously after confirming, so absence of the primary course is
        // polled rather than checked once.
        waitFor("only junior courses are listed", () -> !SignedIn.rows(list).contains("形近字辨析"));
        filterByStage(allTab, R.id.cb_select_primary);
        waitFor("the primary courses are listed", () -> SignedIn.rows(list).contains("形近字辨析")
                && SignedIn.rows(list).contains("看图写话的三步"));
    }

    @Test
    public void theSearchListsTheSchoolsSubjectsWithTheirCourseCounts() throws Exception {
        MicroCourseLibraryActivity library = open();
        tap(tab(library.findViewById(R.id.micro_course_listview)).findViewById(R.id.btn_search_content));
        SearchKnowledgeActivity search = follow(library, SearchKnowledgeActivity.class);
        ListView subjects = search.findViewById(R.id.lsv_micro_course);
        List<String> counted = new ArrayList<>();
        // The school id comes from the user record stored locally, so the expected counts match
        // what the screen asks for.
        String schoolId = String.valueOf(DatabaseController.getUserInfo(search).schoolId);
        // The expected rows alternate name and count in server order. For example, an entry with
        // subjectName 语文 and num 3 adds 语文, then 3.
        for (Object subject : JSON.parseObject(stub("/LoginServer/course/countBySchoolGroupBySubject.json", "schoolId", schoolId)).getJSONArray("data")) {
            counted.add(((JSONObject) subject).getString("subjectName"));
            counted.add(((JSONObject) subject).getString("num"));
        }
        assertTrue(counted.toString(), counted.contains("语文"));
        // equals rather than contains requires the same rows in the same order, with no extras.
        waitFor("the school's subjects are listed with their course counts " + counted, () -> SignedIn.rows(subjects).equals(counted));
    }

    /** His own courses: asking for more past his only page tells him once that the list is up to date. */
    @Test
    public void moreOfHisOwnCoursesPastTheLastPageIsToldOnce() throws Exception {
        String title = MicroCoursePublishTest.publish();
        MicroCourseLibraryActivity library = open();
        tap(library, R.id.my_mciro_course);
        // The list is taken from myCourseFragment's own view, since each tab's list has the id
        // micro_course_listview.
        ListView mine = library.myCourseFragment.getView().findViewById(R.id.micro_course_listview);
        waitFor("his course is listed", () -> SignedIn.rows(mine).contains(title));

        // Toasts shown while loading the first page are cleared so only those from loading more
        // are counted.
        ShadowToast.reset();
        library.myCourseFragment.onLoadMore2();
        waitForToast("已经是最新的数据了");
        // The wait and the extra pass give a second toast time to appear before the count is
        // checked as exactly 1.
        Thread.sleep(500);
        Screens.pass(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(SignedIn.rows(mine).contains(title));
    }
}
