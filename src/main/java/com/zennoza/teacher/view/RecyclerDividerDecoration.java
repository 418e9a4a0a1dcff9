/*
 * Draws a divider after each RecyclerView child, using the theme's list divider drawable and, with
 * the public constructor, a filled rectangle in the given colour at the same bounds.
 * getItemOffsets reserves dividerSize pixels beside each item, and onDraw paints the line into
 * that gap. The method for each direction is chosen from orientation, which nothing in this class
 * assigns, so it stays 0 and lines run horizontally.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Single-attribute array used to read the theme's listDivider drawable.
	 */
	private static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	private Drawable divider;
	private int dividerSize = 1;

	private int orientation;

	/**
	 * 分割线偏移,相对于原始左上角位置的偏移
	 */
	private int startOffset = 0;

	/**
	 * 分割线偏移,相对于原始右下角位置的偏移
	 */
	private int endOffset = 0;

	/**
	 * 0 skips the divider after the last visible child; any other value draws it. The public
	 * constructor sets 1.
	 */
	private int showLastDivider = 0;
	private Paint paint;

	/**
	 * The drawable may be null when the theme defines none, which is why both draw methods check
	 * it.
	 */
	private RecyclerDividerDecoration(Context context) {
		// 获取默认主题的属性
		final TypedArray array = context.obtainStyledAttributes(ATTRS);
		divider = array.getDrawable(0);
		array.recycle();
	}

	public RecyclerDividerDecoration(Context context, int dividerSize, int color, int startOffset, int endOffset) {
		this(context);
		this.dividerSize = dividerSize;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
		// The paint is drawn after the theme drawable and over the same bounds, so its solid
		// colour is what shows where both exist.
		this.showLastDivider = 1;
	}

	//--------start itemDecoration override methods--------
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// A nonzero orientation reserves space to the right of each item and zero reserves it
		// below, e.g. dividerSize 2 leaves a 2 px strip under each item for onDraw to fill.
		super.getItemOffsets(outRect, view, parent, state);
		//这里的设置，实际上就是 draw的绘制的范围。
		//竖向的分割线是向右偏移的空格等于 一个分割线的宽度的值（竖向 dividerSize既是分割线的宽度也是padding的值）
		if (orientation != 0) {
			outRect.set(0, 0, dividerSize, 0);
		}
		//横向的分割线需要向下偏移
		else {
			//空白等于dividerSize
			outRect.set(0, 0, 0, dividerSize);
		}
	}

	/**
	 * 用于绘制分割线
	 *
	 * @param c      canvas
	 * @param parent recyclerView
	 * @param state  recyclerView的state
	 */
	@Override
	public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		// Only orientation 1 takes the vertical path; every other value draws horizontal lines.
		if (orientation == 1) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}
	//-----------end itemDecoration override methods-------------------//

	/**
	 * 画竖着的分割线,一条竖线
	 */
	private void drawVertical(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		// With showLastDivider 0 and no children, endChildCount is -1 and the loop simply does not
		// run.
		final int endChildCount = showLastDivider == 0 ? (childCount - 1) : childCount;
		for (int i = 0; i < endChildCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			//get the child`s right`s position
			final int left = child.getRight() + params.rightMargin;
			final int right = left + dividerSize;
			if (divider != null) {
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
			if (paint != null) {
				c.drawRect(left, top, right, bottom, paint);
			}
		}
	}

	//画横着的分割线，一条横线
	private void drawHorizontal(Canvas c, RecyclerView parent) {
		// Uses left and right padding, which match the absolute canvas coordinates in any direction.
		final int left = parent.getPaddingLeft();
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		final int endChildCount = showLastDivider == 0 ? (childCount - 1) : childCount;
		for (int i = 0; i < endChildCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Example: a child bottom of 200 with bottomMargin 4 and dividerSize 2 draws from y
			// 204 to 206, inside the strip that getItemOffsets reserved.
			final int top = child.getBottom() + layoutParams.bottomMargin;
			final int bottom = top + dividerSize;
			if (divider != null) {
				// Example: parent width 1080, no padding, startOffset 48 and endOffset 0 give a
				// line from x 48 to 1080, indented on the left only.
				divider.setBounds(left + startOffset, top, right - endOffset, bottom);
				divider.draw(c);
			}
			if (paint != null) {
				c.drawRect(left + startOffset, top, right - endOffset, bottom, paint);
			}
		}
	}

}
