/*
 * Parses the new-students response for AnalysisReportFragment into a new ArrayList through
 * ResponseParser.parseStudentInfos, adding students only when flag is 0. Before parsing a
 * non-empty body, it clears the fragment's newStudents, which NewStudentsObserver then refills
 * with the emitted list.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StudentListParser implements Function {

    final AnalysisReportFragment fragment;

    StudentListParser(AnalysisReportFragment analysisReportFragment) {
        super();
        this.fragment = analysisReportFragment;
    }

    @Override
    public final Object apply(Object o) throws IOException, JSONException {
        okhttp3.ResponseBody response = ((okhttp3.ResponseBody) o);
        // The list is created first, so an empty body or a non-zero flag still returns an empty
        // list.
        ArrayList students = new ArrayList();
        String body = response.string();
        if(!TextUtils.isEmpty(((CharSequence) body))) {
            // Clearing happens before the flag check, so a reply with a non-zero flag still
            // empties newStudents.
            if(this.fragment.newStudents != null) {
                this.fragment.newStudents.clear();
            }

            JSONObject json = new JSONObject(body);
            int flag = json.optInt("flag", -1);
            if(flag == 0) {
                JSONArray data = json.optJSONArray("data");
                students.addAll(ResponseParser.parseStudentInfos(data));
            }
        }

        return students;
    }
}
