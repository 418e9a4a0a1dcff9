/*
 * Header row holding a fixed title; its type is TITLE and its group is null, so it never falls
 * into a letter section.
 */
package com.vallavo.contact.core.item;

/**
 * A section header: the section's title.
 */
public class TitleItem extends ContactItem {

    private final String text;

    public TitleItem(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final int getItemType() {
        return TITLE;
    }

    @Override
    public final String getGroup() {
        return null;
    }
}
