// Stand-in for vlayout's LayoutHelper (vlayout is not served by a registry): how the items of one
// sub-adapter of a DelegateAdapter are placed, as full rows or as cells of a grid.
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {

    /**
     * The number of items the helper was made for. The DelegateAdapter places as many items as
     * the sub-adapter holds.
     */
    protected int itemCount;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** Cells a row is cut into; each item takes one of them. */
    public abstract int getSpanCount();

    /** The space kept around the item at this position of the sub-adapter. */
    public abstract void getItemOffsets(Rect outRect, int position);
}
