/*
 * Share dialog variant that supplies ITEM_WX_FRIEND and then ITEM_QQ_FRIEND as the extra share
 * items of ShareDialog. A new list is built on each call.
 */
package com.zennoza.teacher.activity;

import android.content.Context;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

final class ShareChannelDialog extends ShareDialog
{

	ShareChannelDialog(Context context)
	{
		super(context);
	}

	@Override
	protected final List<AbsShareItem> getExtraShareItems()
	{
		List<AbsShareItem> items = new ArrayList();
		items.add(ShareItem.ITEM_WX_FRIEND);
		items.add(ShareItem.ITEM_QQ_FRIEND);
		return items;
	}
}
