/*
 * Reacts to withdrawal messages, and every message first hides the loading view. 294 shows the
 * amount after commission, 295 and 298 show withdrawNo as a toast, and 297 opens the success
 * screen and closes this one. Other codes only hide the loading view.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.R;

final class WithDrawHandler extends Handler {
    final WithDrawActivity activity;

    WithDrawHandler(WithDrawActivity withdrawactivity) {
        activity = withdrawactivity;
    }

    public final void handleMessage(Message message) {
        activity.showLoading(false);
        switch (message.what) {
            default:
                break;
            case 294:
                // message.obj must be a Double holding the rate as a fraction, or the cast throws.
                double commissionRate = ((Double) message.obj).doubleValue();
                activity.withdrawContainer.setVisibility(View.GONE);
                activity.actualMoneyContainer.setVisibility(View.VISIBLE);
                Object formatArgs[] = new Object[1];
                // The percentage is truncated, not rounded: a rate of 0.055 gives about 5.5, shown
                // as "5%".
                formatArgs[0] = (new StringBuilder()).append((int) (100D * commissionRate)).append("%").toString();
                activity.commissionProportionView.setText(String.format(activity.getString(R.string.text_actual_balance), formatArgs));
                activity.actualMoneyView.setText(activity.getActualMoney(commissionRate));
                break;
            case 295:
                activity.showToast(activity.withdrawNo);
                break;
            case 297:
                Intent intent = new Intent(activity, ApplyWithdrawSuccessActivity.class);
                intent.putExtra("tipInfo", activity.getWithdrawSuccessText());
                activity.startActivity(intent);
                activity.finish();
                break;
            case 298:
                activity.showToast(activity.withdrawNo);
                break;
        }
    }

}
