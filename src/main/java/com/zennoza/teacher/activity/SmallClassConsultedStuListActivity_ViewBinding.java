/*
 * Binds the four views of SmallClassConsultedStuListActivity by id and clears them again. The
 * constructor looks up each required view in source and casts it to the field's type. unbind nulls
 * those fields and then target, so a second unbind call throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassConsultedStuListActivity_ViewBinding<T extends SmallClassConsultedStuListActivity> implements Unbinder {
  protected T target;

  public SmallClassConsultedStuListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSmallClassId = Utils.findRequiredViewAsType(source, R.id.small_class_id, "field 'mSmallClassId'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mSmallClassId = null;
    target.mListview = null;

    this.target = null;
  }
}
