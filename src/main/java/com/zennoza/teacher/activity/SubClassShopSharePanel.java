/*
 * Share dialog for the shop page that adds four share items, in this order: ITEM_WX_FRIEND,
 * ITEM_QQ_FRIEND, ITEM_WX_ZONE and ITEM_QQ_ZONE.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class SubClassShopSharePanel extends ShareDialog {
    final SubClassShopActivity activity;

    SubClassShopSharePanel(SubClassShopActivity subClassShopActivity, Context context) {
        super(context);
        this.activity = subClassShopActivity;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later calls.
        List<AbsShareItem> arrayList = new ArrayList<>();
        arrayList.add(ShareItem.ITEM_WX_FRIEND);
        arrayList.add(ShareItem.ITEM_QQ_FRIEND);
        arrayList.add(ShareItem.ITEM_WX_ZONE);
        arrayList.add(ShareItem.ITEM_QQ_ZONE);
        return arrayList;
    }
}
