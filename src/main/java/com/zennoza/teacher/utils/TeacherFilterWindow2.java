/*
 * A full-width drop-down popup that shows one of two panels below an anchor: panel 1 picks the
 * sort order, by time or by comment, and panel 2 filters by school level check boxes plus one
 * check box per subject loaded from the database. Each panel is inflated once, by initViews or the
 * first showAt, and then reused, so checked boxes and the highlighted sort survive between shows.
 * showAt slides the panel in; taps go to onClick, which notifies a listener and calls hidePanel,
 * whose slide-out ends with PopupDismissAnimator dismissing the window. selectedBoxes is shared
 * with FilterCheckListener.
 */
package com.zennoza.teacher.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.view.AutoLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选器窗口
 */
public final class TeacherFilterWindow2 extends PopupWindow implements
        View.OnClickListener {

    private Context context;
    private View sortView;
    private View filterView;
    /**
     * Which panel is showing: 1 for sort, 2 for filter. Set by showAt and read by hidePanel to
     * pick what to animate out.
     */
    public int filterType;
    /**
     * Checked subject boxes in the order they were checked, kept by FilterCheckListener, emptied
     * by reset and joined into a name list on confirm.
     */
    List<CheckBox> selectedBoxes;

    /**
     * Measured when a panel is shown; the hide animation slides the panel up by this same
     * distance.
     */
    private int panelHeight;
    private LinearLayout sortLayout;
    private LinearLayout filterLayout;
    private TextView sortTimeView;
    private TextView sortCommentView;

    /**
     * The three school level boxes go to onClick, which has no case for their ids, so a tap only
     * toggles them; their state is read on confirm.
     */
    private CheckBox primaryCheckBox;

    private CheckBox juniorCheckBox;

    private CheckBox seniorCheckBox;

    /**
     * Loaded once in the constructor; when null or empty, no subject boxes are added.
     */
    private List<SubjectInfo> subjects;

    private OnFilterListener filterListener;

    private OnSortChangedListener sortListener;

    private OnFilterDismissListener dismissListener;

    /**
     * 1 sorts by time, 2 by comment; the chosen item is shown in the app color.
     */
    private int sortType = 1;

    /**
     * One listener shared by every subject check box.
     */
    private View.OnClickListener clickListener = new FilterCheckListener(this);

    public TeacherFilterWindow2(Context context) {
        this.context = context;

        setBackgroundDrawable(null);
        // Animation style 0 turns off the window's own animation, since showAnimation and
        // dismissWithAnimation animate the content instead.
        setAnimationStyle(0);

        setWidth(CommonUtils.screenWidth);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        subjects = DatabaseController
                .getInstance().getSubjectInfos(this.context);

        selectedBoxes = new ArrayList<CheckBox>();
    }

    /**
     * Inflates and wires both panels ahead of time; the null checks mean repeated calls, or a
     * later showAt, reuse the existing views instead of inflating again.
     */
    public final void initViews() {

        if (sortView == null) {
            sortView = LayoutInflater.from(context).inflate(
                    R.layout.item_sort_by_time, null);

            sortLayout = (LinearLayout) sortView.findViewById(R.id.ll_sort_layout);

            initSortViews();
        }

        if (filterView == null) {
            filterView = LayoutInflater.from(context).inflate(
                    R.layout.item_micro_course_filter, null);

            filterLayout = (LinearLayout) filterView.findViewById(R.id.ll_micro_course_filter_layout);

            // onClick has no case for this panel's id, so a tap on the panel itself is taken by it
            // and triggers nothing.
            filterLayout.setOnClickListener(this);

            addSubjectCheckBoxes(filterLayout);

            initFilterViews();
        }

    }

    /**
     * A filterType other than 1 or 2 is stored but nothing is shown. The animation starts before
     * showAsDropDown, so on a first show the panel has no layout yet and showAnimation uses its
     * fallback height.
     */
    public final void showAt(int filterType, View anchorView) {
        this.filterType = filterType;

        switch (filterType) {
            case 1:
                if (sortView == null) {
                    sortView = LayoutInflater.from(context).inflate(
                            R.layout.item_sort_by_time, null);

                    sortLayout = (LinearLayout) sortView.findViewById(R.id.ll_sort_layout);

                    initSortViews();
                }

                setContentView(sortView);

                showAnimation(sortView, sortLayout);
                showAsDropDown(anchorView);
                break;
            case 2:
                if (filterView == null) {
                    filterView = LayoutInflater.from(context).inflate(
                            R.layout.item_micro_course_filter, null);

                    filterLayout = (LinearLayout) filterView.findViewById(R.id.ll_micro_course_filter_layout);

                    filterLayout.setOnClickListener(this);

                    addSubjectCheckBoxes(filterLayout);

                    initFilterViews();
                }

                setContentView(filterView);

                showAnimation(filterView, filterLayout);
                showAsDropDown(anchorView);
                break;
        }

    }

    public final void setFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    public final void setSortListener(OnSortChangedListener listener) {
        this.sortListener = listener;
    }

    public final void setDismissListener(OnFilterDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Tells the dismiss listener first, while the panel is still visible, then plays the
     * slide-out; the window itself is dismissed only when that animation ends. With a filterType
     * other than 1 or 2 the listener is called but the window stays open.
     */
    public final void hidePanel() {
        if (dismissListener != null) {
            dismissListener.onFilterDismiss(filterType);
        }

        switch (filterType) {
            case 1:
                dismissWithAnimation(sortView, sortLayout);
                break;
            case 2:
                dismissWithAnimation(filterView, filterLayout);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        String schoolType;
        String subjects;
        switch (v.getId()) {
            // A tap on either container around the panel closes the window without changing
            // anything.
            case R.id.rl_sort_contianer:
                hidePanel();
                break;
            case R.id.tv_sort_by_time:
                // Picking the sort already in effect does nothing and leaves the panel open; a
                // change recolors both items, notifies the listener with 1 or 2, then hides.
                if (sortType != 1) {
                    sortTimeView.setTextColor(context.getResources().getColor(R.color.app_color));
                    sortCommentView.setTextColor(context.getResources().getColor(R.color.text_clear_color_69));

                    sortType = 1;
                    if (sortListener != null) {
                        sortListener.onSortChanged(sortType);
                    }

                    hidePanel();
                }
                break;
            case R.id.tv_sort_by_comment:
                if (sortType != 2) {
                    sortCommentView.setTextColor(context.getResources().getColor(R.color.app_color));
                    sortTimeView.setTextColor(context.getResources().getColor(R.color.text_clear_color_69));

                    sortType = 2;
                    if (sortListener != null) {
                        sortListener.onSortChanged(sortType);
                    }

                    hidePanel();
                }
                break;
            case R.id.rl_filter_container:
                hidePanel();
                break;
            case R.id.btn_reset:
                // Level boxes are unchecked directly, since they are never in selectedBoxes.
                primaryCheckBox.setChecked(false);
                juniorCheckBox.setChecked(false);
                seniorCheckBox.setChecked(false);

                // setChecked does not fire click listeners, so FilterCheckListener never sees
                // these changes and the list has to be cleared here.
                if (selectedBoxes.size() > 0) {
                    for (int i = 0; i < selectedBoxes.size(); i++) {
                        selectedBoxes.get(i).setChecked(false);
                    }

                    selectedBoxes.clear();
                }

                if (filterListener != null) {
                    filterListener.onFilterReset();
                }

                hidePanel();
                break;
            case R.id.btn_confirm:
                // All three levels checked sends null, meaning no level limit. Otherwise the
                // checked level names are joined with commas in primary, junior, senior order,
                // e.g. primary and senior give the primary and senior strings joined by one comma;
                // none checked gives an empty string.
                if (primaryCheckBox.isChecked()
                        && juniorCheckBox.isChecked()
                        && seniorCheckBox.isChecked()) {
                    schoolType = null;
                } else {
                    StringBuilder builder = new StringBuilder();

                    if (primaryCheckBox.isChecked()) {
                        builder.append(context.getResources().getString(R.string.str_primary_school));
                    }
                    if (juniorCheckBox.isChecked()) {
                        String string = context.getResources().getString(R.string.str_junior_high_school);
                        if (TextUtils.isEmpty(builder.toString())) {
                            builder.append(string);
                        } else {
                            builder.append(",").append(string);
                        }
                    }
                    if (seniorCheckBox.isChecked()) {
                        String string = context.getResources().getString(R.string.str_senior_high_school);
                        if (TextUtils.isEmpty(builder.toString())) {
                            builder.append(string);
                        } else {
                            builder.append(",").append(string);
                        }
                    }

                    schoolType = builder.toString();
                }

                // Subject names in click order, or an empty string when none are checked.
                subjects = joinSelectedTags();

                if (filterListener != null) {
                    filterListener.onFilterConfirm(schoolType, subjects);
                }

                hidePanel();
                break;
        }
    }

    /**
     * 显示Panel动画
     */
    private void showAnimation(View parentView, LinearLayout panel) {
        panelHeight = panel.getHeight();
        if (panelHeight == 0) {
            panelHeight = 500;
        }

        com.nineoldandroids.animation.ObjectAnimator panelAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(panel, "translationY",
                new float[]{-panelHeight, 0.0F});
        com.nineoldandroids.animation.ObjectAnimator backAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(parentView, "alpha",
                new float[]{0.0F, 1.0F});

        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.setDuration(300L);
        set.play(panelAnim).with(backAnim);
        set.start();
    }

    /**
     * Reverse of showAnimation using the panelHeight from the last show. Adding the listener right
     * after start still catches the end, which comes 300 ms later.
     */
    private void dismissWithAnimation(View parentView, LinearLayout panel) {
        com.nineoldandroids.animation.ObjectAnimator panelAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(panel, "translationY",
                new float[]{0.0F, -panelHeight});
        com.nineoldandroids.animation.ObjectAnimator backAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(parentView, "alpha",
                new float[]{1.0F, 0.0F});

        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.setDuration(300L);
        set.play(panelAnim).with(backAnim);
        set.start();
        set.addListener(new PopupDismissAnimator(this));
    }

    /**
     * Sends taps on the container, the three level boxes and the reset and confirm buttons to
     * onClick.
     */
    private void initFilterViews() {
        filterView.findViewById(R.id.rl_filter_container).setOnClickListener(
                this);

        primaryCheckBox = (CheckBox) filterLayout.findViewById(
                R.id.cb_select_primary);
        primaryCheckBox.setOnClickListener(this);
        juniorCheckBox = (CheckBox) filterLayout.findViewById(
                R.id.cb_select_junior);
        juniorCheckBox.setOnClickListener(this);
        seniorCheckBox = (CheckBox) filterLayout.findViewById(
                R.id.cb_select_senior);
        seniorCheckBox.setOnClickListener(this);

        filterLayout.findViewById(R.id.btn_reset).setOnClickListener(this);
        filterLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * Adds one check box per subject, tagged with the subject name that joinSelectedTags reads
     * back.
     */
    private void addSubjectCheckBoxes(LinearLayout filterPanel) {
        if (subjects == null || subjects.size() <= 0) {
            return;
        }

        AutoLineRadioGroup container = (AutoLineRadioGroup)
                filterPanel.findViewById(R.id.subject_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SubjectInfo subject : subjects) {
            CheckBox checkBox =
                    (CheckBox) inflater.inflate(
                            R.layout.item_mic_filter_checkbox, null);
            checkBox.setText(subject.subjectName);
            checkBox.setTag(subject.subjectName);
            checkBox.setOnClickListener(clickListener);
            container.addView(checkBox);
        }
    }

    /**
     * Wires the container and both sort items to onClick and highlights the item matching the
     * current sortType.
     */
    private void initSortViews() {
        sortView.findViewById(R.id.rl_sort_contianer).setOnClickListener(this);

        sortTimeView = (TextView) sortLayout.findViewById(R.id.tv_sort_by_time);
        sortTimeView.setOnClickListener(this);
        sortCommentView = (TextView) sortLayout.findViewById(R.id.tv_sort_by_comment);
        sortCommentView.setOnClickListener(this);

        switch (sortType) {
            case 1:
                sortTimeView.setTextColor(context.getResources().getColor(R.color.app_color));
                sortCommentView.setTextColor(context.getResources().getColor(R.color.text_clear_color_69));
                break;
            case 2:
                sortCommentView.setTextColor(context.getResources().getColor(R.color.app_color));
                sortTimeView.setTextColor(context.getResources().getColor(R.color.text_clear_color_69));
                break;
        }
    }

    /**
     * Joins the tags of selectedBoxes with commas and no trailing comma, e.g. boxes tagged Math
     * then English give "Math,English"; an empty list gives an empty string.
     */
    private String joinSelectedTags() {
        StringBuilder builder = new StringBuilder();
        CheckBox tempBox;
        final int size = selectedBoxes.size();
        for (int j = 0; j < size; j++) {
            tempBox = selectedBoxes.get(j);

            String subjectName = (String) tempBox.getTag();
            if (j != size - 1) {
                builder.append(subjectName).append(",");
            } else {
                builder.append(subjectName);
            }
        }

        return builder.toString();
    }


    /**
     * Told the panel type, 1 or 2, when hidePanel starts closing the window.
     */
    public interface OnFilterDismissListener {

        public void onFilterDismiss(int filterType);
    }

    /**
     * Receives 1 for by time or 2 for by comment, only when the choice changes.
     */
    public interface OnSortChangedListener {

        public void onSortChanged(int sortType);
    }

    public interface OnFilterListener {

        /**
         * Called after reset has unchecked every box, before the panel hides.
         */
        public void onFilterReset();

        /**
         * schoolType is null when all three levels are checked, else a comma list that may be
         * empty; subjects is a comma list of subject names, possibly empty.
         */
        public void onFilterConfirm(String schoolType, String subjects);
    }
}
