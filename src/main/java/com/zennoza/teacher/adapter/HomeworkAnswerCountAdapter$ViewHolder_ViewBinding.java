/*
 * Binds the three views of a HomeworkAnswerCountAdapter.ViewHolder from an inflated row and
 * releases them again. The constructor looks up each view by id and casts it to its field type;
 * unbind nulls those fields and the stored target, so calling unbind a second time throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkAnswerCountAdapter$ViewHolder_ViewBinding<T extends HomeworkAnswerCountAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HomeworkAnswerCountAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails at construction if the id is absent from source or the
    // view has another type, so a layout mismatch shows up when the row is first bound.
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

    this.target = null;
  }
}
