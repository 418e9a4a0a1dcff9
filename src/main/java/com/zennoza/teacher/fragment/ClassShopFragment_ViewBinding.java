/*
 * Links the fragment's swipe layout, WebView and placeholder image fields to views found by id,
 * and nulls them on unbind. ButterKnife.bind in onCreateView returns this Unbinder.
 */
package com.zennoza.teacher.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class ClassShopFragment_ViewBinding<T extends ClassShopFragment> implements Unbinder {
  protected T target;

  public ClassShopFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted name appears in the
    // error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mNoShopView = Utils.findRequiredViewAsType(source, R.id.no_shop_view, "field 'mNoShopView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.mWebView = null;
    target.mNoShopView = null;

    this.target = null;
  }
}
