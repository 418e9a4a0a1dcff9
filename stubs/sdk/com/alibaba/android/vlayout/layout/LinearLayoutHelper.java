// Stand-in for vlayout's LinearLayoutHelper (vlayout is not served by a registry): each item of
// the sub-adapter takes a whole row, rows apart by the divider height.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    private final int dividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position) {
        outRect.set(0, position > 0 ? dividerHeight : 0, 0, 0);
    }
}
