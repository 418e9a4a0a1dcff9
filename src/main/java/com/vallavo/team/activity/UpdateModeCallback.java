/*
 * Completion callback for an update mode change, holding the activity and the requested mode.
 * Success closes the progress dialog, displays the mode through showUpdateMode and shows a success
 * toast. Failure reverts the update mode dialog's last selection, closes the progress dialog and
 * shows update_failed formatted with the code. An exception only closes the progress dialog.
 */
package com.vallavo.team.activity;

import android.widget.Toast;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.vallavo.common.ui.dialog.DialogMaker;

final class UpdateModeCallback implements RequestCallback
{

    final AdvancedTeamInfoActivity activity;
    final TeamUpdateModeEnum updateMode;

    UpdateModeCallback(AdvancedTeamInfoActivity advancedteaminfoactivity, TeamUpdateModeEnum teamupdatemodeenum)
    {
        activity = advancedteaminfoactivity;
        updateMode = teamupdatemodeenum;
    }

    public final void onException(Throwable throwable)
    {
        DialogMaker.dismissProgressDialog();
    }

    public final void onFailed(int code)
    {
        // Undoing the selection keeps the dialog matched to the update mode that remains in
        // effect.
        activity.updateModeDialog.undoLastSelect();
        DialogMaker.dismissProgressDialog();
        Toast.makeText(activity, String.format(activity.getString(R.string.update_failed), new Object[] {
            Integer.valueOf(code)
        }), Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(Object obj)
    {
        DialogMaker.dismissProgressDialog();
        activity.showUpdateMode(updateMode);
        Toast.makeText(activity, R.string.update_success, Toast.LENGTH_SHORT).show();
    }
}
