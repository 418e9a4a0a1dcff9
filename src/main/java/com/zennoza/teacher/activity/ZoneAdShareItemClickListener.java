/*
 * Handles clicks in the ad share dialog: the save item registers the saved ad image with the
 * system gallery, and every other item goes to the dialog's default click handling. Each item's
 * AbsShareItem comes from the clicked view's tag, so a view without a tag only shows an error
 * toast.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;

import java.io.File;
import java.io.FileNotFoundException;

final class ZoneAdShareItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ZoneAdActivity activity;

    ZoneAdShareItemClickListener(ZoneAdActivity zoneadactivity) {
        super();
        activity = zoneadactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (view.getTag() == null) {
            activity.showToast(activity.getString(R.string.something_wrong));
        } else {
            switch (((AbsShareItem) view.getTag()).getItemId()) {
                case R.id.bottom_item_id_share:
                    // The file is expected at saveDir/saveFileName; if it is missing, nothing is
                    // saved and no message appears, but the dialog still closes.
                    File file = new File(activity.saveDir, activity.saveFileName);
                    if (file.exists()) {
                        activity.showToast((new StringBuilder("图片已保存到:")).append(file.getPath()).toString());
                        try {
                            // The toast above appears even when this insert fails; a
                            // FileNotFoundException is only printed.
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), activity.saveFileName, activity.getString(R.string.app_name));
                        } catch (FileNotFoundException filenotfoundexception) {
                            filenotfoundexception.printStackTrace();
                        }
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse((new StringBuilder("file://")).append(file.getAbsolutePath()).toString())));
                    }
                    activity.shareDialog.dismiss();
                    break;
                default:
                    activity.shareDialog.defaultItemClickListener.onItemClick(adapterview, view, i, l);
                    break;
            }
        }
    }
}
