/*
 * Fills the three new-small-class views of an EmptyViewHolder by layout id and clears them on
 * unbind, so the holder no longer points at them. Unbinding twice throws, because the stored
 * target is already null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomePageClassListAdapter$EmptyViewHolder_ViewBinding<T extends HomePageClassListAdapter.EmptyViewHolder> implements Unbinder {
  protected T target;

  public HomePageClassListAdapter$EmptyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as a plain View because the adapter only changes its visibility.
    target.mNewSmallClassLayout = Utils.findRequiredView(source, R.id.new_small_class_layout, "field 'mNewSmallClassLayout'");
    target.mNewSmallClassComplete = Utils.findRequiredViewAsType(source, R.id.new_small_class_complete, "field 'mNewSmallClassComplete'", TextView.class);
    target.mNewSmallClassDel = Utils.findRequiredViewAsType(source, R.id.new_small_class_del, "field 'mNewSmallClassDel'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewSmallClassLayout = null;
    target.mNewSmallClassComplete = null;
    target.mNewSmallClassDel = null;

    this.target = null;
  }
}
