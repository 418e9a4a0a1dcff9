/*
 * A GridLayoutManager built from a column count; its onMeasure override only delegates to the
 * parent, so measuring and layout match a plain GridLayoutManager.
 */
package com.zennoza.teacher.adapter.layoutmanage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class PhotoLayoutManage extends GridLayoutManager {

    public PhotoLayoutManage(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
