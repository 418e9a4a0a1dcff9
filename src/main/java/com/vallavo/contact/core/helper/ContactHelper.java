package com.vallavo.contact.core.helper;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.contact.core.model.ContactInfo;

/**
 * Makes contacts of the app's own records of people.
 */
public final class ContactHelper {

    private ContactHelper() {
    }

    /** A user contact with the person's account and the name the record gives now. */
    public static ContactInfo makeContact(final UserInfoProvider.UserInfo userInfo) {
        return new ContactInfo() {
            @Override
            public String getContactId() {
                return userInfo.getAccount();
            }

            @Override
            public int getContactType() {
                return 1;
            }

            @Override
            public String getDisplayName() {
                return userInfo.getName();
            }
        };
    }
}
