package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


/** G4: the school's micro-course library, filtered by stage through the filter panel. */
@RunWith(DeviceRunner.class)
public class MicroCourseLibraryTest {

    /** Opens the filter panel, ticks the stage and confirms. */
    private static void filterByStage(View tab, int stage) {
        tap(tab.findViewById(R.id.fl_filter_layout));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int box : new int[] {R.id.cb_select_primary, R.id.cb_select_junior, R.id.cb_select_senior}) {
            ((CheckBox) panel.findViewById(box)).setChecked(box == stage);
        }
        tap(panel.findViewById(R.id.btn_confirm));
    }

    @Test
    public void theLibraryIsFilteredByStage() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_micro_course_library));
        MicroCourseLibraryActivity library = follow(main, MicroCourseLibraryActivity.class);
        ListView list = library.findViewById(R.id.micro_course_listview);
        waitFor("the school's courses are listed", () -> SignedIn.rows(list).contains("形近字辨析"));
        View tab = (View) list.getParent();
        while (tab.findViewById(R.id.fl_filter_layout) == null) {
            tab = (View) tab.getParent();
        }
        View allTab = tab;

        filterByStage(allTab, R.id.cb_select_junior);
        waitFor("only junior courses are listed", () -> !SignedIn.rows(list).contains("形近字辨析"));
        filterByStage(allTab, R.id.cb_select_primary);
        waitFor("the primary courses are listed", () -> SignedIn.rows(list).contains("形近字辨析")
                && SignedIn.rows(list).contains("看图写话的三步"));
    }
}
