/*
 * Fills the background image, content text and index text of a
 * PracticesRateCountAdapter.ViewHolder from its item view, and nulls them again in unbind. Each
 * lookup throws if its id is missing or the view has the wrong class. A second unbind throws
 * because the target has been cleared.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class PracticesRateCountAdapter$ViewHolder_ViewBinding<T extends PracticesRateCountAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PracticesRateCountAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemCountBg = Utils.findRequiredViewAsType(source, R.id.item_count_bg, "field 'itemCountBg'", ImageView.class);
    target.itemCountContent = Utils.findRequiredViewAsType(source, R.id.item_count_content, "field 'itemCountContent'", TextView.class);
    target.itemCountIndex = Utils.findRequiredViewAsType(source, R.id.item_count_index, "field 'itemCountIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemCountBg = null;
    target.itemCountContent = null;
    target.itemCountIndex = null;

    // With the target gone, any further unbind call on this binder throws.
    this.target = null;
  }
}
