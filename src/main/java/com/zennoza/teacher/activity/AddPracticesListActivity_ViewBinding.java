/*
 * Binds AddPracticesListActivity's views for ButterKnife. The constructor looks up each required
 * view in the source view, stores it in the target's fields and attaches click listeners to the
 * two add buttons. unbind later clears those fields and listeners, and it may be called only once.
 */
package com.zennoza.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddPracticesListActivity_ViewBinding<T extends AddPracticesListActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    protected T target;
    /**
     * The button views are kept so unbind can detach their listeners after the target fields have
     * been cleared.
     */
    private View viewBtnAddHomeworkOther;
    private View viewBtnAddHomeworkOption;

    public AddPracticesListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
        // text names the field in that error.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The button is looked up once, then cast into the field, remembered and given a listener,
        // so all three refer to the same view.
        View view = Utils.findRequiredView(source, R.id.btn_add_homework_other, "field 'btnAddHomeworkOtherOption' and method 'onViewClicked'");
        target.btnAddHomeworkOtherOption = Utils.castView(view, R.id.btn_add_homework_other, "field 'btnAddHomeworkOtherOption'", TextView.class);
        viewBtnAddHomeworkOther = view;
        // The listener object holds both this binding and the target; the lookup message names
        // onViewClicked as the method bound to this click.
        view.setOnClickListener(new AddPracticesListFirstViewClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_add_homework_option, "field 'btnAddHomeworkSingleOption' and method 'onViewClicked'");
        target.btnAddHomeworkSingleOption = Utils.castView(view, R.id.btn_add_homework_option, "field 'btnAddHomeworkSingleOption'", TextView.class);
        viewBtnAddHomeworkOption = view;
        view.setOnClickListener(new AddPracticesListSecondViewClickListener(this, target));
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.toolbar = null;
        target.btnAddHomeworkOtherOption = null;
        target.btnAddHomeworkSingleOption = null;
        target.recyclerView = null;

        // Each listener is removed before the reference is dropped, so the button no longer points
        // back to the binding.
        viewBtnAddHomeworkOther.setOnClickListener(null);
        viewBtnAddHomeworkOther = null;
        viewBtnAddHomeworkOption.setOnClickListener(null);
        viewBtnAddHomeworkOption = null;

        this.target = null;
    }
}
