/*
 * Mapping function that turns a sign-in list response for SignStuListFragment into user info
 * objects via ResponseParser. Only a response whose "flag" is 0 is parsed. The fragment's listType
 * then picks the parser and where the array is read from: 1 and 3 read the top-level "data" array
 * as user or teacher infos. Type 2 reads pupils from "data" directly, or from "data.pupils" in
 * monthMode. Every other outcome returns an empty ArrayList.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SignStuListParser implements Function {
    final SignStuListFragment fragment;

    SignStuListParser(final SignStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(final Object response) throws java.io.IOException, JSONException {
        String json = ((okhttp3.ResponseBody) response).string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // A missing flag becomes -1 and, like any nonzero flag, goes to the empty list.
            int flag = jsonObject.optInt("flag", -1);
            if (flag == 0) {
                // Read up front for types 1, 3 and day-mode 2; optJSONArray gives null when "data"
                // is an object, which is the month-mode shape.
                JSONArray list = jsonObject.optJSONArray("data");
                switch (fragment.listType) {
                    case 1:
                        if (list != null && list.length() > 0) {
                            return ResponseParser.parseUserInfos(list);
                        }
                        break;
                    case 2:
                        if (!fragment.monthMode) {
                            if (list != null && list.length() > 0) {
                                return ResponseParser.parsePupilUserInfos(list);
                            }
                        } else {
                            // In month mode "data" is an object, so the pupils array is read from
                            // its "pupils" key into the same variable.
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                list = dataObject.optJSONArray("pupils");
                                if (list != null && list.length() > 0) {
                                    return ResponseParser.parsePupilUserInfos(list);
                                }
                            }
                        }
                        break;
                    case 3:
                        if (list != null && list.length() > 0) {
                            return ResponseParser.parseTeacherUserInfos(list);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Empty list instead of null for a bad flag, an unknown listType or an array that is
        // absent or empty.
        return new ArrayList<>();
    }
}
