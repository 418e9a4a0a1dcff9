/*
 * Displays an image message through FileMessageViewHolder's thumbnail handling with the picture
 * layout, and opens the full picture viewer for the message when tapped.
 */
package com.vallavo.session.message;

import com.zennoza.teacher.R;
import com.vallavo.session.activity.WatchMessagePictureActivity;

public class PictureMessageHolder extends FileMessageViewHolder {

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected final String resolveThumbPath(String path) {
        // The stored file path is used unchanged as the thumbnail path.
        return path;
    }

    @Override
    protected final void onContentClick() {
        WatchMessagePictureActivity.start(context, message);
    }
}
