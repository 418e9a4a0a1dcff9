/*
 * Binds the QR payment screen's toolbar, tabs, amount, pay-type label and QR image to the
 * activity's fields; unbind nulls them and throws if called twice.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassPayQrCodeActivity_ViewBinding<T extends SmallClassPayQrCodeActivity> implements Unbinder {
  protected T target;

  public SmallClassPayQrCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup fails with an exception naming the field if its id is missing from the layout
    // or the view has a different type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'mPayMoney'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'mPayType'", TextView.class);
    target.mQrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'mQrImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mPayMoney = null;
    target.mPayType = null;
    target.mQrImage = null;

    this.target = null;
  }
}
