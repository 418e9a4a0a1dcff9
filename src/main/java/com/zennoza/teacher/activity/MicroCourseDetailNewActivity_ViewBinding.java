/*
 * Connects MicroCourseDetailNewActivity's @BindView fields to views under a given root view and
 * clears them again. The constructor looks up each id under source and assigns the view to the
 * matching field, and the required-view lookups throw with the field's description when an id is
 * missing or has the wrong type. unbind sets every field to null and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class MicroCourseDetailNewActivity_ViewBinding<T extends MicroCourseDetailNewActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
     * already cleared.
     */
    protected T target;

    public MicroCourseDetailNewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mKnowledge = Utils.findRequiredViewAsType(source, R.id.course_subject_knowledge, "field 'mKnowledge'", TextView.class);
        target.mRecyleview = Utils.findRequiredViewAsType(source, R.id.recyleview, "field 'mRecyleview'", RecyclerView.class);
        target.mVideoRecyleview = Utils.findRequiredViewAsType(source, R.id.videoRecycleView, "field 'mVideoRecyleview'", RecyclerView.class);
        target.microCourseCoverIv = Utils.findRequiredViewAsType(source, R.id.micro_course_cover_iv, "field 'microCourseCoverIv'", ImageView.class);
        target.microCourseCoverLayout = Utils.findRequiredViewAsType(source, R.id.micro_course_cover_layout, "field 'microCourseCoverLayout'", LinearLayout.class);
        // tmpUpload is looked up as a plain View, so no type check applies to it.
        target.tmpUpload = Utils.findRequiredView(source, R.id.tmp_upload, "field 'tmpUpload'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.toolbar = null;
        target.mKnowledge = null;
        target.mRecyleview = null;
        target.mVideoRecyleview = null;
        target.microCourseCoverIv = null;
        target.microCourseCoverLayout = null;
        target.tmpUpload = null;

        this.target = null;
    }
}
