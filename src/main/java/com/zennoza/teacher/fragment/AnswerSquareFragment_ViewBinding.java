/*
 * Butter Knife binding for AnswerSquareFragment that sets its three view fields from the layout by
 * id, and nulls them on unbind.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class AnswerSquareFragment_ViewBinding<T extends AnswerSquareFragment> implements Unbinder {
  protected T target;

  public AnswerSquareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id throws here, so the fragment's bound views are non-null after binding.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
