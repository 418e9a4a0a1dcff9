/*
 * Renders a location message as a fixed map thumbnail with the address beneath it and hands the
 * coordinates to a location provider when tapped. bindContent sizes the thumbnail from the pixel
 * bounds of the default background drawable, scaling it so its longer side is half the screen
 * width. It then sizes the address label relative to that height. onContentClick does nothing when
 * DataCacheConfig has no location provider.
 */
package com.vallavo.session.message;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.CommonUtils;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.ui.imageview.MsgThumbImageView;
import com.vallavo.util.image.ImageUtil;

import java.io.InputStream;

public class LocationMessageHolder extends BaseMessageHolder {

    public MsgThumbImageView thumbImage;
    public TextView addressView;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_location;
    }

    @Override
    protected final void findViews() {
        thumbImage = (MsgThumbImageView) view.findViewById(R.id.message_item_location_image);
        addressView = (TextView) view.findViewById(R.id.message_item_location_address);
    }

    @Override
    protected final void bindContent() {
        LocationAttachment attachment = (LocationAttachment) message.getAttachment();
        addressView.setText(attachment.getAddress());

        // 按默认图的宽高比计算缩略图尺寸，最长边为屏幕宽度的一半
        int maxSide = (int) (0.5 * CommonUtils.screenWidth);
        // Held as Object so the branches below can measure a file path, a resource id or a stream.
        // A resource id autoboxes to Integer, so the Integer branch is the one taken here.
        Object defaultIcon = R.drawable.nim_location_bk;
        int width = -1;
        int height;
        if (defaultIcon instanceof String) {
            int[] bounds = ImageUtil.decodeBoundsFromFile((String) defaultIcon);
            width = bounds[0];
            height = bounds[1];
        } else if (defaultIcon instanceof Integer) {
            Resources resources = DataCacheConfig.getContext().getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeResource fill only outWidth and outHeight, without
            // allocating a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, (Integer) defaultIcon, options);
            width = options.outWidth;
            height = options.outHeight;
        } else if (defaultIcon instanceof InputStream) {
            int[] bounds = ImageUtil.decodeBoundsFromStream((InputStream) defaultIcon);
            width = bounds[0];
            height = bounds[1];
        } else {
            height = 0;
        }

        int thumbWidth = maxSide;
        int thumbHeight;
        // Example: on a 1080-pixel-wide screen maxSide is 540. A 400×300 image gives 540×405, and
        // a 300×400 image gives 405×540. If either bound is zero or negative, a 540×540 square is
        // used.
        if (width > 0 && height > 0) {
            if (width > height) {
                thumbHeight = (int) ((float) height / width * maxSide);
            } else {
                thumbHeight = maxSide;
                thumbWidth = (int) ((float) width / height * maxSide);
            }
        } else {
            thumbHeight = maxSide;
        }

        setLayoutParams(thumbWidth, thumbHeight, thumbImage);
        // The address label is as wide as the thumbnail and 0.38 of its height, truncated; a
        // height of 405 gives 153.
        setLayoutParams(thumbWidth, (int) (0.38 * thumbHeight), addressView);
        thumbImage.loadAsResource(R.drawable.nim_location_bk);
    }

    @Override
    protected final void onContentClick() {
        if (DataCacheConfig.getLocationProvider() != null) {
            LocationAttachment attachment = (LocationAttachment) message.getAttachment();
            DataCacheConfig.getLocationProvider().openMap(context, attachment.getLongitude(), attachment.getLatitude(), attachment.getAddress());
        }
    }
}
