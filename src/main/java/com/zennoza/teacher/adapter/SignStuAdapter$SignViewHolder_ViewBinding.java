/*
 * Finds the index, avatar, name and count views of a student sign row and stores them in
 * SignStuAdapter.SignViewHolder; unbind nulls them and the target.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class SignStuAdapter$SignViewHolder_ViewBinding<T extends SignStuAdapter.SignViewHolder> implements Unbinder {
  protected T target;

  public SignStuAdapter$SignViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes binding fail.
    target.mIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndex'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndex = null;
    target.mHeader = null;
    target.mName = null;
    target.mCount = null;

    this.target = null;
  }
}
