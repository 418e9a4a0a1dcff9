package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ReportPupilInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the report pupil list. Every non-throwing path returns a list, never null; an empty body
 * or an unsuccessful flag gives an empty one.
 */
final class ReportStudentListParser implements Function {
    final ReportStudentListActivity activity;
    
    ReportStudentListParser(final ReportStudentListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final Object apply(@NonNull final Object o) throws IOException, JSONException {
        final String e = ((okhttp3.ResponseBody) o).string();
        List<ReportPupilInfo> list;
        if (TextUtils.isEmpty(e)) {
            list = new ArrayList<ReportPupilInfo>();
        }
        else {
            list = new ArrayList<ReportPupilInfo>();
            if (!TextUtils.isEmpty(e)) {
                // A body that is not a JSON object throws JSONException here, and it propagates
                // out of apply.
                final JSONObject jsonObject = new JSONObject(e);
                // A missing flag defaults to -1, so it is treated as unsuccessful.
                final int optInt = jsonObject.optInt("flag", -1);
                final JSONArray optJSONArray = jsonObject.optJSONArray("data");
                // A flag of 0 marks a successful response.
                if (optInt == 0 && optJSONArray != null && optJSONArray.length() != 0) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // Entries that are not objects, or have no pupil object, are skipped. The
                        // result can therefore be shorter than data.
                        if (optJSONObject != null) {
                            final JSONObject optJSONObject2 = optJSONObject.optJSONObject("pupil");
                            if (optJSONObject2 != null) {
                                final ReportPupilInfo reportPupilInfo = new ReportPupilInfo();
                                // A missing pupilId reads as 0.
                                reportPupilInfo.setPupilId(optJSONObject2.optInt("pupilId"));
                                reportPupilInfo.setPupilName(optJSONObject2.optString("pupilName"));
                                reportPupilInfo.setPupilHeaderPic(optJSONObject2.optString("pupilHeadPic"));
                                list.add(reportPupilInfo);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
