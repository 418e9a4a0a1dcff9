/*
 * Fills the activity's view fields from the source view by id and attaches a ConfirmClickListener
 * to the confirm view. unbind releases those references so the activity's views are no longer
 * held. findRequiredView and findRequiredViewAsType are used for every lookup; the strings they
 * take name the field or method involved.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SelectOrSearchTeacherActivity_ViewBinding<T extends SelectOrSearchTeacherActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View toolbarConfirmView;

    public SelectOrSearchTeacherActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'mToolbarConfirm' and method 'onViewClicked'");
        target.mToolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
        toolbarConfirmView = view;
        view.setOnClickListener(new ConfirmClickListener(this, target));
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
        target.mEtTeaName = Utils.findRequiredViewAsType(source, R.id.et_search_teacher, "field 'mEtTeaName'", EditText.class);
        target.mLsvTeaList = Utils.findRequiredViewAsType(source, R.id.lsv_teacher_list, "field 'mLsvTeaList'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, after target has been cleared, throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbarConfirm = null;
        target.mToolbar = null;
        target.mTip = null;
        target.mEtTeaName = null;
        target.mLsvTeaList = null;

        // Removes the listener, which holds this binding and the activity, before dropping the
        // view.
        toolbarConfirmView.setOnClickListener(null);
        toolbarConfirmView = null;

        this.target = null;
    }
}
