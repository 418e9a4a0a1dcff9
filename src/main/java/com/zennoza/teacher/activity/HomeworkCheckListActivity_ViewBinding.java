/*
 * Binds the check-list activity's toolbar, tabs and pager to its fields with ButterKnife and
 * clears them in unbind(). Only the toolbar confirm button gets a click listener, built from this
 * binding and the target; the lookup message names onViewClicked as its handler.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkCheckListActivity_ViewBinding<T extends HomeworkCheckListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach its listener.
   */
  private View toolbarConfirmView;

  public HomeworkCheckListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onViewClicked'");
    target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    toolbarConfirmView = view;
    view.setOnClickListener(new CheckListBindingClickListener(this, target));
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.tablayout = null;
    target.viewpager = null;

    // Detaching the listener drops the view's hold on this binding and the activity.
    toolbarConfirmView.setOnClickListener(null);
    toolbarConfirmView = null;

    this.target = null;
  }
}
