/*
 * Displays a small-class consultation card with a cover image, class name and price, and opens the
 * class's shop detail page when tapped. bindContent keeps the attachment's SmallCourse in a field,
 * and onContentClick later reads it to build the page address. Until a bind has happened, the
 * click does nothing.
 */
package com.vallavo.session.message;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.SubClassShopActivity;
import com.zennoza.teacher.common.SmallCourse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.session.extension.SmallClassConsultAttachment;

/**
 * 小班课辅导咨询
 */
public class SmallClassConsultMessageHolder extends BaseMessageHolder {

	private ImageView iconView;
	private TextView nameView;
	private TextView priceView;

	private SmallCourse smallCourse;

	@Override
	protected final int getLayoutId() {
		return R.layout.nim_message_item_small_class_consult;
	}

	@Override
	protected final void findViews() {
		iconView = findView(R.id.iv_class_icon);
		nameView = findView(R.id.tv_class_name);
		priceView = findView(R.id.tv_price);
	}

	@Override
	protected final void bindContent() {
		SmallClassConsultAttachment smallClassConsultAttachment = (SmallClassConsultAttachment) message.getAttachment();
		smallCourse = smallClassConsultAttachment.getSmallCourse();
		// The cover address joins a server base with a SmallClassPage segment, the course file
		// path and the cover name. The base comes from the teacher.server system property, with a
		// built-in default. Universal Image Loader loads the image into the icon asynchronously.
		String url = System.getProperty("teacher.server", "http://courses.example") + "/SmallClassPage/"+smallCourse.getFilePath()+"/"+smallCourse.getCover();
		ImageLoader.getInstance().displayImage(url,iconView);
		nameView.setText(smallCourse.getClassName());
		// The price is appended after the yuan sign as it stands, with no number formatting.
		priceView.setText("￥"+smallCourse.price);
	}

	@Override
	protected final void onContentClick() {
		if (smallCourse != null){
			// shopId 为学校id，goodsId 为商品id
			String shopId = String.valueOf(smallCourse.getSchoolId());
			String goodsId = smallCourse.getGoodsId();
			String className = smallCourse.getClassName();
			String classId = String.valueOf(smallCourse.getGoodsId());
			String url = System.getProperty("teacher.server", "http://courses.example") + "/SmallClass/smallClass/particulars.html?schoolId="+
					shopId+"&ip="+goodsId+"&shop="+Uri.encode(className)+"&classId="+classId;
			SubClassShopActivity.start(context, url, "", true);
		}
	}

	@Override
	protected final boolean isBubbleVisible() {
		return true;
	}
}
