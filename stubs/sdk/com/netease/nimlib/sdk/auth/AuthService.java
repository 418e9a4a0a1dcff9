/*
 * Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.auth.AuthService, a
 * plain sign-in service that accepts the IM account and token the school server issued.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
