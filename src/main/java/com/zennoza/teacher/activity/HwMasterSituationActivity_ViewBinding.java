/*
 * Binds HwMasterSituationActivity's toolbar, title, confirm text, recycler and edit field to views
 * in the given layout, and sends clicks on the confirm text and on the select-knowledge button to
 * the activity through two listener classes. unbind clears the fields and detaches both listeners
 * so these views no longer reference the activity.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HwMasterSituationActivity_ViewBinding<T extends HwMasterSituationActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener; this view also fills the tvComplete field.
   */
  private View toolbarConfirmView;

  /**
   * The select button has no field on the activity; it is kept only so its listener can be
   * removed.
   */
  private View selectKnowledgeView;

  public HwMasterSituationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.toolbar_confirm, "field 'tvComplete'", TextView.class);
    toolbarConfirmView = view;
    view.setOnClickListener(new HwMasterSituationClickListener(this, target));
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etInputSuggest = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etInputSuggest'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select_knowledge, "method 'onClick'");
    selectKnowledgeView = view;
    // The select button uses a different listener class from the confirm text.
    view.setOnClickListener(new HwMasterSituationDebounceClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvTitle = null;
    target.tvComplete = null;
    target.recyclerView = null;
    target.etInputSuggest = null;

    toolbarConfirmView.setOnClickListener(null);
    toolbarConfirmView = null;
    selectKnowledgeView.setOnClickListener(null);
    selectKnowledgeView = null;

    this.target = null;
  }
}
