/*
 * Drives the teacher's homework list on a simulated device, with a teacher signed in before each
 * test. openFromMain reaches the list through the main screen's "me" tab. shownList selects a tab
 * and waits until that tab's RecyclerView has rows. texts reads a row as the visible texts of its
 * view tree. The test checks the submitted tab's first row, narrows the list to another class
 * through the filter popup and back, and opens the homework's detail. It then checks that printing
 * needs topics picked, and that the print URL carries the picked topic ids, whose stubbed page
 * shows only those topics.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * D2 and D3: the teacher's homework list (the seeded 分数练习 of 三年级一班, past its deadline) and
 * its detail, whose topics are printed.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeworkListTest {

    @Before
    public void setUp() {
        // Each test starts from a signed-in teacher, so the list's stubbed answers are that
        // teacher's homework.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    /** The homework list, the way a teacher reaches it: the main screen's "me" tab, its homework entry. */
    static HomeworkListActivitiy openFromMain() {
        MainActivity main = Screens.start(MainActivity.class);
        // The fragment open hands back is the "me" tab, whose view holds the homework entry, found
        // by its text.
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.homework));
        // follow hands back the screen that the tap started from main, typed as the list activity.
        return follow(main, HomeworkListActivitiy.class);
    }

    /** The list of the tab shown, once it has loaded. */
    static RecyclerView shownList(HomeworkListActivitiy screen, int tab) {
        // Tab 0 is the unsubmitted page and any other index is the submitted page, as the lookup
        // below chooses.
        screen.tablayout.getTabAt(tab).select();
        Screens.pass(10);
        // A one-element array, because the lambda can only capture effectively final locals; it
        // hands the found list out through the array.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the homework of tab " + tab, () -> {
            // The page's view is null until its fragment has made it, so the lookup is guarded
            // rather than assumed.
            View page = tab == 0 ? screen.unsubmittedFragment.getView() : screen.submittedFragment.getView();
            list[0] = page == null ? null : (RecyclerView) page.findViewById(R.id.recycleview);
            // The wait ends only when the adapter holds at least one item, so a tab with no
            // homework never satisfies it.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        Screens.texts(screen);
        return list[0];
    }

    /** The texts a row shows (its page may still be sliding in). */
    static List<String> texts(View view) {
        // Texts come out depth-first, a TextView's own text before its children's. A row with a
        // title and a hidden count gives just the title.
        List<String> out = new ArrayList<>();
        // Only the view's own visibility flag is checked, not isShown, because a page still
        // sliding in is not yet shown on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void filter(HomeworkListActivitiy screen, String className) {
        ListView classes = screen.filterPopup.getListView();
        // The popup's rows must be in the same order as screen.classNames, because the name's
        // index there is used as the row position.
        int i = screen.classNames.indexOf(className);
        // The clicked row's view comes from the adapter itself, and its position doubles as the
        // id.
        classes.performItemClick(classes.getAdapter().getView(i, null, classes), i, i);
        Screens.pass(10);
    }

    @Test
    public void theListShowsAHomeworkWhoseDetailPrintsItsTopics() throws Exception {
        HomeworkListActivitiy screen = openFromMain();
        // Tab 1 is the submitted page, where the homework past its deadline is listed.
        RecyclerView closed = shownList(screen, 1);
        List<String> row = texts(closed.getChildAt(0));
        // "已交作业\n1" is matched as one text, so the label and the count sit in a single TextView.
        assertTrue(row.toString(), row.contains("分数练习") && row.contains("三年级一班") && row.contains("已交作业\n1"));

        // The class filter: the first tap loads the classes, the next shows them.
        tap(screen, R.id.toolbar_confirm);
        // The first tap only loads the classes, so the popup can be used only after the names have
        // arrived.
        waitFor("the teacher's classes", () -> !screen.classNames.isEmpty());
        tap(screen, R.id.toolbar_confirm);
        filter(screen, "三年级二班");
        // The submitted page's empty view becomes visible once the filtered class has no homework.
        View empty = screen.submittedFragment.getView().findViewById(R.id.empty_view);
        waitFor("no homework of 三年级二班", () -> empty.getVisibility() == View.VISIBLE);
        tap(screen, R.id.toolbar_confirm);
        filter(screen, "三年级一班");
        // Both conditions are needed: the empty view must be hidden and the list refilled before
        // its first row is read.
        waitFor("the homework of 三年级一班", () -> empty.getVisibility() != View.VISIBLE && closed.getAdapter().getItemCount() > 0);
        Screens.texts(screen);
        assertTrue(texts(closed.getChildAt(0)).contains("分数练习"));

        tap(closed.getChildAt(0));
        HomeworkDetailActivity detail = follow(screen, HomeworkDetailActivity.class);
        RecyclerView topics = detail.findViewById(R.id.recycleview);
        // Waits for exactly three topics, the count the stubbed homework holds.
        waitFor("the homework's topics", () -> topics.getAdapter().getItemCount() == 3);
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.contains("分数练习") && shown.contains("第三单元练习") && shown.contains("答案：7/12"));

        // Printing with nothing picked is refused with a toast.
        tap(detail, R.id.toolbar_confirm);
        tap(detail, R.id.print_confirm);
        waitForToast("请选择打印的错题");
        Screens.texts(detail);
        // Children 1 and 2 are picked, and their ids come back as 41,42 in the URL.
        tap(topics.getChildAt(1));
        tap(topics.getChildAt(2));
        tap(detail, R.id.print_confirm);
        Intent print = opened(detail);
        assertEquals(WebViewLoadUrlActivity.class.getName(), print.getComponent().getClassName());
        String url = null;
        // The key that holds the URL is not assumed; if several String extras contain print.html,
        // the last one read is kept.
        for (String key : print.getExtras().keySet()) {
            Object v = print.getExtras().get(key);
            if (v instanceof String && ((String) v).contains("print.html")) {
                url = (String) v;
            }
        }
        assertTrue(String.valueOf(url), url.endsWith("topicIds=41,42"));
        // Cutting at /LoginServer drops the scheme and host, so stub serves the path with its
        // query.
        String page = stub(url.substring(url.indexOf("/LoginServer")));
        assertTrue(page, page.contains("第1题") && page.contains("第2题") && page.contains("hw42"));
        // Only the two picked topics are printed, so no third heading appears.
        assertFalse(page.contains("第3题"));
    }
}
