/*
 * Binds a ClassPracticesRateListActivity's views into its fields and wires the terminate button,
 * then undoes all of it in unbind. The constructor finds each required view by id in source and
 * assigns it to the target's fields. The terminate view is kept in a field here so unbind can
 * still remove its listener after the target's own reference has been nulled. unbind can only run
 * once: target is cleared at its end, so a second call throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesRateListActivity_ViewBinding<T extends ClassPracticesRateListActivity> implements Unbinder {
  protected T target;

  private View terminatePracticesView;

  public ClassPracticesRateListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mFinishCount = Utils.findRequiredViewAsType(source, R.id.finish_count, "field 'mFinishCount'", TextView.class);
    target.mUnfinishCount = Utils.findRequiredViewAsType(source, R.id.unfinish_count, "field 'mUnfinishCount'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    // The plain View is needed twice, once for the cast into mTerminatePractices and once for
    // attaching the click listener. That is why findRequiredView is used here.
    view = Utils.findRequiredView(source, R.id.terminate_practices, "field 'mTerminatePractices' and method 'onViewClicked'");
    target.mTerminatePractices = Utils.castView(view, R.id.terminate_practices, "field 'mTerminatePractices'", TextView.class);
    terminatePracticesView = view;
    // The listener gets both this binding and the target. The activity's onViewClicked is the
    // method named for this view in the lookup message.
    view.setOnClickListener(new ClassPracticesRateListViewClickListener(this, target));
    // The rest of the lookups follow the terminate view and also fail if their id is missing from
    // the layout.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.bottom_btn_layout, "field 'mBottomBtnLayout'", RelativeLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTime = null;
    target.mFinishCount = null;
    target.mUnfinishCount = null;
    target.mRecycleView = null;
    target.mTerminatePractices = null;
    target.mAppBarLayout = null;
    target.mBottomBtnLayout = null;
    target.mEmptyView = null;

    // Detaching the listener drops the view's reference to this binding and the target. The view
    // field is then cleared too.
    terminatePracticesView.setOnClickListener(null);
    terminatePracticesView = null;

    this.target = null;
  }
}
