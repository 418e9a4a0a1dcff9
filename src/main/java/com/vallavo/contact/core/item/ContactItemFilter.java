package com.vallavo.contact.core.item;

/**
 * Leaves rows out of a contact list: true drops the item.
 */
public interface ContactItemFilter {

    boolean filter(ContactItem item);
}
