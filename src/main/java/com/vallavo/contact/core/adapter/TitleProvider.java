package com.vallavo.contact.core.adapter;

import com.vallavo.contact.core.item.ContactItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The sections of a contact list: which section a row falls in, the sections' order and the title
 * shown above each (an empty title shows no header).
 */
public class TitleProvider {

    private final Map<String, Integer> orders = new HashMap<>();

    private final Map<String, String> titles = new HashMap<>();

    public final void addSection(String group, int order, String title) {
        orders.put(group, order);
        titles.put(group, title);
    }

    /** The sections "A" to "Z", each titled with its letter, from order on; "#" after them. */
    public final void addLetterSections(int order) {
        for (char c = 'A'; c <= 'Z'; c++) {
            addSection(String.valueOf(c), order++, String.valueOf(c));
        }
        addSection("#", order, "#");
    }

    /** The section of the row: the row's own group unless a subclass decides otherwise. */
    public String getTitleForItem(ContactItem item) {
        return item.getGroup();
    }

    public final String getTitle(String group) {
        return titles.get(group);
    }

    /** Sections not added come after the added ones. */
    public final int getOrder(String group) {
        Integer order = orders.get(group);
        return order == null ? Integer.MAX_VALUE : order;
    }
}
