/*
 * Routes taps in the home page topic popup by position and closes the popup after each handled
 * choice.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.ViewNewTopicActivity;
import com.zennoza.teacher.activity.ViewTeacherTopicActivity;

final class HomePageTopicMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HomePageClassListFragment fragment;

    HomePageTopicMenuItemClickListener(HomePageClassListFragment homepageclasslistfragment) {
        fragment = homepageclasslistfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        switch (position) {
            // Positions 0 and 2 open the new-topic and teacher-topic screens for selectedClassInfo
            // and selectedStudent; position 1 asks the host to show its add menu, so
            // fragment.context must be a MainActivity.
            case 0:
                ViewNewTopicActivity.start(fragment, fragment.selectedClassInfo, fragment.selectedStudent);
                fragment.itemPopup.dismiss();
                break;
            case 1:
                ((MainActivity) fragment.context).showAddMenu();
                fragment.itemPopup.dismiss();
                break;
            case 2:
                ViewTeacherTopicActivity.start(fragment, fragment.selectedClassInfo,
                        fragment.selectedStudent);
                fragment.itemPopup.dismiss();
                break;
            // Any other position does nothing and leaves the popup open.
            default:
                break;
        }
    }
}
