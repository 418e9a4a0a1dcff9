/*
 * Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.attachment.FileAttachment,
 * a file sent with a message: its local path, and the url it was uploaded to.
 */
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The picture to show small: the file itself once it is here. */
    public String getThumbPath() {
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? path : null;
    }

    public void load(JSONObject json) {
        path = json.optString("path", null);
        size = json.optLong("size");
        md5 = json.optString("md5", null);
        url = json.optString("url", null);
        displayName = json.optString("name", null);
    }

    protected void save(JSONObject json, boolean send) throws JSONException {
        if (!send) {
            json.put("path", path);
        }
        json.put("size", size);
        json.put("md5", md5);
        json.put("url", url);
        json.put("name", displayName);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            save(json, send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
