/*
 * Connects the answer-count activity's layout to its fields with ButterKnife: the constructor
 * looks up each required view by id, casts it and stores it on the target, and unbind() sets those
 * fields back to null. The dead-line view also gets a click listener built from this binding and
 * the target, so the constructor must run before any click and unbind() only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkAnswerCountActivity_ViewBinding<T extends HomeworkAnswerCountActivity> implements Unbinder {
  protected T target;

  private View deadLineView;

  public HomeworkAnswerCountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up untyped first because the same view is both a field and a click source; the
    // message names both for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.dead_line, "field 'deadLine' and method 'onViewClicked'");
    target.deadLine = Utils.castView(view, R.id.dead_line, "field 'deadLine'", TextView.class);
    deadLineView = view;
    view.setOnClickListener(new HomeworkAnswerCountClickListener(this, target));
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbar = null;
    target.deadLine = null;
    target.gridview = null;

    deadLineView.setOnClickListener(null);
    deadLineView = null;

    this.target = null;
  }
}
