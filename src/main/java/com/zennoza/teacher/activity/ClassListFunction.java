/*
 * RxJava mapping step that turns an OkHttp response body into the list of ClassInfo used by
 * SmallClassAssignClassListActivity. apply casts its input to ResponseBody and hands it to
 * parseClassList, which catches every exception itself, so this step never raises an error
 * downstream.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.ClassInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class ClassListFunction
    implements Function
{
    final SmallClassAssignClassListActivity activity;

    ClassListFunction(SmallClassAssignClassListActivity activity)
    {
        this.activity = activity;
    }

    // Parses the class list from the response body; any failure yields an empty list.
    private static List<ClassInfo> parseClassList(ResponseBody body)
    {
        try
        {
            // Reads the whole body into one string before any JSON parsing starts.
            String s = body.string();
            if (!TextUtils.isEmpty(s))
            {
                return ResponseParser.parseClassInfos(new JSONObject(s));
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // An empty body string also reaches this line, so a blank response gives an empty list
        // just like a read or JSON error does.
        return new ArrayList<>();
    }

    @Override
    public final Object apply(Object obj)
    {
        return parseClassList((ResponseBody)obj);
    }
}
