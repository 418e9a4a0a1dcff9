/*
 * Binds a ClassPracticesActivity's views into its fields and wires its confirm button, then clears
 * them again in unbind. The constructor finds each required view by id in source, assigns it to
 * the target, and keeps the confirm view so unbind can detach its click listener. unbind works
 * once: it nulls target, so a second call throws IllegalStateException.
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

public class ClassPracticesActivity_ViewBinding<T extends ClassPracticesActivity> implements Unbinder {
  protected T target;

  private View toolbarConfirmView;

  public ClassPracticesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    // findRequiredView is used instead of findRequiredViewAsType because this view is both cast
    // into a field and given a click listener, so the plain View is needed too.
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'mToolbarConfirm' and method 'onViewClicked'");
    target.mToolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
    // Kept here because unbind must reach this view after the target's field has been nulled.
    toolbarConfirmView = view;
    view.setOnClickListener(new ClassPracticesViewClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mTablayout = null;
    target.mToolbarConfirm = null;

    // Detaching the listener drops the view's reference to the listener, which holds this binding
    // and the target.
    toolbarConfirmView.setOnClickListener(null);
    toolbarConfirmView = null;

    this.target = null;
  }
}
