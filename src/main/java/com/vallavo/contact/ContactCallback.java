package com.vallavo.contact;

import android.content.Context;

/**
 * What the contact screens tell the app: a contact tapped, long-pressed or its avatar tapped, the
 * add button of a recommended user, a contact picked or dropped, and a part that is not available.
 * Each screen answers the calls it cares about.
 */
public interface ContactCallback {

    default void onContactClick(Context context, String account) {
    }

    default void onContactLongClick(String account) {
    }

    default void onAvatarClick(String account) {
    }

    default void onAddFriendClick(String account) {
    }

    default void onContactSelected(String account) {
    }

    default void onSelected(String account) {
    }

    default void onDeselected(String account) {
    }

    default void onCodeUnavailable(Context context, String tag) {
    }
}
