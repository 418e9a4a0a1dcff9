/*
 * Connects the fragment's four @BindView fields to views found by id in the inflated layout.
 * unbind nulls those fields and drops the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class HomePageClassListFragment_ViewBinding<T extends HomePageClassListFragment> implements Unbinder {
  protected T target;

  public HomePageClassListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequired* fails at bind time if an id is missing or has the wrong type, with the quoted
    // field name in the message.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBarLayout = Utils.findRequiredView(source, R.id.progress_bar_layout, "field 'progressBarLayout'");
    target.schoolBgView = Utils.findRequiredViewAsType(source, R.id.school_bg_view, "field 'schoolBgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;
    target.swipeRefreshLayout = null;
    target.progressBarLayout = null;
    target.schoolBgView = null;

    this.target = null;
  }
}
