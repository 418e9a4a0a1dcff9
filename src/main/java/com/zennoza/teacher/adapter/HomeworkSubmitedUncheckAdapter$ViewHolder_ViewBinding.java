/*
 * Wires the three row views of a HomeworkSubmitedUncheckAdapter.ViewHolder to the holder's fields,
 * and clears them again on unbind. The constructor does all the lookups against the row view it is
 * given. unbind may be called only once per instance.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkSubmitedUncheckAdapter$ViewHolder_ViewBinding<T extends HomeworkSubmitedUncheckAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HomeworkSubmitedUncheckAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.itemCountBg = Utils.findRequiredViewAsType(source, R.id.item_count_bg, "field 'itemCountBg'", ImageView.class);
    target.itemCountContent = Utils.findRequiredViewAsType(source, R.id.item_count_content, "field 'itemCountContent'", TextView.class);
    target.itemCountIndex = Utils.findRequiredViewAsType(source, R.id.item_count_index, "field 'itemCountIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemCountBg = null;
    target.itemCountContent = null;
    target.itemCountIndex = null;

    this.target = null;
  }
}
