package com.vallavo.common.adapter;

/**
 * Tells a BaseListAdapter which ViewHolder class shows each position.
 */
public interface AdapterDelegate {

    /**
     * At least the number of different holder classes viewHolderAtPosition hands out.
     */
    int getViewTypeCount();

    Class<? extends ViewHolder> viewHolderAtPosition(int position);

    /**
     * Whether the list's own item clicks reach the rows; holders that handle their clicks return false.
     */
    boolean enabled();
}
