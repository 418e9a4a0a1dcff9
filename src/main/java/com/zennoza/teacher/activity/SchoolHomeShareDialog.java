/*
 * ShareDialog for PreviewSchoolHomePageActivity that adds four extra share targets:
 * ITEM_WX_FRIEND, ITEM_QQ_FRIEND, ITEM_WX_ZONE and ITEM_QQ_ZONE, in that order.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class SchoolHomeShareDialog extends ShareDialog {
    final PreviewSchoolHomePageActivity activity;

    SchoolHomeShareDialog(PreviewSchoolHomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // com.zennoza.teacher.view.ShareDialog
    protected final List<AbsShareItem> getExtraShareItems() {
        // A new list is built on each call, so changes the dialog makes to it do not carry over to
        // later calls.
        ArrayList<AbsShareItem> extraShareItems = new ArrayList<>();
        extraShareItems.add(ShareItem.ITEM_WX_FRIEND);
        extraShareItems.add(ShareItem.ITEM_QQ_FRIEND);
        extraShareItems.add(ShareItem.ITEM_WX_ZONE);
        extraShareItems.add(ShareItem.ITEM_QQ_ZONE);
        return extraShareItems;
    }
}
