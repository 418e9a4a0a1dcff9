/*
 * Sets the gender text on the pay form from the tapped dialog item, then closes the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.R;

final class SmallClassPayGenderPickerClick implements DialogInterface.OnClickListener {
    final SmallClassPayInputActivity activity;

    SmallClassPayGenderPickerClick(SmallClassPayInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes R.array.gender, so the dialog's items must be listed in the same order as
        // that array.
        this.activity.mTvGender.setText(this.activity.getResources().getStringArray(R.array.gender)[which]);
        dialog.dismiss();
    }
}
