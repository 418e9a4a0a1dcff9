package com.vallavo.contact.core.item;

/**
 * One row of a contact list: its kind (which holder draws it) and the section it belongs to.
 */
public abstract class ContactItem {

    /** Section header (TitleItem). */
    public static final int TITLE = -1;
    /** The screen's own function rows. */
    public static final int FUNC = 0;
    /** A friend. */
    public static final int FRIEND = 1;
    /** A team. */
    public static final int TEAM = 2;
    /** The search row (SearchItem). */
    public static final int SEARCH = 3;
    /** The "my QR code" row (QrCodeItem). */
    public static final int QR = 4;
    /** A recommended user with an add button. */
    public static final int RECOMMEND = 10;

    public abstract int getItemType();

    /** The section the row belongs to; null keeps it out of the sections. */
    public abstract String getGroup();
}
