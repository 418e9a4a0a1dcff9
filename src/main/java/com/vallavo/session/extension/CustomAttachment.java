/*
 * Base of every custom attachment; each subclass fixes its type code in its constructor and
 * supplies packData/parseData.
 */
package com.vallavo.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * Base of the custom message attachments, serialized as a {type, data} JSON object.
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null data is filtered here, so parseData implementations receive only non-null objects
     * through this path.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not consulted; the same envelope is produced either way.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);
}
