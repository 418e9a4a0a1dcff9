/*
 * Connects the six view fields of an AddPracticesAdapter.AddHomeworkHolder to the views inside one
 * inflated item, and later releases them. The constructor fills every field at once. unbind() then
 * nulls the same fields and drops the holder reference, so each is meant to run once, in that
 * order.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddPracticesAdapter$AddHomeworkHolder_ViewBinding<T extends AddPracticesAdapter.AddHomeworkHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup names its field in the error that findRequiredViewAsType raises when the id is
   * missing or the view has another type. A layout lacking any of these ids therefore fails here
   * rather than at first use.
   */
  public AddPracticesAdapter$AddHomeworkHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.itemAddHomeworkIndex = Utils.findRequiredViewAsType(view, R.id.item_add_homework_index, "field 'itemAddHomeworkIndex'", TextView.class);
    target.itemAddHomeworkRemove = Utils.findRequiredViewAsType(view, R.id.item_add_homework_remove, "field 'itemAddHomeworkRemove'", TextView.class);
    target.topicView = Utils.findRequiredViewAsType(view, R.id.topic_view, "field 'topicView'", ImageView.class);
    target.itemAddHomeworkAnswer = Utils.findRequiredViewAsType(view, R.id.item_add_homework_answer, "field 'itemAddHomeworkAnswer'", TextView.class);
    target.answerView = Utils.findRequiredViewAsType(view, R.id.answer_view, "field 'answerView'", ImageView.class);
    target.itemAddHomeworkAnswerLayout = Utils.findRequiredViewAsType(view, R.id.item_add_homework_answer_layout, "field 'itemAddHomeworkAnswerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemAddHomeworkIndex = null;
    target.itemAddHomeworkRemove = null;
    target.topicView = null;
    target.itemAddHomeworkAnswer = null;
    target.answerView = null;
    target.itemAddHomeworkAnswerLayout = null;

    this.target = null;
  }
}
