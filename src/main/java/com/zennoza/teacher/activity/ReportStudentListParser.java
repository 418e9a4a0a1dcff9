/*
 * RxJava mapping step for ReportStudentListActivity that turns a raw OkHttp response body into a
 * list of ReportPupilInfo. It parses the body as a JSON object and accepts the data array only
 * when flag is 0. From each entry's nested pupil object it takes the id, name and head picture. An
 * empty body, a nonzero or missing flag, or an absent or empty data array all give an empty list.
 * A non-empty body that is not a JSON object throws JSONException.
 */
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

final class ReportStudentListParser implements Function {
    final ReportStudentListActivity activity;
    
    ReportStudentListParser(final ReportStudentListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final Object apply(@NonNull final Object o) throws IOException, JSONException {
        final String responseText = ((okhttp3.ResponseBody) o).string();
        List<ReportPupilInfo> list;
        if (TextUtils.isEmpty(responseText)) {
            list = new ArrayList<ReportPupilInfo>();
        }
        else {
            list = new ArrayList<ReportPupilInfo>();
            if (!TextUtils.isEmpty(responseText)) {
                final JSONObject jsonObject = new JSONObject(responseText);
                // A missing flag defaults to -1, which fails the check below and yields an empty
                // list.
                final int flag = jsonObject.optInt("flag", -1);
                final JSONArray dataArray = jsonObject.optJSONArray("data");
                // A flag of 0 marks a successful response.
                if (flag == 0 && dataArray != null && dataArray.length() != 0) {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        final JSONObject entryObject = dataArray.optJSONObject(i);
                        // Entries that are not objects, or that lack a pupil object, are skipped,
                        // so the list can be shorter than the array.
                        if (entryObject != null) {
                            final JSONObject pupilObject = entryObject.optJSONObject("pupil");
                            if (pupilObject != null) {
                                final ReportPupilInfo reportPupilInfo = new ReportPupilInfo();
                                // For absent keys, optInt gives 0 and optString gives an empty
                                // string.
                                reportPupilInfo.setPupilId(pupilObject.optInt("pupilId"));
                                reportPupilInfo.setPupilName(pupilObject.optString("pupilName"));
                                reportPupilInfo.setPupilHeaderPic(pupilObject.optString("pupilHeadPic"));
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
