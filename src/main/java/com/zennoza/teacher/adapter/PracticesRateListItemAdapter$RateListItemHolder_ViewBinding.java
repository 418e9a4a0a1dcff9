/*
 * Binds the four views of a PracticesRateListItemAdapter.RateListItemHolder: the left icon, the
 * option text, the progress bar and the counter text. The constructor finds each by id and
 * expected class and assigns it to the holder. It throws, naming the field, if a view is missing
 * or of another class. unbind nulls those fields and clears the target, so it succeeds once per
 * binding.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class PracticesRateListItemAdapter$RateListItemHolder_ViewBinding<T extends PracticesRateListItemAdapter.RateListItemHolder> implements Unbinder {
  protected T target;

  public PracticesRateListItemAdapter$RateListItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRateItemLeftIcon = Utils.findRequiredViewAsType(source, R.id.rate_item_left_icon, "field 'mRateItemLeftIcon'", ImageView.class);
    target.mRateItemOption = Utils.findRequiredViewAsType(source, R.id.rate_item_option, "field 'mRateItemOption'", TextView.class);
    target.mProgressExamScore = Utils.findRequiredViewAsType(source, R.id.progress_exam_score, "field 'mProgressExamScore'", ProgressBar.class);
    target.mRateItemCounter = Utils.findRequiredViewAsType(source, R.id.rate_item_counter, "field 'mRateItemCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRateItemLeftIcon = null;
    target.mRateItemOption = null;
    target.mProgressExamScore = null;
    target.mRateItemCounter = null;

    this.target = null;
  }
}
