/*
 * Share dialog for the web page screen; it gives ShareDialog four extra share targets in a fixed
 * order.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class WebViewShareDialog extends ShareDialog {
    final WebViewLoadUrlActivity activity;

    WebViewShareDialog(WebViewLoadUrlActivity webviewloadurlactivity, Context context) {
        super(context);
        activity = webviewloadurlactivity;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        // A new list is built on each call, so no caller can change what later calls return.
        ArrayList<AbsShareItem> arraylist = new ArrayList<>();
        arraylist.add(ShareItem.ITEM_WX_FRIEND);
        arraylist.add(ShareItem.ITEM_QQ_FRIEND);
        arraylist.add(ShareItem.ITEM_WX_ZONE);
        arraylist.add(ShareItem.ITEM_QQ_ZONE);
        return arraylist;
    }
}
