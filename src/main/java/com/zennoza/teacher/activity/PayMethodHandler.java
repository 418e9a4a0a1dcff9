/*
 * Turns result codes posted as Message.what into UI outcomes for SelectPayMethodActivity, on the
 * thread of the handler's Looper. Codes other than the three handled ones fall through the switch
 * and do nothing.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.database.DatabaseController;

final class PayMethodHandler extends Handler {
    // On success (218) stores the paid flag and opens the main screen;
    // otherwise shows a "not vip" (219) or network error (250) toast.
    final SelectPayMethodActivity activity;

    PayMethodHandler(SelectPayMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 218:
            // The flag is set on the in-memory user info first, so the database update that
            // follows persists the paid state.
            activity.userInfo.paid_flag = "true";
            DatabaseController databaseController = activity.database;
            DatabaseController.updateUserInfo(activity, activity.userInfo);
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            // Finishing removes the payment screen, so going back from the main screen does not
            // return here.
            activity.finish();
            break;
        case 219:
            activity.showToast(activity.getString(R.string.text_not_vip_contact_us));
            break;
        case 250:
            activity.showToast("网络连接异常");
            break;
        }
    }
}
