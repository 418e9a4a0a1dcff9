/*
 * Maps an HTTP response body to a SchoolHomePageInfo as an RxJava Function. apply casts its input
 * to ResponseBody and passes it to parseSchoolInfo, which reads the text, strips the flag envelope
 * with ResponseParser.parseDataObject and copies id, school name and address. Any failure in that
 * path yields an empty SchoolHomePageInfo, so a valid body never maps to null.
 */
package com.zennoza.teacher.api;

import com.zennoza.teacher.common.SchoolHomePageInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class SchoolInfoMapper implements Function
{
    final ApiRepository service;

    SchoolInfoMapper(ApiRepository apiservice)
    {
        service = apiservice;
    }

    /**
     * A read error, malformed JSON or a nonzero flag all end in a new empty SchoolHomePageInfo;
     * only the first two print a stack trace.
     */
    private static SchoolHomePageInfo parseSchoolInfo(@NonNull ResponseBody obj)
    {
        SchoolHomePageInfo schoolinfo;
        try
        {
            JSONObject jsonObject = ResponseParser.parseDataObject(obj.string());
            if ((jsonObject) != null)
            {
                schoolinfo = new SchoolHomePageInfo();
                schoolinfo.schoolId = (jsonObject.isNull("id") ? 0 : jsonObject.optInt("id"));
                schoolinfo.name = (jsonObject.isNull("schoolName") ? "" : jsonObject.optString("schoolName"));
                schoolinfo.address = (jsonObject.isNull("schoolAddress") ? "" : jsonObject.optString("schoolAddress"));
            } else
            {
                schoolinfo = new SchoolHomePageInfo();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            schoolinfo = new SchoolHomePageInfo();
        }
        return schoolinfo;
    }

    @Override
    public final Object apply(@NonNull Object obj)
    {
        // An input that is not a ResponseBody throws ClassCastException here, outside
        // parseSchoolInfo's catch.
        return parseSchoolInfo((ResponseBody) obj);
    }
}
