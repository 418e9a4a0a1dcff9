/*
 * Binds HomeworkListActivitiy's toolbar, tab, pager and fab fields by id, and sends debounced
 * toolbar_confirm clicks to the no-argument onViewClicked. The toolbar button's view is kept so
 * unbind can remove its listener. unbind then clears every field and target, so calling it a
 * second time throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkListActivitiy_ViewBinding<T extends HomeworkListActivitiy> implements Unbinder {
  protected T target;

  private View view2131298259;

  public HomeworkListActivitiy_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_confirm is the only view given a listener here; fab gets its click handler from the
    // activity's onCreate instead.
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onViewClicked'");
    target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    view2131298259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.tablayout = null;
    target.viewpager = null;
    target.fab = null;

    // Detaching the listener drops the view's reference to target through the anonymous listener.
    view2131298259.setOnClickListener(null);
    view2131298259 = null;

    this.target = null;
  }
}
