/*
 * Spaces out the cells of a grid with a given column count. Every item gets 10 pixels of bottom
 * and left offset, except items in the first column, whose left offset is cleared so the grid
 * starts flush with the parent.
 */
package com.zennoza.teacher.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public final class GridSpacingDecoration extends ItemDecoration {

    private int leftSpacing = 0;
    private int bottomSpacing = 0;

    private int spanCount = 1;

    public GridSpacingDecoration(int column) {
        leftSpacing = 10;
        bottomSpacing = 10;

        spanCount = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, State state) {
        outRect.left = leftSpacing;
        outRect.bottom = bottomSpacing;

        int itemPos = parent.getChildLayoutPosition(view);
        // With 3 columns, positions 0, 3 and 6 get left 0, while 1, 4 and 7 keep 10; a spanCount
        // of 0 makes the modulo throw ArithmeticException.
        if (itemPos % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
