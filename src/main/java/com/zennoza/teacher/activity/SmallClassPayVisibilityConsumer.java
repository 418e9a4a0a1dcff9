/*
 * Shows the presenter section of the pay form only when a response body's flag is 0 and hides it
 * for any other flag.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class SmallClassPayVisibilityConsumer implements Consumer {
    final SmallClassPayInputActivity activity;

    SmallClassPayVisibilityConsumer(SmallClassPayInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object response) {
    	boolean isOk = false;
    	okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
    	try {
    		String json = body.string();
    		if (!TextUtils.isEmpty(json)) {
    			JSONObject jsonObject = new JSONObject(json);
    			int flag = jsonObject.optInt("flag", -1);
    			if (flag == 0) {
    				isOk = true;
    			}
   				// A blank body, or an error while reading or parsing, skips this setter, so the
   				// section keeps its current visibility.
   				this.activity.mPresenterLayout.setVisibility(isOk ? View.VISIBLE : View.GONE);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
}
