/*
 * Assigns the fragment's two bound fields from the inflated view and clears them again on unbind.
 */
package com.zennoza.teacher.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class MicroStoreFragment_ViewBinding<T extends MicroStoreFragment> implements Unbinder {
  protected T target;

  public MicroStoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife throws if a view with this id is missing or has a different type.
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mViewpager = null;

    this.target = null;
  }
}
