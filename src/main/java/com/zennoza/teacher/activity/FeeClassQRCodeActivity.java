/*
 * Fills the shared QR-code screen from AbsQRCodeActivity with a fee class: its name as title, a QR
 * code of the class's share link, and share data. initHolder reads the class from the
 * "extral_info" extra and sets the texts. When the class has a positive cover id, initHolder also
 * starts loading a 40x40 cover through ImageLoader with a QRCodeImageLoadListener. getQrContent
 * and getShareInfo both build the link by filling SHARE_FEE_CLASS with the class id and the
 * current user's schoolId. A non-null coverBitmap becomes the share thumbnail; otherwise the
 * launcher icon is used.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.view.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class FeeClassQRCodeActivity extends AbsQRCodeActivity
{
	private FeeClassInfo feeClassInfo;
	/**
	 * Package-private and read by getShareInfo; while it is null, sharing falls back to the
	 * launcher icon.
	 */
	Bitmap coverBitmap;
	
	public static void start(Context context, FeeClassInfo feeClassInfo)
	{
		Intent intent = new Intent(context, FeeClassQRCodeActivity.class);
		intent.putExtra("extral_info", feeClassInfo);
		context.startActivity(intent);
	}

	@Override
	protected final String getQrContent()
	{
		String url = ProtocolAddressManager.SHARE_FEE_CLASS;
		// Without a class, the link template is returned as it stands.
		if(feeClassInfo == null)
		{
			url = ProtocolAddressManager.SHARE_FEE_CLASS;
		}
		else
		{
			UserInfo currentUser = getCurrentUser();
			url = String.format(Locale.CHINA, ProtocolAddressManager.SHARE_FEE_CLASS, feeClassInfo.id, currentUser.schoolId);
		}
		return url;
	}

	@Override
	protected final ShareDialog.ShareInfo getShareInfo()
	{
		// Without a class, no share info is produced.
		if(feeClassInfo == null)
		{
			return null;
		}
		else
		{
			ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
			shareInfo.title = feeClassInfo.name;
			// The summary joins grade and subject name with a single space.
			shareInfo.summary = feeClassInfo.grade + " " + feeClassInfo.subjectName;
			shareInfo.thumbnail = coverBitmap != null ? coverBitmap : BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			
			UserInfo currentUser = getCurrentUser();
			shareInfo.targetUrl = String.format(Locale.getDefault(), ProtocolAddressManager.SHARE_FEE_CLASS, feeClassInfo.id, currentUser.schoolId);
			shareInfo.imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + feeClassInfo.cover;
			shareInfo.isLocalImage = false;
			
			return shareInfo;
		}
	}

	@Override
	public final void initHolder()
	{
		// The base setup runs first; the title, tips and QR title views used below are inherited
		// fields.
		super.initHolder();
		
		Serializable extralInfo = getIntent().getSerializableExtra("extral_info");
		if(extralInfo instanceof FeeClassInfo)
		{
			feeClassInfo = (FeeClassInfo)extralInfo;
		}
		
		titleView.setText("分享收费班级");
		bottomTips.setText("通过扫码、分享链接查看收费班级");
		if(feeClassInfo != null)
		{
			qrTitle.setText(feeClassInfo.name);
			// Only a positive cover id triggers a download; otherwise coverBitmap stays null.
			if(feeClassInfo.cover > 0)
			{
				String coverUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + feeClassInfo.cover;
				ImageLoader.getInstance().loadImage(coverUrl, new ImageSize(40, 40), new QRCodeImageLoadListener(this));
			}
		}
		else
		{
			qrTitle.setText("");
		}
	}

	@Override
	final ArrayList<AbsShareItem> createShareItems()
	{
		// Builds a fresh list on each call, holding the four share items in this order.
		ArrayList<AbsShareItem> shareItems = new ArrayList<>();
		shareItems.add(ShareItem.ITEM_WX_FRIEND);
		shareItems.add(ShareItem.ITEM_QQ_FRIEND);
		shareItems.add(ShareItem.ITEM_WX_ZONE);
		shareItems.add(ShareItem.ITEM_QQ_ZONE);
		return shareItems;
	}
}
