/*
 * Collects rows through add. build then groups them by the TitleProvider's section key in a
 * LinkedHashMap and drops rows that have no section. It sorts the sections by order, then by key,
 * and lays out each one as an optional header above its rows sorted by display name. Each contact
 * row learns whether it is its section's last. Every build replaces items, while added keeps
 * growing, so rows added earlier stay in later builds.
 */
package com.vallavo.contact.core.adapter;

import android.text.TextUtils;

import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.item.TitleItem;
import com.vallavo.contact.core.pinyin.LetterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a contact list sorted into their sections: build() orders the sections as the
 * TitleProvider says, puts each section's header above its rows and sorts contacts by name.
 */
public class ContactDataList {

    private final TitleProvider titleProvider;

    private final List<ContactItem> added = new ArrayList<>();

    private final List<ContactItem> items = new ArrayList<>();

    public ContactDataList(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    public final void add(ContactItem item) {
        added.add(item);
    }

    public final void build() {
        final Map<String, List<ContactItem>> sections = new LinkedHashMap<>();
        for (ContactItem item : added) {
            String group = titleProvider.getTitleForItem(item);
            // Rows with a null section are never shown.
            if (group == null) {
                continue;
            }
            List<ContactItem> section = sections.get(group);
            if (section == null) {
                // One list per section key, created the first time that key is seen.
                sections.put(group, section = new ArrayList<>());
            }
            section.add(item);
        }
        List<String> groups = new ArrayList<>(sections.keySet());
        Collections.sort(groups, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Example: with letter sections from 1, "B" (2) comes before "#" (27). Two
                // sections unknown to the provider both get MAX_VALUE and fall back to string
                // order.
                int order = Integer.compare(titleProvider.getOrder(a), titleProvider.getOrder(b));
                return order != 0 ? order : a.compareTo(b);
            }
        });
        // Cleared so a second build replaces the rows instead of appending to them.
        items.clear();
        for (String group : groups) {
            List<ContactItem> section = sections.get(group);
            Collections.sort(section, new Comparator<ContactItem>() {
                @Override
                public int compare(ContactItem a, ContactItem b) {
                    // Rows that are not contacts, or have no name, compare as the empty name.
                    return LetterUtils.compare(name(a), name(b));
                }
            });
            String title = titleProvider.getTitle(group);
            // No header when the title is null or empty, which is the case for a section the
            // provider does not know.
            if (!TextUtils.isEmpty(title)) {
                items.add(new TitleItem(title));
            }
            for (ContactItem item : section) {
                // true only for the section's final row, compared by reference after sorting.
                if (item instanceof ContactItem2) {
                    ((ContactItem2) item).lastItem = item == section.get(section.size() - 1);
                }
                items.add(item);
            }
        }
    }

    private static String name(ContactItem item) {
        // A null display name becomes "", so the comparison never sees null.
        String name = item instanceof ContactItem2 ? ((ContactItem2) item).getContactInfo().getDisplayName() : null;
        return name == null ? "" : name;
    }

    public final int getCount() {
        return items.size();
    }

    public final ContactItem getItem(int position) {
        return items.get(position);
    }

    public final List<ContactItem> getItems() {
        return items;
    }
}
