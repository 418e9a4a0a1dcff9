/*
 * Wires the two fields of SignDaysAdapter.ViewHolder to the row's name text and status image when
 * ButterKnife binds the holder, and unbind clears them again.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SignDaysAdapter$ViewHolder_ViewBinding<T extends SignDaysAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SignDaysAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the row lacks the id or the view has another type.
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemName = null;
    target.mImage = null;

    this.target = null;
  }
}
