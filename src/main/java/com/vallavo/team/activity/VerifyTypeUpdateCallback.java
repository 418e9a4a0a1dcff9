/*
 * Completion callback for a verify type change, holding the activity and the requested type.
 * Success closes the progress dialog, displays the type through showVerifyType and shows a success
 * toast. Failure reverts the verify type dialog's last selection, closes the progress dialog and
 * shows update_failed formatted with the code. An exception only closes the progress dialog.
 */
package com.vallavo.team.activity;

import android.widget.Toast;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.vallavo.common.ui.dialog.DialogMaker;

final class VerifyTypeUpdateCallback implements RequestCallback
{

    final AdvancedTeamInfoActivity activity;
    final VerifyTypeEnum verifyType;

    VerifyTypeUpdateCallback(AdvancedTeamInfoActivity advancedteaminfoactivity, VerifyTypeEnum verifytypeenum)
    {
        activity = advancedteaminfoactivity;
        verifyType = verifytypeenum;
    }

    public final void onException(Throwable throwable)
    {
        DialogMaker.dismissProgressDialog();
    }

    public final void onFailed(int code)
    {
        // Reverting here keeps the dialog showing the verify type that is still in effect.
        activity.verifyTypeDialog.undoLastSelect();
        DialogMaker.dismissProgressDialog();
        Toast.makeText(activity, String.format(activity.getString(R.string.update_failed), new Object[] {
            Integer.valueOf(code)
        }), Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(Object obj)
    {
        DialogMaker.dismissProgressDialog();
        activity.showVerifyType(verifyType);
        Toast.makeText(activity, R.string.update_success, Toast.LENGTH_SHORT).show();
    }
}
