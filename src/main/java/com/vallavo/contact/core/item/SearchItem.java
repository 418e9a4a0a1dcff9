package com.vallavo.contact.core.item;

/**
 * The search row; a tap opens the search. Its text is the hint the screen gives it.
 */
public class SearchItem extends ContactItem {

    private String hint;

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final String getText() {
        return hint;
    }

    @Override
    public final int getItemType() {
        return SEARCH;
    }

    @Override
    public final String getGroup() {
        return null;
    }
}
