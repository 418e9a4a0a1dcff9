/*
 * Binds OverallMeritActivity's toolbar, score label, seek bar and text box from a source view and
 * wires the confirm button and the template icon to click listeners. unbind nulls the view fields
 * and detaches both listeners; it may run only once, since a second call finds target null and
 * throws.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class OverallMeritActivity_ViewBinding<T extends OverallMeritActivity> implements Unbinder {
    protected T target;

    private View toolbarConfirmView;
    private View selectTemplateView;

    public OverallMeritActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        // Found as a plain View because the confirm button is both the tvComplete field and a
        // click target for onClick.
        view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'tvComplete' and method 'onClick'");
        target.tvComplete = Utils.castView(view, R.id.toolbar_confirm, "field 'tvComplete'", TextView.class);
        this.toolbarConfirmView = view;
        // Each clickable view gets its own listener object, built with this binding and the
        // target.
        view.setOnClickListener(new OverallMeritBindingClickListenerFirst(this, target));
        target.tvOverallScore = Utils.findRequiredViewAsType(source, R.id.tv_overall_score, "field 'tvOverallScore'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.etTemplateContent = Utils.findRequiredViewAsType(source, R.id.et_template_content, "field 'etTemplateContent'", EditText.class);
        // The template icon has a click target but no field on the activity, so only this binding
        // keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.iv_select_template, "method 'onClick'");
        this.selectTemplateView = view;
        view.setOnClickListener(new OverallMeritBindingClickListenerSecond(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Fails on a second call before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvTitle = null;
        target.tvComplete = null;
        target.tvOverallScore = null;
        target.seekBar = null;
        target.etTemplateContent = null;

        // Both listeners are detached so the views no longer reach the activity after unbinding.
        this.toolbarConfirmView.setOnClickListener(null);
        this.toolbarConfirmView = null;
        this.selectTemplateView.setOnClickListener(null);
        this.selectTemplateView = null;

        this.target = null;
    }
}
