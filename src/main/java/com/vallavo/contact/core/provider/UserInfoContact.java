/*
 * Presents an IM SDK user as a ContactInfo. The id is the user's account, and the type is always
 * 1, which the row holders treat as a user rather than a group. The display name is looked up in
 * UserInfoCache by account on every call.
 */
package com.vallavo.contact.core.provider;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.datacache.UserInfoCache;

final class UserInfoContact implements ContactInfo {

    final UserInfoProvider.UserInfo userInfo;

    UserInfoContact(UserInfoProvider.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public final String getContactId() {
        return this.userInfo.getAccount();
    }

    @Override
    public final int getContactType() {
        // user contact
        return 1;
    }

    @Override
    public final String getDisplayName() {
    	return UserInfoCache.getInstance().getUserDisplayName(this.userInfo.getAccount());
    }
}
