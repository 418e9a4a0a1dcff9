/*
 * Looks up SettingAnswerSubjectsActivity's four annotated view fields by id in a source view, and
 * clears them again in unbind, following ButterKnife's Unbinder contract.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SettingAnswerSubjectsActivity_ViewBinding<T extends SettingAnswerSubjectsActivity> implements Unbinder {
    protected T activity;

    public SettingAnswerSubjectsActivity_ViewBinding(T activity, View source) {
        this.activity = activity;

        // The quoted field description goes into the error that ButterKnife raises when the id is
        // missing or the view has a different type.
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
        activity.confirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'confirm'", TextView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.setting_answer_recylceview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T activity = this.activity;
        // Because activity is nulled at the end, a second unbind call throws here.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        activity.toolbar = null;
        activity.title = null;
        activity.confirm = null;
        activity.recyclerView = null;

        this.activity = null;
    }
}
