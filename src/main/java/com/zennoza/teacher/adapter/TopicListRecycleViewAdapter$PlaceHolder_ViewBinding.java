/*
 * ButterKnife binding for the placeholder row. The constructor looks up the view_position view in
 * the row and stores it in the holder's viewPosition field. unbind clears that field and drops the
 * holder, and a second unbind throws IllegalStateException.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class TopicListRecycleViewAdapter$PlaceHolder_ViewBinding<T extends TopicListRecycleViewAdapter.PlaceHolder> implements Unbinder {
  protected T target;

  public TopicListRecycleViewAdapter$PlaceHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPosition = Utils.findRequiredViewAsType(source, R.id.view_position, "field 'viewPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPosition = null;

    this.target = null;
  }
}
