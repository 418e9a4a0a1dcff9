/*
 * Binds ZoneAdActivity's four view fields. The constructor looks up each ID in the source view
 * with a type check, throwing if a view is missing or of the wrong type. unbind nulls those fields
 * and the target, and a second unbind call throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ZoneAdActivity_ViewBinding<T extends ZoneAdActivity> implements Unbinder {
  protected T target;

  public ZoneAdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mFinalLayout = Utils.findRequiredViewAsType(source, R.id.final_layout, "field 'mFinalLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mIvAd = null;
    target.mIvQrCode = null;
    target.mFinalLayout = null;

    this.target = null;
  }
}
