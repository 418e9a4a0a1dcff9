/*
 * Share dialog for the fee class preview that adds four share items in this order: ITEM_WX_FRIEND,
 * ITEM_QQ_FRIEND, ITEM_WX_ZONE, ITEM_QQ_ZONE. A fresh list is built on each call, so a change to
 * one returned list does not carry over to later calls.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class PreviewFeeClassShareDialog extends ShareDialog {
    final PreviewFeeClassActivity activity;

    PreviewFeeClassShareDialog(PreviewFeeClassActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        List<AbsShareItem> items = new ArrayList<>();
        items.add(ShareItem.ITEM_WX_FRIEND);
        items.add(ShareItem.ITEM_QQ_FRIEND);
        items.add(ShareItem.ITEM_WX_ZONE);
        items.add(ShareItem.ITEM_QQ_ZONE);
        return items;
    }
}
