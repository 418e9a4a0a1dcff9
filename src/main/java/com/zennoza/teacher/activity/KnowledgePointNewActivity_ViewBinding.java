/*
 * Connects KnowledgePointNewActivity's bound fields to views in the source layout and sends
 * toolbar_confirm clicks to onViewClicked through a debouncing listener; unbind reverses all of
 * it. Every lookup is required, so a layout missing any id fails at bind time with the quoted
 * field name in the message.
 */
package com.zennoza.teacher.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class KnowledgePointNewActivity_ViewBinding<T extends KnowledgePointNewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View toolbarConfirmView;

  public KnowledgePointNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the click binding, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'toolbarConfirm' and method 'onViewClicked'");
    target.toolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    toolbarConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rgSelectStage = Utils.findRequiredViewAsType(source, R.id.rg_select_stage, "field 'rgSelectStage'", RadioGroup.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.expandedListview = Utils.findRequiredViewAsType(source, R.id.expanded_listview, "field 'expandedListview'", ExpandableListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.rgSelectStage = null;
    target.listview = null;
    target.expandedListview = null;
    target.drawerLayout = null;

    // Removing the listener stops later clicks from calling onViewClicked on a released target.
    toolbarConfirmView.setOnClickListener(null);
    toolbarConfirmView = null;

    this.target = null;
  }
}
