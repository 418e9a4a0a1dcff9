/*
 * Share target entries: each instance holds a display name, an icon drawable id and an item id,
 * and returns them through the AbsShareItem getters.
 */
package com.zennoza.teacher.common;

import com.zennoza.teacher.R;

public class ShareItem extends AbsShareItem {
	/**
	 * Four shared instances, one per share target, created once when the class loads.
	 */
	public static ShareItem ITEM_QQ_FRIEND = new ShareItem("QQ",R.drawable.logo_qq,R.id.SHARE_ITEM_ID_QQ_FRIEND);
	public static ShareItem ITEM_QQ_ZONE = new ShareItem("QQ空间",R.drawable.logo_qzone,R.id.SHARE_ITEM_ID_QQ_ZONE);
	public static ShareItem ITEM_WX_FRIEND = new ShareItem("微信",R.drawable.logo_wechat,R.id.SHARE_ITEM_ID_WX_FRIEND);
	public static ShareItem ITEM_WX_ZONE = new ShareItem("朋友圈",R.drawable.logo_wechatmoments,R.id.SHARE_ITEM_ID_WX_ZONE);

	private String name;
	private int iconId;
	private int itemId;

	/**
	 * Stores the three values unchanged, and the getters return them exactly as given.
	 */
	public ShareItem(String name, int iconId, int itemId) {
		this.name = name;
		this.iconId = iconId;
		this.itemId = itemId;
	}

	@Override
	public int getItemIconId() {
		return iconId;
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	@Override
	public String getItemName() {
		return name;
	}
}
