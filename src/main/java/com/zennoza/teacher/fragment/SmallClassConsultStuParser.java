/*
 * Maps a server response body to the list of consult students shown by the small-class student
 * list. apply reads the whole body as a string and returns the fastjson parse of its "data" array.
 * An empty body, a missing array, or any read or parse exception yields a new empty list instead,
 * so failures reach downstream as an empty list rather than an error.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.SmallClassConsultStu;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

final class SmallClassConsultStuParser implements Function {
    final SmallClassStuListFragment fragment;

    SmallClassConsultStuParser(SmallClassStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object value) {
        ResponseBody response = (ResponseBody) value;
        return parseStuList(response);
    }

    private static List<SmallClassConsultStu> parseStuList(ResponseBody response) {
        try {
            // ResponseBody.string() reads the body to its end and closes it, so the body can be
            // read only once.
            String responseStr = response.string();
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject json = new JSONObject(responseStr);
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    return JSON.parseArray(data.toString(), SmallClassConsultStu.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
