/*
 * A RadioGroup that lays out its children left to right and wraps to a new row when the next child
 * would pass the right edge minus padding. onMeasure and onLayout move the same running cursor, so
 * their row breaks match. Each row's height is taken from the current child, so rows assume
 * children of equal height.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.zennoza.teacher.utils.CommonUtils;

public class AutoLineRadioGroup extends RadioGroup {
	/**
	 * The base value 5 is passed through CommonUtils.scaleValue for each constant.
	 */
	private static final int padding = CommonUtils.scaleValue(5);
	private static final int horizontalSpacing = CommonUtils.scaleValue(5);
	private static final int verticalSpacing = CommonUtils.scaleValue(5);

	public AutoLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoLineRadioGroup(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();//获得子View个数
        int curWidth, curHeight, curLeft, curTop;//摆放子view时当前摆放位置的坐标
        curHeight = curLeft = curTop = 0;
        int width = r - l;//每行的宽度
        int verticalRow = 1;
        curLeft = padding;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            curWidth = child.getMeasuredWidth();
            curHeight = child.getMeasuredHeight();

            // Each child takes its width plus two spacings. With width 300, padding 5, spacing 5
            // and 100px children: 115, 225, then 335 + 5 > 300 wraps, giving cursor 115 on row 2.
            curLeft += curWidth + 2*horizontalSpacing;
            if (curLeft + padding > width) {
            	curLeft = curWidth + 2*horizontalSpacing + padding;
            	verticalRow += 1;
            }
            
            // For row 2 with 40px children, curTop = 100, so the child spans 60 to 100 vertically;
            // row 1 spans 10 to 50.
            curTop = verticalRow * (curHeight + 2*verticalSpacing);

            // The cursor marks the right edge of the child's slot; the child sits inside it, one
            // spacing in from each side. In the example, 10 to 110.
            child.layout(curLeft - curWidth - horizontalSpacing, curTop - curHeight - verticalSpacing + padding, 
            		curLeft - horizontalSpacing, curTop - verticalSpacing + padding);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int curLeft = padding;
		int totalHeight = 0;
		int verticalRow = 1;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Measures children at their natural size, ignoring this group's constraints.
			child.measure(0, 0);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();

			curLeft += w + 2*horizontalSpacing;
			if (curLeft + padding > width) {
				curLeft = w + 2*horizontalSpacing + padding;
				verticalRow += 1;
			}
			
			// Uses the last child's height for every row.
			totalHeight = verticalRow * (h + 2*verticalSpacing);
		}
		
		// The width is always the given spec size. Padding is added above and below, but with no
		// children the height stays 0.
		setMeasuredDimension(width, (totalHeight > 0) ? (totalHeight + 2*padding) : totalHeight);
	}
}
