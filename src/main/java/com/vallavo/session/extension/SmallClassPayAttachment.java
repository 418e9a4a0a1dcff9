/*
 * Reads a small-class order payment notice from a received custom attachment and announces the
 * order id on the EventBus; packData supplies no payload.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 小班课订单支付通知Attachment
 */
public class SmallClassPayAttachment extends CustomAttachment {

    public int mOrderId;

    public String mMsg;

    public OrderInfo mOrderInfo;

    SmallClassPayAttachment() {
        super(22);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            AppLogger.debug("SmallClassPayAttachment--------data=" + data);

            // A missing or non-numeric orderId becomes -1, and that -1 is still posted below.
            mOrderId = data.optInt("orderId", -1);
            mMsg = data.optString("msg");

            // Posted to the default EventBus on every parse with non-null data, the order id boxed
            // as an Integer.
            EventBus.getDefault().post(new EventInfo(1004, Integer.valueOf(mOrderId)));
        }
    }

    public String getContent() {
        // Fixed text, independent of mMsg and mOrderId.
        return "订单付款成功了";
    }

}
