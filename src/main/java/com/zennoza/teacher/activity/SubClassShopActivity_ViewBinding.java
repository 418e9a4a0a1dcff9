/*
 * Connects SubClassShopActivity's annotated fields to views found under a given root view and
 * wires the pay and ad views to click listeners. The constructor does every lookup and cast at
 * once; unbind later clears the fields and listeners and may run only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CustomWebView;
import com.zennoza.teacher.view.SwipeRefreshLayout;

/**
 * ButterKnife.bind(this) in the activity's onCreate creates this, with the activity as target and
 * its window's view tree as source.
 */
public class SubClassShopActivity_ViewBinding<T extends SubClassShopActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View payJoinClassView;

  private View zoneAdView;

  /**
   * A required view missing from the layout makes the lookup throw with the quoted field
   * description, so layout ids and annotations must stay in step.
   */
  public SubClassShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CustomWebView.class);
    // The pay and ad views are found once, cast into their fields and given listeners that hold
    // both this binding and the target.
    view = Utils.findRequiredView(source, R.id.pay_join_class, "field 'btnPayJoinClass' and method 'onViewClicked'");
    target.btnPayJoinClass = Utils.castView(view, R.id.pay_join_class, "field 'btnPayJoinClass'", TextView.class);
    payJoinClassView = view;
    view.setOnClickListener(new SubClassShopClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.zone_ad, "field 'mZoneAd' and method 'onViewClicked'");
    target.mZoneAd = Utils.castView(view, R.id.zone_ad, "field 'mZoneAd'", TextView.class);
    zoneAdView = view;
    view.setOnClickListener(new SubClassShopSecondClickListener(this, target));
    target.mBottomZoneLayout = Utils.findRequiredViewAsType(source, R.id.bottom_zone_layout, "field 'mBottomZoneLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.toolbarConfirm = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.mWebView = null;
    target.btnPayJoinClass = null;
    target.mZoneAd = null;
    target.mBottomZoneLayout = null;

    // Listeners are detached before the view references are dropped, so the views no longer point
    // back at the binding.
    payJoinClassView.setOnClickListener(null);
    payJoinClassView = null;
    zoneAdView.setOnClickListener(null);
    zoneAdView = null;

    this.target = null;
  }
}
