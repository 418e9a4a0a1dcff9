/*
 * Share dialog for the class shop that supplies four extra share targets on top of what
 * ShareDialog itself offers.
 */
package com.zennoza.teacher.fragment;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class ClassShopSharePanel extends ShareDialog {

    final ClassShopFragment fragment;

    ClassShopSharePanel(ClassShopFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        // A new list is built on each call, always in the order ITEM_WX_FRIEND, ITEM_QQ_FRIEND,
        // ITEM_WX_ZONE, ITEM_QQ_ZONE.
        ArrayList<AbsShareItem> items = new ArrayList<>();
        items.add(ShareItem.ITEM_WX_FRIEND);
        items.add(ShareItem.ITEM_QQ_FRIEND);
        items.add(ShareItem.ITEM_WX_ZONE);
        items.add(ShareItem.ITEM_QQ_ZONE);
        return items;
    }
}
