/*
 * Handles the picture viewer's message query: on success it appends the results, reverses the
 * list, picks the first image to show and only then sets the pager adapter.
 */
package com.vallavo.session.activity;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;

import java.util.Collections;
import java.util.List;

final class QueryMessagesCallback implements RequestCallback {
    final WatchMessagePictureActivity activity;

    QueryMessagesCallback(WatchMessagePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object list) {
        activity.messages.addAll((List) list);
        // The reverse covers the whole list, including any messages already in it, not only the
        // new batch.
        Collections.reverse(activity.messages);
        activity.findFirstDisplayImage();
        activity.setViewPagerAdapter();
    }

    @Override
    public final void onFailed(int code) {
        Log.i(WatchMessagePictureActivity.TAG, "query msg by type failed, code:" + code);
    }

    @Override
    public final void onException(Throwable exception) {
    }
}
