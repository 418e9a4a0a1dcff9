/*
 * Adapts IM SDK user info to ContactInfo through UserInfoContact; register installs a
 * ToastCallback as the contact callback in DataCacheConfig.
 */
package com.vallavo.contact.core.provider;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.datacache.DataCacheConfig;

public final class ContactFactory {

    public static ContactInfo wrap(UserInfoProvider.UserInfo info) {
        return new UserInfoContact(info);
    }

    public static void register() {
    	DataCacheConfig.setContactCallback(new ToastCallback());
    }
}
