/*
 * Share dialog for CompleteActionActivity that adds five extra share targets to the base
 * ShareDialog.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class CompleteActionShareView extends ShareDialog {
    final CompleteActionActivity activity;

    CompleteActionShareView(CompleteActionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        // A new list is built on each call, in the order added: the four predefined ShareItem
        // constants, then a copy-link item made from the activity's string, a drawable and the
        // SHARE_ITEM_ID_COPY_URL id.
        List<AbsShareItem> extraItems = new ArrayList<>();
        extraItems.add(ShareItem.ITEM_WX_FRIEND);
        extraItems.add(ShareItem.ITEM_QQ_FRIEND);
        extraItems.add(ShareItem.ITEM_WX_ZONE);
        extraItems.add(ShareItem.ITEM_QQ_ZONE);
        extraItems.add(new ShareItem(activity.getString(R.string.copy_url), R.drawable.activity_copy_link, R.id.SHARE_ITEM_ID_COPY_URL));
        return extraItems;
    }

}
