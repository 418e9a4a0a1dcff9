/*
 * Share dialog for the ad screen: it offers the same four share targets as the web page dialog
 * plus a save-to-local item. ZoneAdShareItemClickListener handles that item itself through its id,
 * bottom_item_id_share.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class ZoneAdShareDialog extends ShareDialog {
    final ZoneAdActivity activity;

    ZoneAdShareDialog(ZoneAdActivity zoneadactivity, Context context) {
        super(context);
        activity = zoneadactivity;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        ArrayList<AbsShareItem> arraylist = new ArrayList<>();
        arraylist.add(ShareItem.ITEM_WX_FRIEND);
        arraylist.add(ShareItem.ITEM_QQ_FRIEND);
        arraylist.add(ShareItem.ITEM_WX_ZONE);
        arraylist.add(ShareItem.ITEM_QQ_ZONE);
        // The item shows the save_to_local string and the ic_save icon; its id routes clicks to
        // the save branch rather than to the default handler.
        arraylist.add(new ShareItem(activity.getString(R.string.save_to_local), R.drawable.ic_save, R.id.bottom_item_id_share));
        return arraylist;
    }
}
