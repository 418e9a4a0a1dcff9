/*
 * Binds the eight views of a HomeworkDetailListAdapter.DetailItemHolder, the index and remove
 * labels, the topic and answer images with their layouts, the answer text and the print checkbox
 * image, and clears them on unbind. The constructor resolves each view by id and casts it to its
 * declared type; unbind nulls every field and then the target.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkDetailListAdapter$DetailItemHolder_ViewBinding<T extends HomeworkDetailListAdapter.DetailItemHolder> implements Unbinder {
  protected T target;

  public HomeworkDetailListAdapter$DetailItemHolder_ViewBinding(T target, View source) {
    // The target is stored first so unbind can later release exactly this holder's fields.
    this.target = target;

    // Each required lookup fails at once if the id is missing from source or the view's type does
    // not match the field, instead of leaving a null field to fail later.
    target.itemAddHomeworkIndex = Utils.findRequiredViewAsType(source, R.id.item_add_homework_index, "field 'itemAddHomeworkIndex'", TextView.class);
    target.itemAddHomeworkRemove = Utils.findRequiredViewAsType(source, R.id.item_add_homework_remove, "field 'itemAddHomeworkRemove'", TextView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", ImageView.class);
    target.itemAddHomeworkLayout = Utils.findRequiredViewAsType(source, R.id.item_add_homework_layout, "field 'itemAddHomeworkLayout'", LinearLayout.class);
    target.itemAddHomeworkAnswer = Utils.findRequiredViewAsType(source, R.id.item_add_homework_answer, "field 'itemAddHomeworkAnswer'", TextView.class);
    target.answerView = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answerView'", ImageView.class);
    target.itemAddHomeworkAnswerLayout = Utils.findRequiredViewAsType(source, R.id.item_add_homework_answer_layout, "field 'itemAddHomeworkAnswerLayout'", LinearLayout.class);
    target.itemAddHomeworkPrint = Utils.findRequiredViewAsType(source, R.id.item_add_homework_print, "field 'itemAddHomeworkPrint'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemAddHomeworkIndex = null;
    target.itemAddHomeworkRemove = null;
    target.topicView = null;
    target.itemAddHomeworkLayout = null;
    target.itemAddHomeworkAnswer = null;
    target.answerView = null;
    target.itemAddHomeworkAnswerLayout = null;
    target.itemAddHomeworkPrint = null;

    // Dropping the target last lets a later unbind detect the already-cleared state.
    this.target = null;
  }
}
