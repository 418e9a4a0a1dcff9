package com.zennoza.teacher.activity;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the body text from string() to true only when it is non-empty JSON whose "flag" equals 0.
 */
final class CooperateTeacherFlagFunction implements Function {

    final CooperateTeacherListActivity activity;

    CooperateTeacherFlagFunction(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
        throws java.io.IOException, JSONException {
        String response = ((okhttp3.ResponseBody) obj).string();
        return Boolean
                .valueOf(
                        !TextUtils.isEmpty(response) &&
                                (new JSONObject(response)).optInt("flag", -1) == 0);
    }
}
