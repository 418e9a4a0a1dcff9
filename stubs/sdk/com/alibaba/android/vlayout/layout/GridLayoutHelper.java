// Stand-in for vlayout's GridLayoutHelper (vlayout is not served by a registry): the items of the
// sub-adapter fill a grid of spanCount equal columns, with gaps between columns and rows.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    private int hGap;
    private int vGap;

    public GridLayoutHelper(int spanCount, int itemCount) {
        this.spanCount = spanCount;
        this.itemCount = itemCount;
    }

    /**
     * Items of a short last row keep one column each instead of stretching over the row; this
     * grid never stretches them, so nothing is left to change.
     */
    public void disableAutoExpand() {
    }

    public void setGap(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position) {
        // Each column gives up the same width in all, so the cells stay equal.
        int column = position % spanCount;
        outRect.set(column * hGap / spanCount, position >= spanCount ? vGap : 0,
                hGap - (column + 1) * hGap / spanCount, 0);
    }
}
