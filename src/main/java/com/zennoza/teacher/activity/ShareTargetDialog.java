/*
 * A ShareDialog whose extra share items are ShareItem.ITEM_WX_FRIEND followed by ITEM_QQ_FRIEND.
 * getExtraShareItems returns a new list on each call.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class ShareTargetDialog extends ShareDialog {
    ShareTargetDialog(Context context) {
        super(context);
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        List<AbsShareItem> items = new ArrayList();
        items.add(ShareItem.ITEM_WX_FRIEND);
        items.add(ShareItem.ITEM_QQ_FRIEND);
        return items;
    }
}
