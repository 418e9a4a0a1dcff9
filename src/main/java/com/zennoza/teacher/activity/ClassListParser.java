/*
 * Converts a response body into a list of ClassInfo by parsing it as JSON and handing its "data"
 * array to fastjson for field binding. An empty body or a missing data array gives an empty list,
 * so subscribers never receive null.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ClassInfo;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ClassListParser implements Function {
  final CompleteSmallClassListActivity activity;

  ClassListParser(CompleteSmallClassListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object apply(Object o) throws java.io.IOException, JSONException {
    okhttp3.ResponseBody body = (okhttp3.ResponseBody) o;
    String result = body.string();
    if (!TextUtils.isEmpty(result)) {
      JSONObject resObj = new JSONObject(result);
      JSONArray dataArray = resObj.optJSONArray("data");
      if (dataArray != null) {
        // The org.json array is turned back into text so fastjson can bind it onto ClassInfo.
        return JSON.parseArray(dataArray.toString(), ClassInfo.class);
      }
    }
    return new ArrayList<ClassInfo>();
  }
}
