/*
 * Hosts two MicroCourseFragment children in one container and switches between them like tabs.
 * onActivityCreated hides the included view, loads the user info and opens currentTab through
 * changeTab. Each child is created on its first visit, with arguments that depend on the tab and
 * on whether the user type is teacher. Later visits only show the child again while the other one
 * is hidden.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;

@Deprecated
public class MicroCourseListFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private Activity activity;

    private UserInfo userInfo;
    private MicroCourseFragment mainFragment;
    private MicroCourseFragment sideFragment;

    /**
     * Tab opened first; values other than 1 or 2 leave both children hidden.
     */
    private int currentTab = 1;
    /**
     * Applied to the second tab each time it is shown.
     */
    private boolean selectModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        rootView.findViewById(R.id.include).setVisibility(View.GONE);
        userInfo = getUserInfo();
        changeTab(currentTab);
    }

    /**
     * The switch has no cases, so clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.micro_course_library_activity, null);
        return rootView;
    }

    /**
     * Does nothing until user info is known. Both children are hidden first, then the chosen one
     * is added on its first use or shown again. Each child is built once and kept, so switching
     * back keeps its state.
     */
    private void changeTab(int index) {
        if (userInfo == null) return;
        currentTab = index;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (mainFragment != null) ft.hide(mainFragment);
        if (sideFragment != null) ft.hide(sideFragment);
        switch (index) {
            case 1:
                if (mainFragment == null) {
                    mainFragment = new MicroCourseFragment();
                    Bundle args = new Bundle();
                    // Teacher users get list type 1001 and anyone else gets 1003; the second tab
                    // uses 1002 and 1004 in the same way.
                    if ("teacher".equals(userInfo.userType)) args.putInt("type", 1001);
                    else args.putInt("type", 1003);
                    args.putBoolean("selectMicroCourse", false);
                    args.putInt("CurrentMicType", 6);
                    args.putBoolean("showNoSynchronized", true);
                    mainFragment.setArguments(args);
                    ft.add(R.id.micro_course_lib_content, mainFragment);
                } else {

                    ft.show(mainFragment);
                }
                ft.commit();
                break;
            case 2:
                if (sideFragment == null) {
                    sideFragment = new MicroCourseFragment();
                    Bundle args = new Bundle();
                    if ("teacher".equals(userInfo.userType)) args.putInt("type", 1002);
                    else args.putInt("type", 1004);
                    args.putBoolean("selectMicroCourse", false);
                    args.putInt("CurrentMicType", 7);

                    sideFragment.setArguments(args);
                    ft.add(R.id.micro_course_lib_content, sideFragment);
                } else {
                    ft.show(sideFragment);
                }
                // Runs on every switch to tab 2, so the child always follows the current
                // selectModel.
                sideFragment.setSelectable(selectModel);
                ft.commit();
                break;
        }
    }

}
