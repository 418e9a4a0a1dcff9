/*
 * A WebView that, on every scroll change, compares the bottom of the visible area with the scaled
 * content height. It calls onReachBottom when they are within 1 px and otherwise calls onReachTop
 * at scroll 0. edgeListener must be set before any scroll reaches an edge, because it is called
 * directly. The scrolling overrides only log their values before delegating to WebView.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Content height is in CSS pixels, so it is multiplied by the scale; for example, 1000 at
		// scale 1.5 gives 1500.
		float webContent = getContentHeight() * getScale();// WebView内容的高度

		float webNow = getHeight() + getScrollY();// 当前可见区域底部的位置

		Log.i("CustomWebView", "webview.getScrollY()====>>" + getScrollY());
		// Bottom is tested first, so a page exactly as tall as the view at scroll 0 reports
		// bottom, not top. For example, a view height of 800 plus a scroll of 700 equals 1500
		// content pixels, so it reports bottom.
		if (Math.abs(webContent - webNow) < 1) {
			// 处于底端
			Log.i("CustomWebView", "已经处于底端");
			edgeListener.onReachBottom();
		} else if (getScrollY() == 0) {
			// 处于顶端
			Log.i("CustomWebView", "已经处于顶端");
			edgeListener.onReachTop();
		}

	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		Log.i("CustomWebView", "---------deltaY:" + deltaY);
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	@Override
	public void scrollTo(int x, int y) {
		Log.i("CustomWebView", "---------y:" + y);
		super.scrollTo(x, y);
	}

	public interface OnEdgeListener {
		/**
		 * WebView处于底端
		 */
		public void onReachBottom();

		/**
		 * WebView处于顶端
		 */
		public void onReachTop();
	}

	public OnEdgeListener edgeListener;
}
