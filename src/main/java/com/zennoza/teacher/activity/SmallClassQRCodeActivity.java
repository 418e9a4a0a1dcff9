/*
 * Shares a small class's join QR code by supplying the class-specific parts to AbsQRCodeActivity:
 * the QR text, the share details, the screen texts and the share targets. start passes the course
 * under the "extral_info" key, and initHolder reads it back. getShareInfo first saves the rendered
 * code to a file and builds share details from that file, returning null when there is no course
 * or the file wasn't written.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.ShareDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class SmallClassQRCodeActivity extends AbsQRCodeActivity {
    private SmallCourse smallCourse;

    public static void start(Context context, SmallCourse smallCourse) {
        Intent intent = new Intent(context, SmallClassQRCodeActivity.class);
        intent.putExtra("extral_info", smallCourse);
        context.startActivity(intent);
    }

    @Override
    protected final String getQrContent() {
        // For a class id of 7 and a teacher id of 3 the content is
        // "/px.json/classId/7/teacherId/3"; without a course a fixed placeholder text is encoded.
        return smallCourse == null ? "Are U kidding me?" : "/px.json/classId/" + smallCourse.getClassId() + "/teacherId/" + smallCourse.getTeacherId();
    }

    @Override
    protected final ShareDialog.ShareInfo getShareInfo() {
        ShareDialog.ShareInfo shareInfo = null;
        if (smallCourse != null) {
            // The image is saved first so the existence check below can confirm the write before
            // it is shared as a local image.
            saveQrImage(Event.PICTURE_SAVE_DIR, "small_class");
            File file = new File(Event.PICTURE_SAVE_DIR, "small_class");
            if (file.exists()) {
                shareInfo = new ShareDialog.ShareInfo();
                shareInfo.title = smallCourse.getClassName();
                shareInfo.summary = smallCourse.getGradeName();
                shareInfo.thumbnail = BitmapFactory.decodeFile(file.getPath());
                shareInfo.imageUrl = file.getPath();
                shareInfo.isLocalImage = true;
                shareInfo.shareType = 1;
                AppLogger.debug("SmallClassQRCodeActivity---shareInfo=" + shareInfo);
            }
        }
        return shareInfo;
    }

    @Override
    public final void initHolder() {
        super.initHolder();
        Serializable serializable = getIntent().getSerializableExtra("extral_info");
        // The instanceof check leaves smallCourse null when the extra is missing or has another
        // type, and every other method checks for that null.
        if (serializable instanceof SmallCourse) {
            smallCourse = (SmallCourse) serializable;
        }
        titleView.setText("分享小班课");
        bottomTips.setText("将二维码发送给报班同学，同学使用精准课堂学生端扫码二维码，即可加入小班课");

        if (smallCourse != null) {
            qrTitle.setText(smallCourse.getClassName());
        } else {
            qrTitle.setText("");
        }
    }

    @Override
    final ArrayList<AbsShareItem> createShareItems() {
        // The share targets appear in this order: WeChat friend, QQ friend, then WeChat moments.
        ArrayList<AbsShareItem> shareItems = new ArrayList<>();
        shareItems.add(ShareItem.ITEM_WX_FRIEND);
        shareItems.add(ShareItem.ITEM_QQ_FRIEND);
        shareItems.add(ShareItem.ITEM_WX_ZONE);
        return shareItems;
    }
}
