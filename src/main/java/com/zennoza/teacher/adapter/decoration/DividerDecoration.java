/*
 * Reserves an empty strip below every RecyclerView item. The constructor scales a base height of 1
 * through CommonUtils.scaleValue, and getItemOffsets applies that height as the bottom offset,
 * with zero on the other three sides.
 */
package com.zennoza.teacher.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.CommonUtils;

/**
 * 颜色分割
 */
public final class DividerDecoration extends ItemDecoration {

    private int colorRes = 0;

    private int dividerHeight = 1;

    public DividerDecoration() {
        dividerHeight = CommonUtils.scaleValue(dividerHeight);
        colorRes = R.color.text_clear_color_69;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        super.onDrawOver(c, parent, state);
        parent.findViewHolderForLayoutPosition(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, State state) {
        // Only the bottom gets an offset, so the last item also has a gap beneath it.
        outRect.set(0, 0, 0, dividerHeight);
    }
}
