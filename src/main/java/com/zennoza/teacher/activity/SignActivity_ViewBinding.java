/*
 * Connects a SignActivity to its layout. The constructor looks up each bound view in source, casts
 * it into the activity's field, and attaches click listeners to the sign button and the
 * student-list switch; unbind reverses all of this. Every lookup is required, so a missing id or a
 * wrong view type throws, and the quoted field description appears in the error message.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields so that unbind can detach their click listeners.
     */
    private View signBtnView;
    private View stuListChangeView;

    public SignActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Looked up as a plain View first because it serves both as mSignBtn and as the click
        // source for onViewClicked.
        signBtnView = Utils.findRequiredView(source, R.id.sign_btn, "field 'mSignBtn' and method 'onViewClicked'");
        target.mSignBtn = Utils.castView(signBtnView, R.id.sign_btn, "field 'mSignBtn'", ImageView.class);
        signBtnView.setOnClickListener(new SignButtonClickListener(this, target));
        target.mSignCountTips = Utils.findRequiredViewAsType(source, R.id.sign_count_tips, "field 'mSignCountTips'", TextView.class);
        target.mGridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridview'", GridView.class);
        target.mSignDays = Utils.findRequiredViewAsType(source, R.id.sign_days, "field 'mSignDays'", TextView.class);
        target.mSignWeeks = Utils.findRequiredViewAsType(source, R.id.sign_weeks, "field 'mSignWeeks'", TextView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mStuListHeader = Utils.findRequiredViewAsType(source, R.id.stu_list_header, "field 'mStuListHeader'", TextView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);

        // Only the listener needs this view; the activity has no field for it.
        stuListChangeView = Utils.findRequiredView(source, R.id.stu_list_change, "method 'onViewClicked'");
        stuListChangeView.setOnClickListener(new StuListChangeClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mSignBtn = null;
        target.mSignCountTips = null;
        target.mGridview = null;
        target.mSignDays = null;
        target.mSignWeeks = null;
        target.mAppBarLayout = null;
        target.mStuListHeader = null;
        target.mToolbarTitle = null;

        // Listeners are removed so these views no longer reference the binding or the activity.
        signBtnView.setOnClickListener(null);
        signBtnView = null;
        stuListChangeView.setOnClickListener(null);
        stuListChangeView = null;

        this.target = null;
    }
}
