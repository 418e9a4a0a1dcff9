package com.vallavo.contact;

import android.content.Context;

/**
 * What the contact screens tell the app: a contact picked or dropped, and a part that is not
 * available.
 */
public interface ContactCallback {

    void onSelected(String account);

    void onDeselected(String account);

    void onCodeUnavailable(Context context, String tag);
}
