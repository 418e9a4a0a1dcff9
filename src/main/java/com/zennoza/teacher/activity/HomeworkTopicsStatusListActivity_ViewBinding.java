/*
 * Binds HomeworkTopicsStatusListActivity's view fields to views in the given layout and routes
 * clicks on the finish-check view to a listener tied to the activity. unbind clears those fields
 * and the listener so the bound views no longer reference the activity. The constructor needs the
 * layout already inflated, since each required lookup fails when the view is absent.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CustomGridView;

public class HomeworkTopicsStatusListActivity_ViewBinding<T extends HomeworkTopicsStatusListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View finishCheckView;

  public HomeworkTopicsStatusListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusListGriview = Utils.findRequiredViewAsType(source, R.id.status_list_griview, "field 'statusListGriview'", CustomGridView.class);
    // Looked up once as a plain View so the same instance serves the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.status_list_finish_check, "field 'statusListFinishCheck' and method 'onViewClicked'");
    target.statusListFinishCheck = Utils.castView(view, R.id.status_list_finish_check, "field 'statusListFinishCheck'", TextView.class);
    finishCheckView = view;
    view.setOnClickListener(new HomeworkTopicsStatusListClickListener(this, target));
    target.statusListCorrectRate = Utils.findRequiredViewAsType(source, R.id.status_list_correct_rate, "field 'statusListCorrectRate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.statusListGriview = null;
    target.statusListFinishCheck = null;
    target.statusListCorrectRate = null;

    finishCheckView.setOnClickListener(null);
    finishCheckView = null;

    this.target = null;
  }
}
