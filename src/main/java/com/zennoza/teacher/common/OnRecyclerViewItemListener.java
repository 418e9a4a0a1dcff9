/*
 * Listener with a single method that receives a View together with an item position.
 */
package com.zennoza.teacher.common;

import android.view.View;

public interface OnRecyclerViewItemListener {
    void onViewItemListener(View view,int position);
}
