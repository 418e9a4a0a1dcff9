/*
 * Binds the class micro-course screen's toolbar, title, confirm button, refresh layout, list and
 * empty frame into the activity's fields. It also gives the confirm button a click listener built
 * from this binding and the target, matching the activity's onClick annotation. unbind clears
 * those fields, detaches that listener and drops the target, and throws if called a second time.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class ClassMicListActivity_ViewBinding<T extends ClassMicListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View toolbarConfirmView;

  public ClassMicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    // Looked up once and used both as the tvConfirm field and as the view that gets the click
    // listener.
    toolbarConfirmView = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(toolbarConfirmView, R.id.toolbar_confirm, "field 'tvConfirm'", TextView.class);
    toolbarConfirmView.setOnClickListener(new ClassMicViewClickListener(this, target));
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.flEmptyData = Utils.findRequiredViewAsType(source, R.id.fl_mic_list_is_empty, "field 'flEmptyData'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.tvConfirm = null;
    target.swipeLayout = null;
    target.recyclerView = null;
    target.flEmptyData = null;

    // The listener is removed before the view is dropped, so the button no longer holds a listener
    // built from this binding and target.
    toolbarConfirmView.setOnClickListener(null);
    toolbarConfirmView = null;

    this.target = null;
  }
}
