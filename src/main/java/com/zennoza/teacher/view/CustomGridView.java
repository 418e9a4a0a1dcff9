/*
 * A grid that measures itself with a very large AT_MOST height, so it takes the full height of all
 * its rows, whatever height its parent offers.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
    // 参数有2个的构造方法
    public CustomGridView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    // 参数有3个的构造方法
    public CustomGridView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    // Context参数的构造方法
    public CustomGridView(final Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode,
        // so the size must fit in the lower 30 bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
