/*
 * Writes the five views that AskAnswerActivity marks with @BindView into its fields and clears
 * them on unbind. The constructor looks each view up by id below source and fails on a missing id
 * or on a view of another class. unbind nulls every field and then the target, so a second call
 * throws.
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

public class AskAnswerActivity_ViewBinding<T extends AskAnswerActivity> implements Unbinder {
  protected T target;

  public AskAnswerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error message when this lookup fails.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.tablayout = null;
    target.viewpager = null;

    this.target = null;
  }
}
