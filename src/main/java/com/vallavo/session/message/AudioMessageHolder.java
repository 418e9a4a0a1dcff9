/*
 * A voice message row: the audio layout with no extra views to bind. A tap plays the local file
 * through the shared MediaPlayback; when there is no path yet it requests the download, unless a
 * transfer is already running.
 */
package com.vallavo.session.message;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.vallavo.session.media.MediaPlayback;

/**
 * A voice message: a tap plays it, once its file is here (a tap before fetches it).
 */
public class AudioMessageHolder extends BaseMessageHolder {

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected final void findViews() {
    }

    @Override
    protected final void bindContent() {
    }

    @Override
    protected final void onContentClick() {
        String path = ((AudioAttachment) message.getAttachment()).getPath();
        if (!TextUtils.isEmpty(path)) {
            MediaPlayback.getInstance().play(path);
        } else if (message.getAttachStatus() != AttachStatusEnum.transferring) {
            downloadAttachment();
        }
    }
}
