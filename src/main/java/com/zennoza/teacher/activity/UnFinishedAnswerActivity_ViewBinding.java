/*
 * Wires UnFinishedAnswerActivity's bound view fields to views found inside a given root, and
 * clears them again, in the ButterKnife binding form. The constructor looks up each id once.
 * unbind nulls the same eight fields and forgets the target, so it can succeed only once.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class UnFinishedAnswerActivity_ViewBinding<T extends UnFinishedAnswerActivity> implements Unbinder {
  protected T target;

  public UnFinishedAnswerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so the layout and the field types must agree.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // emptyView is a plain View, so it is looked up without a type check.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'emptyView'");
    target.answerSquareRoot = Utils.findRequiredViewAsType(source, R.id.answer_square_root, "field 'answerSquareRoot'", ViewGroup.class);
    target.unfinishAnswerAppbar = Utils.findRequiredViewAsType(source, R.id.unfinish_answer_appbar, "field 'unfinishAnswerAppbar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.recycleView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.answerSquareRoot = null;
    target.unfinishAnswerAppbar = null;

    this.target = null;
  }
}
