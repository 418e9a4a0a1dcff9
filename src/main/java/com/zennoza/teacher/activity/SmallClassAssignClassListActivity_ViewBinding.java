/*
 * Binds the class-list screen's toolbar title, toolbar, list view and empty-state image to its
 * fields by looking each id up in the root view. Each lookup fails with the field named if the
 * view is missing or has the wrong type.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassAssignClassListActivity_ViewBinding<T extends SmallClassAssignClassListActivity> implements
  Unbinder {
  protected T target;

  public SmallClassAssignClassListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mEmptyViewImage = Utils.findRequiredViewAsType(source, R.id.empty_view_image, "field 'mEmptyViewImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mListview = null;
    target.mEmptyViewImage = null;

    this.target = null;
  }
}
