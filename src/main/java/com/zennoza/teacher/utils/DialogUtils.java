/*
 * Builds a loading dialog with no title bar. Its content is a vertically centred layout holding an
 * indeterminate ProgressBar and, when text is non-null, a TextView below it. The padding is 20 dp
 * through CommonUtils.scaleValue, so it follows whatever density CommonUtils currently holds.
 * Outside touches do not close it, while the back key can still cancel it, since it stays
 * cancelable.
 */
package com.zennoza.teacher.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行可选的文字，点外面不消失。调用处自己 show()/dismiss()。
 */
public final class DialogUtils {

    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, null);
    }

    public static Dialog createLoadingDialog(Context context, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = CommonUtils.scaleValue(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (text != null) {
            TextView textView = new TextView(context);
            textView.setText(text);
            layout.addView(textView);
        }
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, otherwise Android throws when
        // content already exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
