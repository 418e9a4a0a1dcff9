/*
 * RxJava mapping step that reads an OkHttp response body as JSON and returns its integer flag.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class TopicUploadResponseFunction implements Function
{
	final CreateSimpleTopicActivity activity;

    TopicUploadResponseFunction(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final Object apply(@NonNull Object result) throws java.io.IOException, JSONException
	{
		okhttp3.ResponseBody response = (okhttp3.ResponseBody) result;
		JSONObject responseBody = new JSONObject(response.string());
		int flag;
		// A missing flag or a JSON null flag gives 1. A value that optInt cannot read as a number
		// gives 0.
		flag = responseBody.isNull("flag") ? 1 : responseBody.optInt("flag");
		return flag;
	}
}
