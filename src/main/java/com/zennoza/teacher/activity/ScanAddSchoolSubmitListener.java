/*
 * Dialog submit handler that sends an ApplyBindSchoolRequest for the activity's teacherId and
 * schoolId. It uses the reason typed in joinReasonInput.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zennoza.teacher.network.request.ApplyBindSchoolRequest;

final class ScanAddSchoolSubmitListener implements DialogInterface.OnClickListener {
    final ScanAddSchoolConfirmActivity activity;
    
    ScanAddSchoolSubmitListener(final ScanAddSchoolConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        String reason;
        // Fall back to a default reason when none was entered.
        if (TextUtils.isEmpty(reason = this.activity.joinReasonInput.getText().toString())) {
            reason = "申请加入贵校";
        }
        // Concatenating with an empty string turns teacherId into its decimal text, so 42 becomes
        // "42".
        this.activity.sendRequest(new ApplyBindSchoolRequest(this.activity, "" + this.activity.teacherId, this.activity.schoolId, reason));
    }
}
