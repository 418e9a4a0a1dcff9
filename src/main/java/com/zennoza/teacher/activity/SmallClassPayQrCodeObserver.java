/*
 * Consumes a payment response for the QR screen. onNext parses the JSON body, stores the flag in
 * the activity's selectedTabIndex and, when the flag is 0, saves the QR content for the current
 * pay type. onComplete then either returns a result or draws the stored content into mQrImage, so
 * the two methods share state only through the activity's fields. onSubscribe adds the disposable
 * to the activity's disposables so it is cleared along with them. An error shows a toast, hides
 * loading and closes the screen.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import com.zennoza.teacher.R;

final class SmallClassPayQrCodeObserver implements io.reactivex.Observer {
    final com.zennoza.teacher.activity.SmallClassPayQrCodeActivity activity;

    SmallClassPayQrCodeObserver(com.zennoza.teacher.activity.SmallClassPayQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // Flag 1 returns RESULT_OK with the flag in the subject extra and closes. Any other
        // flag draws a QR.
        if(this.activity.selectedTabIndex == 1) {
            android.content.Intent data = new android.content.Intent();
            data.putExtra("android.intent.extra.SUBJECT", this.activity.selectedTabIndex);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        } else if("alipay".equals(this.activity.payTypeCode)) {
            if((android.text.TextUtils.isEmpty(this.activity.alipayQrContent))) {
                // An empty or missing content string still draws a code, encoding the literal text
                // error, so the image view is filled either way.
                com.zennoza.teacher.activity.SmallClassPayQrCodeActivity.createQrCode("error", this.activity.mQrImage);
            } else {
                com.zennoza.teacher.activity.SmallClassPayQrCodeActivity.createQrCode(this.activity.alipayQrContent, this.activity.mQrImage);
            }
        } else if((android.text.TextUtils.isEmpty(this.activity.weixinQrContent))) {
            com.zennoza.teacher.activity.SmallClassPayQrCodeActivity.createQrCode("error", this.activity.mQrImage);
        } else {
            com.zennoza.teacher.activity.SmallClassPayQrCodeActivity.createQrCode(this.activity.weixinQrContent, this.activity.mQrImage);
        }
        return;
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        this.activity.showLoading(false);
        this.activity.finish();
        return;
    }

    @Override
    public final void onNext(Object response) {
        okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
        try {
            String json = body.string();
            if(!(android.text.TextUtils.isEmpty(json))) {
                org.json.JSONObject result = new org.json.JSONObject(json);
                org.json.JSONObject data = result.optJSONObject("data");
                // A missing flag reads as -1, which falls through to the QR-drawing branch in
                // onComplete. For example, a body of {} changes neither content field, so the QR
                // is drawn from whatever was stored before.
                this.activity.selectedTabIndex = result.optInt("flag", -1);
                if(this.activity.selectedTabIndex == 0 && data != null) {
                    if("alipay".equals(this.activity.payTypeCode)) {
                        this.activity.alipayQrContent = com.zennoza.teacher.api.ResponseParser.optStringOrEmpty(data, "qrCode");
                    } else {
                        this.activity.weixinQrContent = com.zennoza.teacher.api.ResponseParser.optStringOrEmpty(data, "codeUrl");
                    }
                }
            }
        }
        catch(Exception e) {
            // Parse failures are only logged. onComplete still runs afterwards and acts on
            // whatever flag was last stored.
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        this.activity.disposables.add(disposable);
        return;
    }
}
