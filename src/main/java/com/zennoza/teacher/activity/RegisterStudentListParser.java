/*
 * RxJava mapping step for RegisterStudentActivity that reads an OkHttp response body and extracts
 * its data array with ResponseParser.parseDataArray. It builds one StudentInfo per array element,
 * holding the name and phone number. Reading the body with string() consumes it, so no other step
 * can read it again. IO and JSON errors thrown here propagate into the stream.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.StudentInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RegisterStudentListParser implements Function {
    final RegisterStudentActivity activity;
    
    RegisterStudentListParser(final RegisterStudentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final Object apply(@NonNull final Object o) throws java.io.IOException, JSONException {
        final JSONArray parseDataArray = ResponseParser.parseDataArray(((okhttp3.ResponseBody) o).string());
        ArrayList<StudentInfo> list;
        // Null or empty data yields an empty list.
        if (parseDataArray == null || parseDataArray.length() == 0) {
            list = new ArrayList<StudentInfo>();
        }
        else {
            final int length = parseDataArray.length();
            // The list is presized to the array length because each element adds exactly one
            // entry.
            list = new ArrayList<StudentInfo>(length);
            for (int n = 0; n < length; n++) {
                final JSONObject optJSONObject = parseDataArray.optJSONObject(n);
                final StudentInfo studentInfo = new StudentInfo();
                // isNull is true both for a missing key and for a JSON null, and either case
                // becomes an empty string.
                studentInfo.pupilUserName = optJSONObject.isNull("name") ? "" : optJSONObject.optString("name");
                studentInfo.pupilPhoneNumber = optJSONObject.isNull("phonenumber") ? "" : optJSONObject.optString("phonenumber");
                list.add(studentInfo);
            }
        }
        return list;
    }
}
