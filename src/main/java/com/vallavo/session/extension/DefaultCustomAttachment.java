/*
 * Keeps the incoming data as its JSON text and reparses it when sending.
 */
package com.vallavo.session.extension;

import org.json.JSONObject;

/**
 * Keeps the raw data of attachments whose type is not otherwise handled.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        // Always type 0, so a re-sent copy carries type 0 instead of the type it arrived with.
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        // If content is unset or not valid JSON, the exception is swallowed and null is returned,
        // so only the type is emitted.
        try {
            data = new JSONObject(content);
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // For example, {"a":1} is stored as the text {"a":1}, and packData later rebuilds an
        // equivalent object from it.
        content = data.toString();
    }
}
