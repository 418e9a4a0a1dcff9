package com.vallavo.contact.core.item;

import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.contact.core.pinyin.LetterUtils;

/**
 * A row that shows one contact (a user or a team). The app may hand over its own record of the
 * person (userInfo or pupil), which the holders then draw from.
 */
public class ContactItem2 extends ContactItem {

    private final ContactInfo contact;

    private final int itemType;

    public UserInfo userInfo;

    public StudentInfo pupil;

    /** The last row of its section (drawn without a divider). */
    public boolean lastItem;

    public boolean showAddButton;

    public ContactItem2(ContactInfo contact, int itemType) {
        this.contact = contact;
        this.itemType = itemType;
    }

    public final ContactInfo getContact() {
        return contact;
    }

    public final ContactInfo getContactInfo() {
        return contact;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /** The first letter of the name (its pinyin initial for a Chinese name), "#" for none. */
    @Override
    public String getGroup() {
        String letter = LetterUtils.getSectionLetter(contact.getDisplayName());
        return letter == null || letter.length() != 1 || !Character.isLetter(letter.charAt(0)) ? "#" : letter.toUpperCase();
    }
}
