/*
 * Base for message bubbles that show a thumbnail under a progress overlay. bindContent picks a
 * thumbnail source, sizes the view from the image bounds, may start the attachment download, then
 * sets the failure marker and progress cover from the message and attachment status. Subclasses
 * only define how a full file path maps to a thumbnail path.
 */
package com.vallavo.session.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.CommonUtils;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.vallavo.ui.imageview.MsgThumbImageView;
import com.vallavo.util.image.ImageUtil;
import com.vallavo.util.image.ThumbnailUtil;
import com.vallavo.util.string.StringUtil;

public abstract class FileMessageViewHolder extends BaseMessageHolder {
    protected MsgThumbImageView thumbnail;
    protected View progressCover;
    protected TextView progressText;

    /**
     * Bounds come from decoding the file at path when one is given. If that yields nothing, image
     * and video messages fall back to the width and height stored in their attachment, and other
     * types leave the view size as it was.
     */
    private void loadThumbnail(String path) {
        int[] bounds = null;
        if (path != null) {
            bounds = ImageUtil.decodeBoundsFromFile(path);
        }
        if (bounds == null) {
            if (this.message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment imageAttachment = (ImageAttachment) this.message.getAttachment();
                bounds = new int[]{imageAttachment.getWidth(), imageAttachment.getHeight()};
            } else if (this.message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment videoAttachment = (VideoAttachment) this.message.getAttachment();
                bounds = new int[]{videoAttachment.getWidth(), videoAttachment.getHeight()};
            }
        }
        if (bounds != null) {
            ThumbnailUtil.Size size = ThumbnailUtil.getThumbnailSize(bounds[0], bounds[1], getThumbWidth(), getThumbHeight());
            setLayoutParams(size.width, size.height, this.thumbnail);
        }
        if (path != null) {
            // Both target dimensions passed here are the thumbnail width; getThumbHeight only
            // feeds the layout sizing above.
            this.thumbnail.loadAsPath(path, getThumbWidth(), getThumbWidth());
        } else {
            this.thumbnail.loadAsResource(R.drawable.nim_image_default);
        }
    }

    /**
     * Both limits scale with screen width and are truncated to int: on a 1080-pixel screen the
     * width is 0.515625 × 1080 = 556 and the height is 0.2375 × 1080 = 256.
     */
    public static int getThumbWidth() {
        return (int) (0.515625 * CommonUtils.screenWidth);
    }

    public static int getThumbHeight() {
        return (int) (0.2375 * CommonUtils.screenWidth);
    }

    protected abstract String resolveThumbPath(String path);

    @Override
    protected final void findViews() {
        this.thumbnail = (MsgThumbImageView) findView(R.id.message_item_thumb_thumbnail);
        // progressBar is inherited from the base holder and is bound here from this layout.
        this.progressBar = (ProgressBar) findView(R.id.message_item_thumb_progress_bar);
        this.progressCover = findView(R.id.message_item_thumb_progress_cover);
        this.progressText = (TextView) findView(R.id.message_item_thumb_progress_text);
    }

    @Override
    protected final void bindContent() {
        FileAttachment fileAttachment = (FileAttachment) this.message.getAttachment();
        String path = fileAttachment.getPath();
        String thumbPath = fileAttachment.getThumbPath();
        // The order is: an existing thumbnail path first; with no local file at all, the default
        // image plus a download when the attachment is transferred or in its default state;
        // otherwise a thumbnail path the subclass derives from the file path.
        if (!TextUtils.isEmpty(thumbPath)) {
            loadThumbnail(thumbPath);
        } else if (TextUtils.isEmpty(path)) {
            loadThumbnail(null);
            if (this.message.getAttachStatus() == AttachStatusEnum.transferred || this.message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment();
            }
        } else {
            loadThumbnail(resolveThumbPath(path));
        }
        // The attachment is read again after a download may have started. The status marker
        // changes only when both paths are empty; otherwise it keeps its earlier visibility.
        FileAttachment currentAttachment = (FileAttachment) this.message.getAttachment();
        if (TextUtils.isEmpty(currentAttachment.getPath()) && TextUtils.isEmpty(currentAttachment.getThumbPath())) {
            if (this.message.getAttachStatus() == AttachStatusEnum.fail || this.message.getStatus() == MsgStatusEnum.fail) {
                this.statusView.setVisibility(View.VISIBLE);
            } else {
                this.statusView.setVisibility(View.GONE);
            }
        }
        // In the else branch only the cover is hidden; the progress bar keeps whatever visibility
        // it had.
        if (this.message.getStatus() == MsgStatusEnum.sending || this.message.getAttachStatus() == AttachStatusEnum.transferring) {
            this.progressCover.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressCover.setVisibility(View.GONE);
        }
        // The text is set on every bind from the adapter's progress for this message, even when
        // the cover is hidden.
        this.progressText.setText(StringUtil.formatProgress(getAdapter().getProgress(this.message)));
    }
}
