/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent both pass the intent to
 * IWXAPI.handleIntent, which calls back onReq for requests from WeChat or onResp for results of
 * requests the app sent. onResp shows a toast describing the result and closes the activity. onReq
 * closes it only for the two request types it handles.
 */
package com.zennoza.teacher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // The app id comes from a string resource; the false argument turns off signature
        // checking.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_key), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.debug("-xyz--WXEntryActivity--onNewIntent－intent＝" + intent);
        // Stores the new intent so later getIntent calls return it instead of the one that started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        AppLogger.debug("-xyz--WXEntryActivity--onReq---------------");
        switch (req.getType()) {
            case 3: // 从微信获取消息
                AppLogger.debug("-xyz--WXEntryActivity-----onReq  1=");
                finish();
                break;
            case 4: // 微信请求显示消息
                AppLogger.debug("-xyz--WXEntryActivity-------onReq   2=");
                // These casts assume a show-message request carries a WXAppExtendObject; any other
                // media type throws ClassCastException here.
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                WXMediaMessage wxMsg = showReq.message;
                WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                StringBuffer msg = new StringBuffer();
                msg.append("description: ");
                msg.append(wxMsg.description);
                msg.append("\n");
                msg.append("extInfo: ");
                msg.append(obj.extInfo);
                msg.append("\n");
                msg.append("filePath: ");
                msg.append(obj.filePath);
                finish();
                break;
            // Other request types leave the activity open.
            default:
                break;
        }
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug("-xyz--WXEntryActivity-----------onResp=" + resp.errCode);
        int result;

        // Any code other than these three, such as a failed send, maps to the unknown-error text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }
}
