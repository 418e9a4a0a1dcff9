/*
 * Supplies the extra items of one action's share sheet: ITEM_WX_FRIEND, ITEM_QQ_FRIEND,
 * ITEM_WX_ZONE and ITEM_QQ_ZONE, then a copy-link item and a delete item. The last two carry the
 * ids SHARE_ITEM_ID_COPY_URL and SHARE_ITEM_ID_DEL, which MyActionShareItemClickListener switches
 * on. Their labels come from the fragment's string resources.
 */
package com.zennoza.teacher.fragment;

import android.content.Context;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class MyActionShareDialog extends ShareDialog {
    final MyActionFragment fragment;

    MyActionShareDialog(MyActionFragment myActionFragment, Context context) {
        super(context);
        this.fragment = myActionFragment;
    }

    @Override
    protected final List<AbsShareItem> getExtraShareItems() {
        ArrayList<AbsShareItem> arrayList = new ArrayList<>();
        arrayList.add(ShareItem.ITEM_WX_FRIEND);
        arrayList.add(ShareItem.ITEM_QQ_FRIEND);
        arrayList.add(ShareItem.ITEM_WX_ZONE);
        arrayList.add(ShareItem.ITEM_QQ_ZONE);
        ShareItem shareItem = new ShareItem(this.fragment.getString(R.string.copy_url), R.drawable.activity_copy_link, R.id.SHARE_ITEM_ID_COPY_URL);
        ShareItem shareItem2 = new ShareItem(this.fragment.getString(R.string.text_delete), R.drawable.activity_sheet_delected, R.id.SHARE_ITEM_ID_DEL);
        arrayList.add(shareItem);
        arrayList.add(shareItem2);
        return arrayList;
    }
}
