/*
 * Binds AddPracticesNextActivity's views for ButterKnife. The constructor looks up nine required
 * views and stores them in the target. The class-name row, the time row and the save button also
 * get click listeners. unbind nulls every field, detaches those three listeners and then clears
 * target, so a second call throws.
 */
package com.zennoza.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddPracticesNextActivity_ViewBinding<T extends AddPracticesNextActivity> implements Unbinder {
    /**
     * Null after unbind; it guards against clearing the bindings twice.
     */
    protected T target;
    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View viewReceiveClassNameLayout;
    private View viewReceiveTimeLayout;
    private View viewSave;

    public AddPracticesNextActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or of another type; the quoted text names the
        // field in that error.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", TextInputEditText.class);
        target.mReceiveClassName = Utils.findRequiredViewAsType(source, R.id.receive_class_name, "field 'mReceiveClassName'", TextView.class);
        // The class row is stored in its field and also given a listener; the message ties it to
        // onViewClicked.
        View view = Utils.findRequiredView(source, R.id.receive_class_name_layout, "field 'mReceiveClassNameLayout' and method 'onViewClicked'");
        target.mReceiveClassNameLayout = Utils.castView(view, R.id.receive_class_name_layout, "field 'mReceiveClassNameLayout'", RelativeLayout.class);
        viewReceiveClassNameLayout = view;
        view.setOnClickListener(new AddPracticesNextFirstViewClickListener(this, target));
        target.mReceiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'mReceiveTime'", TextView.class);
        // The time row is handled the same way: looked up once, cast, remembered and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.receive_time_layout, "field 'mReceiveTimeLayout' and method 'onViewClicked'");
        target.mReceiveTimeLayout = Utils.castView(view, R.id.receive_time_layout, "field 'mReceiveTimeLayout'", RelativeLayout.class);
        viewReceiveTimeLayout = view;
        view.setOnClickListener(new AddPracticesNextSecondViewClickListener(this, target));
        // The save button, whose click leads to validation and submission in the activity.
        view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
        target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new AddPracticesNextThirdViewClickListener(this, target));
        // The confirm view is bound but gets no listener here.
        target.mToolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of dereferencing views that have already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mEditText = null;
        target.mReceiveClassName = null;
        target.mReceiveClassNameLayout = null;
        target.mReceiveTime = null;
        target.mReceiveTimeLayout = null;
        target.mSave = null;
        target.mToolbarConfirm = null;

        // The listeners are detached before each stored view reference is dropped.
        viewReceiveClassNameLayout.setOnClickListener(null);
        viewReceiveClassNameLayout = null;
        viewReceiveTimeLayout.setOnClickListener(null);
        viewReceiveTimeLayout = null;
        viewSave.setOnClickListener(null);
        viewSave = null;

        this.target = null;
    }
}
