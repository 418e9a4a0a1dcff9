/*
 * Binds the views of an AnswerSquareActivity to its fields and clears them again. The constructor
 * looks up each view by id under the given source view and writes it into the target's fields.
 * unbind() nulls those fields and then drops the target, so it can succeed only once per binding.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class AnswerSquareActivity_ViewBinding<T extends AnswerSquareActivity> implements Unbinder {
  protected T target;

  /**
   * Each typed lookup fails if the id is missing under source or the view has another class. The
   * quoted field description names the field in that error.
   */
  public AnswerSquareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // emptyView is looked up without a type, so any View class is accepted here.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.swipeRefreshLayout = null;
    target.recycleView = null;
    target.emptyView = null;

    this.target = null;
  }
}
