package com.vallavo.contact;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.List;

/**
 * Where the contact list gets its people from (the app hands one to DataCacheConfig.init).
 */
public interface ContactDataProvider {

    List<UserInfoProvider.UserInfo> getContacts();

    int getCount();
}
