/*
 * Connects the three text fields of an AnswerSquareHeaderAdapter holder to views in the header
 * layout, and clears them again. The constructor looks up each id and throws if one is absent or
 * is not a TextView. unbind nulls the fields and the target, and fails on a second call.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AnswerSquareHeaderAdapter$AnswerHeaderHolder_ViewBinding<T extends AnswerSquareHeaderAdapter.AnswerHeaderHolder> implements Unbinder {
  protected T target;

  public AnswerSquareHeaderAdapter$AnswerHeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.answerTime = Utils.findRequiredViewAsType(source, R.id.answer_time, "field 'answerTime'", TextView.class);
    target.answerNumber = Utils.findRequiredViewAsType(source, R.id.answer_number, "field 'answerNumber'", TextView.class);
    target.answerScore = Utils.findRequiredViewAsType(source, R.id.answer_score, "field 'answerScore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.answerTime = null;
    target.answerNumber = null;
    target.answerScore = null;

    this.target = null;
  }
}
