package com.vallavo.contact;

import com.vallavo.contact.core.holder.BaseHolder;
import com.vallavo.contact.core.item.ContactItem;

import java.util.List;

/**
 * The screen's own rows above a contact list (search, requests, groups …): the rows, the holder
 * that draws them and what a tap on one does.
 */
public interface ContactFuncProvider {

    Class<? extends BaseHolder> getHolderClass();

    List<ContactItem> getItems();

    void onItemClick(ContactItem item);
}
