/*
 * ButterKnife binding for AddHomeworkListActivity. It assigns the view fields, and for the two add
 * buttons it also keeps the view and sets a click listener. unbind clears the fields and detaches
 * those two listeners.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddHomeworkListActivity_ViewBinding<T extends AddHomeworkListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View viewAddHomeworkOther;
    private View viewAddHomeworkOption;

    public AddHomeworkListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // The description names onViewClicked as the method bound to this button; a missing view
        // throws here.
        view = Utils.findRequiredView(source, R.id.btn_add_homework_other, "field 'btnAddHomeworkOtherOption' and method 'onViewClicked'");
        target.btnAddHomeworkOtherOption = Utils.castView(view, R.id.btn_add_homework_other, "field 'btnAddHomeworkOtherOption'", TextView.class);
        viewAddHomeworkOther = view;
        view.setOnClickListener(new HomeworkListBindingClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.btn_add_homework_option, "field 'btnAddHomeworkSingleOption' and method 'onViewClicked'");
        target.btnAddHomeworkSingleOption = Utils.castView(view, R.id.btn_add_homework_option, "field 'btnAddHomeworkSingleOption'", TextView.class);
        viewAddHomeworkOption = view;
        view.setOnClickListener(new AddHomeworkListClickListener2(this, target));
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.toolbar = null;
        target.btnAddHomeworkOtherOption = null;
        target.btnAddHomeworkSingleOption = null;
        target.recyclerView = null;

        // Listeners are detached before the views are released, so the buttons no longer reference
        // this binding or the activity.
        viewAddHomeworkOther.setOnClickListener(null);
        viewAddHomeworkOther = null;
        viewAddHomeworkOption.setOnClickListener(null);
        viewAddHomeworkOption = null;

        this.target = null;
    }
}
