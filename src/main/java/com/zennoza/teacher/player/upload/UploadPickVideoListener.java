/*
 * Click handler that opens a system chooser for one openable video file, with the result returned
 * to UploadFragment under request code 100.
 */
package com.zennoza.teacher.player.upload;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

final class UploadPickVideoListener implements View.OnClickListener {
    final UploadFragment fragment;

    UploadPickVideoListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint({"InlinedApi"})
    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.context, "正在搜索视频文件", Toast.LENGTH_SHORT).show();
        // Older devices get GET_CONTENT and KITKAT and later get OPEN_DOCUMENT; the InlinedApi
        // suppression covers the newer constant.
        Intent intent = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? new Intent("android.intent.action.GET_CONTENT") : new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setType("video/*");
        intent.addCategory("android.intent.category.OPENABLE");
        try {
            this.fragment.startActivityForResult(Intent.createChooser(intent, "请选择一个视频文件"), 100);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.fragment.context, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
}
