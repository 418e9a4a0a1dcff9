/*
 * Binds HomeworkDetailActivity's view fields to views found by id in source, and sends clicks on
 * five of them (count, check, print cancel, print confirm and confirm upload) to onViewClicked
 * through DebouncingOnClickListener. Each clickable view is also held in a field of its own so
 * that unbind can detach its listener. unbind nulls every bound field, removes each listener and
 * finally clears target, so a second call throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkDetailActivity_ViewBinding<T extends HomeworkDetailActivity> implements Unbinder {
  protected T target;

  private View view2131297745;

  private View view2131297743;

  private View view2131296943;

  private View view2131296942;

  private View view2131296637;

  public HomeworkDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    // The quoted string names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewswitch, "field 'viewSwitcher'", ViewAnimator.class);
    // For views that are both a field and a click source, the view is found once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.homework_detail_count, "field 'count' and method 'onViewClicked'");
    target.count = Utils.castView(view, R.id.homework_detail_count, "field 'count'", TextView.class);
    view2131297745 = view;
    // DebouncingOnClickListener suppresses further clicks until the main thread's next frame, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homework_detail_check, "field 'check' and method 'onViewClicked'");
    target.check = Utils.castView(view, R.id.homework_detail_check, "field 'check'", TextView.class);
    view2131297743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_cacel, "field 'printCacel' and method 'onViewClicked'");
    target.printCacel = Utils.castView(view, R.id.print_cacel, "field 'printCacel'", TextView.class);
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_confirm, "field 'printConfirm' and method 'onViewClicked'");
    target.printConfirm = Utils.castView(view, R.id.print_confirm, "field 'printConfirm'", TextView.class);
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_upload, "field 'confirmUpload' and method 'onViewClicked'");
    target.confirmUpload = Utils.castView(view, R.id.confirm_upload, "field 'confirmUpload'", TextView.class);
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.recycleview = null;
    target.viewSwitcher = null;
    target.count = null;
    target.check = null;
    target.printCacel = null;
    target.printConfirm = null;
    target.confirmUpload = null;

    // Removing the listeners drops the anonymous listeners' references to target from the views.
    view2131297745.setOnClickListener(null);
    view2131297745 = null;
    view2131297743.setOnClickListener(null);
    view2131297743 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;

    this.target = null;
  }
}
