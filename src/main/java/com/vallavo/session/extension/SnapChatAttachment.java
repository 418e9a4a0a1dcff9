/*
 * File attachment whose JSON holds path, md5, url and size; load reads that form and toJson writes
 * it wrapped by CustomAttachParser.packData with type 2, the send flag deciding whether the local
 * path goes along.
 */
package com.vallavo.session.extension;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONObject;

/**
 * 阅后即焚附件
 */
public class SnapChatAttachment extends FileAttachment {

    private final static String KEY_PATH = "path";
    private final static String KEY_MD5 = "md5";
    private final static String KEY_URL = "url";
    private final static String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject json) {
        load(json);
    }

    @Override
    public void load(JSONObject json) {
        path = json.optString(KEY_PATH);
        md5 = json.optString(KEY_MD5);
        url = json.optString(KEY_URL);
        // size is 0 when the key is missing or JSON null.
        size = json.isNull(KEY_SIZE) ? 0 : json.optLong(KEY_SIZE);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();

        try {
            // The local path is written only when send is false: path /a, empty md5, url u and
            // size 10 with send true give {url:u, size:10}.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    data.put(KEY_PATH, path);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2, data);
    }
}
