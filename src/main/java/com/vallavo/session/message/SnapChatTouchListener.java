/*
 * Handles press-and-hold viewing of a snap-chat picture message. While the finger moves, the
 * parent is asked not to intercept the gesture. On release or cancel the picture screen is closed,
 * and if the holder is marked watched and the attachment is transferred, the message is deleted
 * from history, its file and thumbnail are removed and the item leaves the adapter.
 */
package com.vallavo.session.message;

import android.view.MotionEvent;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.vallavo.session.activity.WatchSnapChatPictureActivity;
import com.vallavo.session.extension.SnapChatAttachment;

final class SnapChatTouchListener implements View.OnTouchListener {
    final SnapChatMessageHolder holder;

    SnapChatTouchListener(SnapChatMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                WatchSnapChatPictureActivity.finishInstance();
                if (this.holder.wasWatched && this.holder.message.getAttachStatus() == AttachStatusEnum.transferred) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(this.holder.message);
                    com.vallavo.util.file.FileHelper.delete(((SnapChatAttachment) this.holder.message.getAttachment()).getPath());
                    com.vallavo.util.file.FileHelper.delete(((SnapChatAttachment) this.holder.message.getAttachment()).getThumbPath());
                    this.holder.getAdapter().deleteItem(this.holder.message);
                    // Clearing the flag stops a later release on this holder from repeating the
                    // deletion.
                    this.holder.wasWatched = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
