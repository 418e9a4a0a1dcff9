package com.vallavo.contact.core.pinyin;

import com.vallavo.contact.core.item.ContactItem;

import java.util.List;

/**
 * Builds the contact items for a search key.
 */
public interface ItemBuilder {

	/**
	 * Returns the items to show for key.
	 */
	public List<ContactItem> buildItems(SearchKey key);
}
