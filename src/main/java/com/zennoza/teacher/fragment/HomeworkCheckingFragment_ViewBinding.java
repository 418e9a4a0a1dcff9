/*
 * Connects HomeworkCheckingFragment's annotated fields to views in its inflated layout. The
 * constructor looks up each id, failing with the field name in the message if a view is missing or
 * of the wrong type, and assigns the result to the fragment. The right, wrong and checking views
 * also get click listeners, and references to them are kept here so unbind can detach the
 * listeners. unbind nulls every field, removes the listeners and may be called only once.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkCheckingFragment_ViewBinding<T extends HomeworkCheckingFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener again; the fragment's own field is
   * nulled separately.
   */
  private View answerRightView;

  private View answerWrongView;

  private View answerCheckingView;

  public HomeworkCheckingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycleviewTopic = Utils.findRequiredViewAsType(source, R.id.recycleviewTopic, "field 'recycleviewTopic'", RecyclerView.class);
    target.recycleviewChecking = Utils.findRequiredViewAsType(source, R.id.recycleview_checking, "field 'recycleviewChecking'", RecyclerView.class);
    target.recycleviewStudentAnwser = Utils.findRequiredViewAsType(source, R.id.recycleviewStudentAnwser, "field 'recycleviewStudentAnwser'", RecyclerView.class);
    target.recycleviewStandardAnwser = Utils.findRequiredViewAsType(source, R.id.recycleviewStandardAnwser, "field 'recycleviewStandardAnwser'", RecyclerView.class);
    // The view is looked up untyped first because the same instance is both cast into the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.answer_right, "field 'answerRight' and method 'onViewClicked'");
    target.answerRight = Utils.castView(view, R.id.answer_right, "field 'answerRight'", RadioButton.class);
    answerRightView = view;
    // The listener gets both this binding and the fragment.
    view.setOnClickListener(new HomeworkCheckingClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.answer_wrong, "field 'answerWrong' and method 'onViewClicked'");
    target.answerWrong = Utils.castView(view, R.id.answer_wrong, "field 'answerWrong'", RadioButton.class);
    answerWrongView = view;
    view.setOnClickListener(new HomeworkCheckingClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.answer_checking, "field 'answerChecking' and method 'onViewClicked'");
    target.answerChecking = Utils.castView(view, R.id.answer_checking, "field 'answerChecking'", TextView.class);
    answerCheckingView = view;
    view.setOnClickListener(new HomeworkCheckingClickListener3(this, target));
    target.studentAnswer = Utils.findRequiredViewAsType(source, R.id.student_answer, "field 'studentAnswer'", TextView.class);
    target.standardAnswer = Utils.findRequiredViewAsType(source, R.id.standard_answer, "field 'standardAnswer'", TextView.class);
    target.answerRadiogroup = Utils.findRequiredViewAsType(source, R.id.answer_radiogroup, "field 'answerRadiogroup'", RadioGroup.class);
    target.recycleviewStudentAnswerLayout = Utils.findRequiredViewAsType(source, R.id.recycleview_student_answer_layout, "field 'recycleviewStudentAnswerLayout'", LinearLayout.class);
    // This field is a plain View, so no cast is needed.
    target.recycleviewCheckingLayout = Utils.findRequiredView(source, R.id.recycleview_checking_layout, "field 'recycleviewCheckingLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleviewTopic = null;
    target.recycleviewChecking = null;
    target.recycleviewStudentAnwser = null;
    target.recycleviewStandardAnwser = null;
    target.answerRight = null;
    target.answerWrong = null;
    target.answerChecking = null;
    target.studentAnswer = null;
    target.standardAnswer = null;
    target.answerRadiogroup = null;
    target.recycleviewStudentAnswerLayout = null;
    target.recycleviewCheckingLayout = null;

    // Listeners are removed from the stored views, since the fragment's fields are already null at
    // this point.
    answerRightView.setOnClickListener(null);
    answerRightView = null;
    answerWrongView.setOnClickListener(null);
    answerWrongView = null;
    answerCheckingView.setOnClickListener(null);
    answerCheckingView = null;

    this.target = null;
  }
}
