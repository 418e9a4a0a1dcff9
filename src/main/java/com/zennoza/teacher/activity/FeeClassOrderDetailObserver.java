/*
 * Receives the raw response body for one order and displays it by parsing the body's "data" object
 * into an OrderInfo and passing it to showOrderInfo. onComplete and onError both hide the loading
 * indicator, and onError also shows a generic error toast.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OrderInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class FeeClassOrderDetailObserver implements Observer {
    final FeeClassOrderDetailActivity activity;

    FeeClassOrderDetailObserver(FeeClassOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        this.activity.showLoading(false);
    }

    @Override
    public final void onNext(Object obj) {
        // Parse failures are printed and reported here, so onError is not reached for a bad body.
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        try {
            // string() reads the whole body, and OkHttp allows this only once per body.
            String result = response.string();
            // An empty body or a missing "data" object shows nothing and no toast; loading still
            // ends in onComplete.
            if (!TextUtils.isEmpty(result)) {
                JSONObject dataObject = new JSONObject(result).optJSONObject("data");
                if (dataObject != null) {
                    this.activity.showOrderInfo(JSON.parseObject(dataObject.toString(), OrderInfo.class));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.activity.showToast(this.activity.getString(R.string.something_wrong));
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
