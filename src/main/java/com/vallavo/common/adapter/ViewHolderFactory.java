package com.vallavo.common.adapter;

/**
 * Tells a BaseListAdapter which view holder class shows the item at a position.
 */
public interface ViewHolderFactory {
	/** At least the number of different holder classes getItemViewClass hands out. */
	int getViewTypeCount();

	Class<? extends BaseViewHolder> getItemViewClass(int position);

	/** Whether the list's own item clicks reach the rows; holders that handle their clicks give false. */
	boolean enabled();
}
