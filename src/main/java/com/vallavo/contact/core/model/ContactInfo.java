package com.vallavo.contact.core.model;

/**
 * One person (or group) of the contact list: its id, its kind and the name shown.
 */
public interface ContactInfo {

    String getContactId();

    int getContactType();

    String getDisplayName();
}
