// Stand-in for Umeng push's UMessage (the SDK is not served by a registry): a push message read
// from its JSON, {"msg_id": "...", "title": "...", "custom": "...", "extra": {"key": "value"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String title;
    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        title = json.optString("title", null);
        custom = json.optString("custom", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
