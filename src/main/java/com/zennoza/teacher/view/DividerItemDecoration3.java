/*
 * Draws a divider drawable below each child of a vertical RecyclerView list. The drawable comes
 * from the theme's listDivider attribute or from a given drawable resource. getItemOffsets
 * reserves a gap the size of the drawable's intrinsic height under each item, and onDraw paints
 * the drawable into that gap across the list's padded width.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoza.teacher.log.AppLogger;

/**
 * 
 * @Description: recycleview 分割线
 */
public final class DividerItemDecoration3 extends RecyclerView.ItemDecoration {

	private int orientation;

	private static final int[] DIVIDER_ATTRS = { android.R.attr.listDivider };

	private Drawable divider;
	private int dividerPadding = 0;

	public DividerItemDecoration3(Context context, int dividersource) {

		// A resource id of 0 or less falls back to the theme's list divider attribute.
		if (dividersource <= 0) {
			final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
			divider = a.getDrawable(0);
			// The TypedArray is recycled once the drawable has been read from it.
			a.recycle();
		} else {
			divider = context.getResources().getDrawable(dividersource);
		}
		AppLogger.debug("----------height = " + divider.getIntrinsicHeight());

		// Orientation is set to vertical here, so the vertical branches of getItemOffsets and
		// onDraw are the ones taken.
		orientation = LinearLayoutManager.VERTICAL;
	}



	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		} else {
			// The gap equals the drawable's intrinsic height, so a 2-pixel divider adds 2 pixels
			// below every item.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);

		if (orientation == LinearLayoutManager.HORIZONTAL) {
			final int top = parent.getPaddingTop();
			final int bottom = parent.getHeight() - parent.getPaddingBottom();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				final int left = child.getRight() + params.rightMargin;
				final int right = left + divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
		} else {
			// Each attached child gets a divider spanning from the list's left padding edge to its
			// right padding edge.
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				// The divider starts below the child's bottom margin: a child bottom of 120, a
				// margin of 8 and a height of 2 give bounds from 128 to 130.
				final int top = child.getBottom() + params.bottomMargin;
				final int bottom = top + divider.getIntrinsicHeight();
				// dividerPadding insets both ends of the divider from the padded edges.
				divider.setBounds(left + dividerPadding, top, right
						- dividerPadding, bottom);
				divider.draw(c);
			}
		}
	}

}
