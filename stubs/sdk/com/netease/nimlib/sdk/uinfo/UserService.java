/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.uinfo.UserService. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** Fetches the accounts' infos from the server (unknown accounts are left out). */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    /** The account's info as last fetched, or fetched now; null for an unknown account. */
    NimUserInfo getUserInfo(String account);
}
