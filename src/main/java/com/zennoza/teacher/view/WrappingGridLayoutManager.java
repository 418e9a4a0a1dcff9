/*
 * Grid layout manager that sizes the RecyclerView to its content instead of to the space the
 * parent offers. onMeasure measures one child and multiplies its size over the rows (vertical) or
 * columns (horizontal). An EXACTLY spec from the parent then overrides the computed size.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrappingGridLayoutManager extends GridLayoutManager {

	/**
	 * Scratch buffer reused across onMeasure calls: index 0 holds the measured child width plus
	 * horizontal margins, index 1 the height plus vertical margins. It keeps its last values, so
	 * if measuring throws, the previous child size is reused.
	 */
	private int[] childSize = new int[2];

	public WrappingGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public WrappingGridLayoutManager(Context context, int spanCount,
			int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
			int heightSpec) {

		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;

		final int count = getItemCount();
		final int spanCount = getSpanCount();
		// Each item adds one child size per spanCount items along the scrolling axis. E.g. 7
		// items, spanCount 3, vertical: rows start at i = 0, 3 and 6, so height is 3 child heights
		// and width is one child width.
		for (int i = 0; i < count; i++) {
			final int wSpec = View.MeasureSpec.makeMeasureSpec(i,
					View.MeasureSpec.UNSPECIFIED);
			final int hSpec = View.MeasureSpec.makeMeasureSpec(i,
					View.MeasureSpec.UNSPECIFIED);

			int[] childDimensions = childSize;
			if (i < getItemCount()) {
				try {
                    // always measures the first item
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                        final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                wSpec,
                                getPaddingLeft() + getPaddingRight(),
                                p.width);
                        final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                hSpec,
                                getPaddingTop() + getPaddingBottom(),
                                p.height);
                        view.measure(childWidthSpec, childHeightSpec);
                        childDimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        childDimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        // The measured view goes back to the recycler so the later layout pass can
                        // reuse it.
                        recycler.recycleView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}

			if (getOrientation() == GridLayoutManager.HORIZONTAL) {
				if (i % spanCount == 0) {
					width = width + childDimensions[0];
				}
				if (i == 0) {
					height = childDimensions[1];
				}
			} else {
				if (i % spanCount == 0) {
					height = height + childDimensions[1];
				}
				if (i == 0) {
					width = childDimensions[0];
				}
			}
		}
		
		// Only EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep the content size,
		// even when it is larger than an AT_MOST limit.
		switch (widthMode) {
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
		}

		switch (heightMode) {
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
			int position) {
		super.smoothScrollToPosition(recyclerView, state, position);
	}
}
