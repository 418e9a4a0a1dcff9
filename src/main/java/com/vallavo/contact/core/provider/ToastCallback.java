/*
 * Contact callback whose selection events do nothing; onCodeUnavailable shows a short fixed toast,
 * and only when the tag is non-empty.
 */
package com.vallavo.contact.core.provider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallavo.contact.ContactCallback;

final class ToastCallback implements ContactCallback {

    @Override
    public final void onSelected(String account) {
    }

    @Override
    public final void onDeselected(String account) {
    }

    @Override
    public final void onCodeUnavailable(Context context, String tag) {
        if( !TextUtils.isEmpty(tag) ) {
            Toast.makeText(context, "代码没放开 检查 ContactHelper", Toast.LENGTH_SHORT).show();
        }
    }
}
