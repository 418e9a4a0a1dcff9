/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.attachment.VideoAttachment. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachment extends ImageAttachment {
    protected long duration;

    public long getDuration() {
        return duration;
    }

    /** A video has no small picture of its own here. */
    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        duration = json.optLong("dur");
    }

    @Override
    protected void save(JSONObject json, boolean send) throws JSONException {
        super.save(json, send);
        json.put("dur", duration);
    }
}
