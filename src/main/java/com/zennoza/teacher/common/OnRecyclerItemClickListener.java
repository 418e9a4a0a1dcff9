/*
 * Listener with a single method that takes an item position.
 */
package com.zennoza.teacher.common;

public interface OnRecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
