/*
 * Connects EditTopicActivity's annotated fields to views found under a source view and sends
 * clicks on the confirm and knowledge views to onViewClicked. The constructor does every lookup at
 * once. unbind undoes it by nulling the fields and detaching both listeners, and it may run only
 * once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.AutoLineRadioGroup;

public class EditTopicActivity_ViewBinding<T extends EditTopicActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View toolbarConfirmView;

  private View knowledgeView;

  public EditTopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers and castView throw IllegalStateException when an id is
    // missing or a view has another type, so the layout must hold all six ids.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onViewClicked'");
    target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    toolbarConfirmView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, across every such listener, so a fast double tap on confirm
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.knowledge, "field 'knowledge' and method 'onViewClicked'");
    target.knowledge = Utils.castView(view, R.id.knowledge, "field 'knowledge'", TextView.class);
    knowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.autoLineRadioGroup = Utils.findRequiredViewAsType(source, R.id.autolineradiogroup, "field 'autoLineRadioGroup'", AutoLineRadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.recycleview = null;
    target.knowledge = null;
    target.autoLineRadioGroup = null;

    toolbarConfirmView.setOnClickListener(null);
    toolbarConfirmView = null;
    knowledgeView.setOnClickListener(null);
    knowledgeView = null;

    this.target = null;
  }
}
