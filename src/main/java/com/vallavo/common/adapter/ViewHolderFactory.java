package com.vallavo.common.adapter;

/**
 * Tells a BaseListAdapter which view holder class shows the item at a position.
 */
public interface ViewHolderFactory {
	Class<? extends BaseViewHolder> getItemViewClass(int position);
}
