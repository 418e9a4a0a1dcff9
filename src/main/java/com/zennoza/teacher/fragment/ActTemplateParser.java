/*
 * Turns a response body into a list of activity templates. The data array is read through
 * ResponseParser, and each entry becomes an ActTemplateInfo whose page path is joined onto the
 * shared address prefix as a preview link.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActTemplateParser implements Function {

    ActTemplateParser(ActionTemplateFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final ActionTemplateFragment fragment;

    @Override
    public final Object apply(@NonNull Object o) throws IOException, JSONException {
        ResponseBody body = (ResponseBody) o;

        JSONArray infoArray = ResponseParser.parseDataArray(body.string());
        ArrayList listActInfos = null;
        // A missing or empty array yields null, not an empty list.
        if (infoArray == null || infoArray.length() <= 0) {
            return listActInfos;
        }
        listActInfos = new ArrayList();
        int length = infoArray.length();

        for (int i=0; i<length; i++) {
            JSONObject infoObj = infoArray.getJSONObject(i);
            ActTemplateInfo info = new ActTemplateInfo();

            info.actId = infoObj.optInt("id");
            // isNull is true both for absent keys and for JSON null; checking it first keeps
            // optString from returning the text "null", so such names become empty.
            info.actName = infoObj.isNull("name") ? "" : infoObj.optString("name");
            info.cover = infoObj.isNull("cover") ? "" : infoObj.optString("cover");
            info.createTime = infoObj.isNull("createTime") ? 0 : infoObj.optLong("createTime");

            String pageUrl = infoObj.isNull("page") ? "" : infoObj.optString("page");
            // Example: a page of "a/b.html" gives addressPrefix + "a/b.html?status=preview"; a
            // null page still yields the prefix followed by "?status=preview".
            info.pageUrl = ProtocolAddressManager.addressPrefix + pageUrl + "?status=preview";

            AppLogger.debug("--------pageUrl = " + info.pageUrl);
            listActInfos.add(info);
        }
        return listActInfos;
    }

}
