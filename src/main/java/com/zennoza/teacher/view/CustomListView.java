/*
 * A list that measures itself at its full content height, like CustomGridView, and registers
 * itself as its own scroll listener. It passes only scroll-state changes on to the listener the
 * caller supplied.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	private AbsListView.OnScrollListener scrollListener;

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Position updates stop here; the caller's listener never receives onScroll.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	// 设置滚动事件监听
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {

		// The caller's listener is kept aside and this view is installed with the superclass, so
		// every scroll callback passes through it first.
		this.scrollListener = scrollListener;
		super.setOnScrollListener(this);

	}
}
