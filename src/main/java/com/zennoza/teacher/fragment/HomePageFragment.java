/*
 * Builds the home page subject bar. When the subject list is empty it is filled with nine fixed
 * subjects, and one styled RadioButton is added per subject, with the first one checked. Checked
 * changes go to HomePageSubjectCheckedListener, which holds this fragment. Child fragments are
 * keyed by subject type. The search bar methods need searchContainer, which is only set at the end
 * of onActivityCreated.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomePageFragment extends BaseFragment {

    private View rootView;
    private Activity activity;
    FragmentManager childFragmentManager;
    private LinearLayout searchContainer;

    List<SubjectInfo> subjects;
    private RadioGroup subjectRadioGroup;

    // 隐藏所有学科对应的子Fragment
    void hideSubjectFragments(FragmentTransaction transaction) {
        // Only fragments already added under a subject's type tag are hidden. The caller owns the
        // transaction and must commit it.
        if (subjects != null) {
            for (SubjectInfo info : subjects) {
                Fragment fragment = childFragmentManager.findFragmentByTag(info.subjectType);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_page_fragment, null);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) { // hidden:是否被隐藏了
        super.onHiddenChanged(hidden);

    }

    /**
     * Created when the fragment is constructed and holds a reference to it, so it can act on this
     * fragment's fields.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new HomePageSubjectCheckedListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        childFragmentManager = getChildFragmentManager();
        subjectRadioGroup = (RadioGroup) rootView.findViewById(R.id.home_page_hor_radio_group);
        // The listener is set before the buttons are added, so checking the first button in
        // addSubjectButtons goes through the listener as well.
        subjectRadioGroup.setOnCheckedChangeListener(checkedListener);

        // An existing list is kept, and the nine subjects are added in a fixed order only when it
        // is empty. That order decides the button order and the default choice.
        if (subjects == null) {
            subjects = new ArrayList<SubjectInfo>();
        }

        if (subjects.isEmpty()) {
        for (int i = 0; i < 9; i++) {
            SubjectInfo info = new SubjectInfo();
            if (i == 0) {
                info.subjectName = "语文";
                info.subjectType = "chinese";
            } else if (i == 1) {
                info.subjectName = "数学";
                info.subjectType = "math";
            } else if (i == 2) {
                info.subjectName = "英语";
                info.subjectType = "english";
            } else if (i == 3) {
                info.subjectName = "物理";
                info.subjectType = "physics";
            } else if (i == 4) {
                info.subjectName = "化学";
                info.subjectType = "chemistry";
            } else if (i == 5) {
                info.subjectName = "生物";
                info.subjectType = "biology";
            } else if (i == 6) {
                info.subjectName = "政治";
                info.subjectType = "politics";
            } else if (i == 7) {
                info.subjectName = "历史";
                info.subjectType = "history";
            } else if (i == 8) {
                info.subjectName = "地理";
                info.subjectType = "geography";
            }
            subjects.add(info);
        }
        }

        // Adds one button per subject on every call, in list order.
        addSubjectButtons();

        searchContainer = (LinearLayout) rootView.findViewById(R.id.home_page_search_container_ll);
    }

    /**
     * Each button is built in code with a bottom indicator drawable, with no radio circle, and
     * with the SubjectInfo as its tag so that a checked change can be traced to its subject.
     */
    private void addSubjectButtons() {
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                SubjectInfo info = subjects.get(i);
                RadioButton button = new RadioButton(activity);
                Drawable drawable = getResources()
                        .getDrawable(R.drawable.personal_myorder_radiobutton_bottom_iv_selector);
                // setCompoundDrawables uses the drawable's bounds as they are, so they must be set
                // to its minimum size first or nothing is drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(null, null, null, drawable);// 设置底部的位置，与setCompoundDrawablePadding同时使用，可以调整图标与文本,0.上,1.右,2.下,3.左
                // Keeps icon height plus gap at 25 px; for example, a 10 px high indicator leaves
                // a 15 px gap, and one taller than 25 px gives a negative gap.
                button.setCompoundDrawablePadding(25 - drawable.getMinimumHeight());// 设置图标与文本的间距
                // 设置文字内边距
                button.setPadding(CommonUtils.scaleValue(6), CommonUtils.scaleValue(13), CommonUtils.scaleValue(6), 0);
                button.setGravity(Gravity.CENTER_HORIZONTAL);// 设置文字水平居中
                button.setButtonDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));// 隐藏Button图标
                button.setText(info.subjectName);
                button.setTextSize(15);
                button.setTextColor(Color.parseColor("#584f48"));
                button.setTag(info);
                subjectRadioGroup.addView(button);

                int measuredHeight = button.getLayoutParams().height;
                int measuredWidth = button.getMeasuredWidth();

                // Only index 0 ends up checked, so the first subject in the list is the default
                // choice.
                button.setChecked(false);
                if (i == 0) {
                    button.setChecked(true);
                }
            }
        }
    }

    /**
     * Calling either search bar method before onActivityCreated fails, because searchContainer is
     * still null then.
     */
    public void hideSearchBar() {
        searchContainer.setVisibility(View.GONE);
    }

    public void showSearchBar() {
        searchContainer.setVisibility(View.VISIBLE);
    }
}
