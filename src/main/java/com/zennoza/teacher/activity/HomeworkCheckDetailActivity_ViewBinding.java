/*
 * ButterKnife binding for the grading activity: the constructor looks up each required view by id,
 * casts it to its field type and stores it on the target, and unbind() sets every field back to
 * null. The answer card and the confirm button are also click sources; their listeners are built
 * from this binding and the target, and both ids match the id list on onViewClicked.
 */
package com.zennoza.teacher.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkCheckDetailActivity_ViewBinding<T extends HomeworkCheckDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the listener, since the target's field is cleared separately.
   */
  private View answerCardView;

  private View checkConfirmView;

  public HomeworkCheckDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.answer_card, "field 'answerCard' and method 'onViewClicked'");
    target.answerCard = Utils.castView(view, R.id.answer_card, "field 'answerCard'", TextView.class);
    answerCardView = view;
    // Each click view gets its own listener class, while the messages name the same method
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new CheckDetailFirstBindingClick(this, target));
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.checkPrevious = Utils.findRequiredViewAsType(source, R.id.check_previous, "field 'checkPrevious'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_confirm, "field 'checkConfirm' and method 'onViewClicked'");
    target.checkConfirm = Utils.castView(view, R.id.check_confirm, "field 'checkConfirm'", TextView.class);
    checkConfirmView = view;
    view.setOnClickListener(new CheckDetailSecondBindingClick(this, target));
    target.checkNext = Utils.findRequiredViewAsType(source, R.id.check_next, "field 'checkNext'", TextView.class);
    target.viewswitchCheck = Utils.findRequiredViewAsType(source, R.id.viewswitch_check, "field 'viewswitchCheck'", ViewAnimator.class);
  }

  @Override
  public void unbind() {
    // A second unbind() finds target null and throws, so the binding must be released exactly
    // once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.answerCard = null;
    target.gridview = null;
    target.viewpager = null;
    target.checkPrevious = null;
    target.checkConfirm = null;
    target.checkNext = null;
    target.viewswitchCheck = null;

    // Removing the listeners stops the views from keeping this binding and the activity reachable
    // after unbinding.
    answerCardView.setOnClickListener(null);
    answerCardView = null;
    checkConfirmView.setOnClickListener(null);
    checkConfirmView = null;

    this.target = null;
  }
}
