/*
 * Shows a dialog chosen by the intent's "type" extra in a title-less window. Only type 1 has a
 * dialog: a warning that the account has signed in on another phone, whose OK button runs
 * DialogLoginClickListener.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

public class DialogActivity extends BaseActivity {
    private int dialogType;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set; this screen sets none and relies on the dialog
        // alone.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (intent != null) {
            dialogType = intent.getIntExtra("type", 0);
        }
        CustomAlertDialog dialog;
        switch (dialogType) {
            case 1:
                dialog = new CustomAlertDialog.Builder(this)
                        .setTitle("警告")
                        .setMessage("您的账号已在其他手机端登录，请重新登录")
                        .setPositiveButton(R.string.buttonOK, new DialogLoginClickListener(this))
                        .create();
                // With both settings off, the OK button is the only way to leave the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {

    }
}
