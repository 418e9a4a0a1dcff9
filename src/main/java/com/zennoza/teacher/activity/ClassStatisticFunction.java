/*
 * A step in an RxJava chain: apply casts the incoming value to an okhttp ResponseBody and hands it
 * to parseStatistics, whose result is emitted downstream in its place.
 */
package com.zennoza.teacher.activity;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ClassStatisticInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 将返回结果中的 data 解析成班级统计信息，解析失败时返回空的统计信息
 */
final class ClassStatisticFunction implements Function
{
    final ClassDetailActivityNew activity;

    ClassStatisticFunction(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    private static ClassStatisticInfo parseStatistics(@NonNull okhttp3.ResponseBody response)
    {
        ClassStatisticInfo info;
        try
        {
            // string() reads the whole body into memory, and an okhttp body can be consumed only
            // once.
            String result = response.string();
            JSONObject resultObject = new JSONObject(result);
            // optJSONObject returns null when data is missing or is not an object. The toString
            // call after it then throws, and the catch supplies an empty info.
            JSONObject dataObject = resultObject.optJSONObject("data");

            String dataResult = dataObject.toString();
            info = JSON.parseObject(dataResult, ClassStatisticInfo.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            info = new ClassStatisticInfo();
        }
        return info;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception
    {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) o;
        return parseStatistics(response);
    }
}
