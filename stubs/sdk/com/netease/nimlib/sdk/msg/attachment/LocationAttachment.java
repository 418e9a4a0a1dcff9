/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.attachment.LocationAttachment. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAttachment implements MsgAttachment {
    private double latitude;
    private double longitude;
    private String address;

    public LocationAttachment(String json) {
        try {
            JSONObject o = new JSONObject(json);
            latitude = o.optDouble("lat");
            longitude = o.optDouble("lng");
            address = o.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("lat", latitude).put("lng", longitude).put("title", address).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
