package com.vallavo.module.list;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.common.adapter.BaseListAdapter;
import com.vallavo.common.adapter.ViewHolderFactory;

import java.util.List;

/**
 * The messages of a chat, oldest first, each shown by its BaseMessageHolder.
 */
public class MsgAdapter extends BaseListAdapter {

    /** A message more than five minutes after the one before it shows its time. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private final List<IMMessage> messages;

    public MsgAdapter(Context context, List<IMMessage> messages, ViewHolderFactory factory) {
        super(context, messages, factory);
        this.messages = messages;
    }

    /** The share of the attachment that is here: the SDK tells only whether all of it is. */
    public float getProgress(IMMessage message) {
        return message.getAttachStatus() == AttachStatusEnum.transferred ? 1f : 0f;
    }

    /** The time shown above the message. */
    public long getTimeText(IMMessage message) {
        return message.getTime();
    }

    public boolean needShowTime(int position) {
        return position == 0 || messages.get(position).getTime() - messages.get(position - 1).getTime() > SHOW_TIME_INTERVAL;
    }

    /** Takes the message off the list (the same message, by its id). */
    public void deleteItem(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(message)) {
                messages.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
