package com.vallavo.session;

/**
 * The app's own part in its chats, handed to DataCacheConfig at start; the chats ask it for
 * nothing beyond the standard ones yet.
 */
public class SessionProvider {
}
