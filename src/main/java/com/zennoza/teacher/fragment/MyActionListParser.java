/*
 * Reads the body once as a string and takes out its data array. Each element becomes one
 * ActTemplateInfo, and any field that is absent or JSON null gets a fixed default.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.ActTemplateInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the list response to ActTemplateInfo objects, or to an empty list when the data array is
 * missing or empty.
 */
final class MyActionListParser implements Function {
    final MyActionFragment fragment;

    MyActionListParser(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws IOException, JSONException {
        JSONArray parseDataArray = ResponseParser.parseDataArray(((okhttp3.ResponseBody) obj).string());
        // An empty list signals that there are no actions.
        if (parseDataArray == null || parseDataArray.length() == 0) {
            return new ArrayList();
        }
        // The capacity matches the array length, because every element yields exactly one item.
        ArrayList arrayList = new ArrayList(parseDataArray.length());
        for (int i = 0; i < parseDataArray.length(); i++) {
            ActTemplateInfo actTemplateInfo = new ActTemplateInfo();
            JSONObject optJSONObject = parseDataArray.optJSONObject(i);
            // isNull is true for a missing key or a JSON null. So {"id":5,"activityName":null}
            // gives actId 5, actName "" and 0 for the counts and createTime, while an element
            // without an id gets actId -1.
            actTemplateInfo.actId = optJSONObject.isNull("id") ? -1 : optJSONObject.optInt("id");
            actTemplateInfo.actName = optJSONObject.isNull("activityName") ? "" : optJSONObject.optString("activityName");
            actTemplateInfo.visitNumber = optJSONObject.isNull("pageviews") ? 0 : optJSONObject.optInt("pageviews");
            actTemplateInfo.registerNumber = optJSONObject.isNull("registerNumber") ? 0 : optJSONObject.optInt("registerNumber");
            actTemplateInfo.cover = optJSONObject.isNull("coverImg") ? "" : optJSONObject.optString("coverImg");
            actTemplateInfo.createTime = optJSONObject.isNull("createTime") ? 0L : optJSONObject.optLong("createTime");
            arrayList.add(actTemplateInfo);
        }
        return arrayList;
    }
}
