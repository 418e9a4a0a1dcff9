/*
 * Binds the header views, the grid and the detail link of a SmallClassManageDetailActivity, and
 * attaches a click listener to the detail link. Most views are found and cast in one step. The
 * detail link is found first and kept, so unbind can remove its listener. unbind nulls every
 * field, clears that listener and drops the target, so it can run only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassManageDetailActivity_ViewBinding<T extends SmallClassManageDetailActivity>
        implements Unbinder {

    protected T target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View lookDetailView;

    public SmallClassManageDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title,
                "field 'toolbarTitle'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'",
                ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        target.orgName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'orgName'",
                TextView.class);
        target.courseSubject = Utils.findRequiredViewAsType(source, R.id.course_subject,
                "field 'courseSubject'", TextView.class);
        target.courseId = Utils.findRequiredViewAsType(source, R.id.course_id, "field 'courseId'",
                TextView.class);
        target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'",
                TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view,
                "field 'recycleView'", RecyclerView.class);
        target.mCourseUrl = Utils.findRequiredViewAsType(source, R.id.course_url, "field 'mCourseUrl'",
                TextView.class);
        // The description names both the field and the click method, and is used in the error when
        // the view is missing.
        View view = Utils.findRequiredView(source, R.id.look_detail,
                "field 'mLookDetail' and method 'onViewClicked'");
        target.mLookDetail = Utils.castView(view, R.id.look_detail,
                "field 'mLookDetail'", TextView.class);
        lookDetailView = view;
        // The listener gets both this binding and the target.
        view.setOnClickListener(new SmallClassManageDetailBackClick(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.toolbarTitle = null;
        target.image = null;
        target.name = null;
        target.orgName = null;
        target.courseSubject = null;
        target.courseId = null;
        target.courseTime = null;
        target.recycleView = null;
        target.mCourseUrl = null;
        target.mLookDetail = null;

        // Removing the listener lets the view stop referring to the listener that holds this
        // binding and the target.
        lookDetailView.setOnClickListener(null);
        lookDetailView = null;

        this.target = null;
    }
}
