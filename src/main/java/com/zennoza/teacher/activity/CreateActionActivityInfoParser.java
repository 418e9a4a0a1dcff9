/*
 * Parses the template response into pages of CoordinatePoint. Each non-empty object in "data"
 * becomes one page, holding its "image" entries as type 2 points and then its "text" entries as
 * type 1 points, each carrying the page's "bgImg". One counter numbers points from 1 across all
 * pages, so ids are unique over the whole template.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the data array into pages of CoordinatePoint, and returns an empty list when there is
 * nothing to show.
 */
final class CreateActionActivityInfoParser implements Function {

    final CreateActionActivity activity;

    CreateActionActivityInfoParser(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
            throws IOException, JSONException {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        // string() reads the whole body and can be called only once.
        JSONArray jsonArray = ResponseParser.parseDataArray(response.string());

        // Both a null and an empty array give an empty list.
        if (jsonArray == null || jsonArray.length() == 0) {
            return new ArrayList();
        }

        float screenDensity = ClientApplication.getInstance().getResources()
            .getDisplayMetrics().density;
        ArrayList pages = new ArrayList();
        // Kept outside the page loop, so two images on page one and one text on page two get ids
        // 1, 2 and 3.
        int pointId = 0;
        for (int j = 0; j < jsonArray.length(); j++) {
        JSONObject oneResponse = jsonArray.optJSONObject(j);
        // Null or empty entries add no page, so an index in the result can fall below its index in
        // "data".
        if (oneResponse != null && oneResponse.length() > 0) {
            ArrayList onePage = new ArrayList();
            String bgImgUrl = oneResponse.optString("bgImg");
            JSONArray imageArray = oneResponse.optJSONArray("image");
            JSONObject oneImage;
            int i;
            if (imageArray != null && imageArray.length() > 0) {
                for (i = 0; i < imageArray.length(); i++) {
                    pointId++;
                    CoordinatePoint point = new CoordinatePoint();
                    point.pointId = pointId;
                    // getJSONObject throws when an entry is not an object, which fails the whole
                    // parse instead of skipping that entry.
                    oneImage = imageArray.getJSONObject(i);

                    point.type = 2;
                    // optDouble gives NaN for a missing key and Math.round(NaN) is 0, so absent
                    // values become 0; a value of 12.5 rounds to 13.
                    point.top = (int) Math.round(oneImage.optDouble("top"));
                    point.left = (int) Math.round(oneImage.optDouble("left"));
                    point.widthRatio = (int) Math.round(oneImage.optDouble("width"));
                    point.heightRatio = (int) Math.round(oneImage.optDouble("height"));
                    point.imageUrl = oneImage.optString("url");
                    // optString gives an empty string when "bgImg" is absent.
                    point.bgImageUrl = bgImgUrl;
                    AppLogger.debug((new StringBuilder("------point.pointId = ")).append
                        (point.pointId).toString());
                    onePage.add(point);
                }
            }

            JSONArray textArray = oneResponse.optJSONArray("text");
            if (textArray != null && textArray.length() > 0) {
                for (i = 0; i < textArray.length(); i++) {
                    CoordinatePoint point = new CoordinatePoint();
                    pointId++;
                    oneImage = textArray.getJSONObject(i);

                    point.pointId = pointId;
                    point.type = 1;
                    point.top = (int) Math.round(oneImage.optDouble("top"));
                    point.left = (int) Math.round(oneImage.optDouble("left"));
                    point.widthRatio = (int) Math.round(oneImage.optDouble("width"));
                    point.heightRatio = (int) Math.round(oneImage.optDouble("height"));
                    // A missing "size" gives 0, which both adjustments leave at 0.
                    int size = oneImage.optInt("size");
                    // Adjust the text size on 2x and 4x density screens
                    if (Float.compare(screenDensity, 2.0F) == 0) {
                        // At density 2, size 30 becomes 30 - 30/2 = 15.
                        size = Math.round((float) size - (float) size * 1.0F / screenDensity);
                    } else if (Float.compare(screenDensity, 4.0F) == 0) {
                        // At density 4, size 20 becomes 20 + 20/4 = 25; other densities keep the
                        // size.
                        size = Math.round((float) size + (float) size * 1.0F / screenDensity);
                    }

                    point.textSize = size;
                    point.textColor = oneImage.optString("color");
                    point.text = oneImage.optString("content");
                    point.isBold = oneImage.optBoolean("bold");
                    point.bgImageUrl = bgImgUrl;
                    onePage.add(point);
                    AppLogger.debug((new StringBuilder("------point.pointId = ")).append
                        (point.pointId).toString());
                }
            }
            // A page with neither images nor text is still added when its object has some other
            // key.
            pages.add(onePage);
        }
    }
        return pages;
}
}
