/*
 * Looks up the activity's views in a source layout, stores them in its fields, and sends clicks on
 * six of them to target.onClick. Each clickable view is also kept in a private field so unbind can
 * later detach its listener. unbind clears the target's fields and listeners, and it throws if it
 * is called again after the bindings are already cleared.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

/**
 * T lets the same binding serve CreateActionActivity or a subclass of it.
 */
public class CreateActionActivity_ViewBinding<T extends CreateActionActivity> implements Unbinder {
  protected T target;

  private View view2131298352;

  private View view2131298504;

  private View view2131298483;

  private View view2131297203;

  private View view2131298597;

  private View view2131298396;

  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain every
   * view bound here.
   */
  public CreateActionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131298352 = view;
    // A debouncing listener ignores further clicks until it re-enables itself on the main thread,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvRest' and method 'onClick'");
    target.tvRest = Utils.castView(view, R.id.tv_reset, "field 'tvRest'", TextView.class);
    view2131298504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onClick'");
    target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    view2131298483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_page, "field 'ivDelPage' and method 'onClick'");
    target.ivDelPage = Utils.castView(view, R.id.iv_del_page, "field 'ivDelPage'", ImageView.class);
    view2131297203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and the dot container take no clicks, so they are cast straight to their types and
    // not kept for unbind.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_update_content, "field 'tvUpdateContent' and method 'onClick'");
    target.tvUpdateContent = Utils.castView(view, R.id.tv_update_content, "field 'tvUpdateContent'", TextView.class);
    view2131298597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del_content, "field 'tvDelContent' and method 'onClick'");
    target.tvDelContent = Utils.castView(view, R.id.tv_del_content, "field 'tvDelContent'", TextView.class);
    view2131298396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_layout_container, "field 'llDotContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvRest = null;
    target.tvPreview = null;
    target.ivDelPage = null;
    target.viewPager = null;
    target.tvUpdateContent = null;
    target.tvDelContent = null;
    target.llDotContainer = null;

    // Removing each listener drops the anonymous class that still refers to target, so the views
    // no longer keep the activity reachable.
    view2131298352.setOnClickListener(null);
    view2131298352 = null;
    view2131298504.setOnClickListener(null);
    view2131298504 = null;
    view2131298483.setOnClickListener(null);
    view2131298483 = null;
    view2131297203.setOnClickListener(null);
    view2131297203 = null;
    view2131298597.setOnClickListener(null);
    view2131298597 = null;
    view2131298396.setOnClickListener(null);
    view2131298396 = null;

    // Clearing target marks this binding as used up, which is what the check at the start of
    // unbind tests.
    this.target = null;
  }
}
