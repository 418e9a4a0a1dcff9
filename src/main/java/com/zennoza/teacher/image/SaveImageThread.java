/*
 * Saves the cached bitmap of a DefinedScrollView or HandWriteView as a JPEG in dirPath on a
 * separate thread, naming the file after index, and then reports index to the callback. Any other
 * view type, or a null bitmap, returns without writing a file or calling the callback. Quality is
 * 30 when CommonUtils.density is at least 4 and 50 otherwise. The callback runs right after
 * compress and before the stream is flushed and closed. Exceptions are printed and never rethrown.
 */
package com.zennoza.teacher.image;

import android.graphics.Bitmap;
import android.view.View;

import com.zennoza.teacher.activity.MiaoJiangActivity;
import com.zennoza.teacher.common.PictureIndexCallback;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.DefinedScrollView;
import com.zennoza.teacher.view.HandWriteView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveImageThread extends Thread {
    // 当前序号
    private int index;
    // 图片保存路径
    private String dirPath;
    private View view;

    // 保存图片完成
    private PictureIndexCallback callback;

    /**
     * Only stores its arguments; the work happens in run once start is called.
     */
    public SaveImageThread(int index, String dirPath, View view, PictureIndexCallback callback) {
        this.index = index;
        this.dirPath = dirPath;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A Thread built without a Runnable does nothing in super.run, so this call only keeps the
        // default behaviour.
        super.run();

        Bitmap bitmap = null;
        if(view instanceof DefinedScrollView) {
            bitmap = ((DefinedScrollView)view).getCacheBitmap();
        } else if(view instanceof HandWriteView){
            bitmap = ((HandWriteView)view).getCacheBitmap();
        }

        File file = null;
        if(bitmap != null) {
            // The name is the index formatted by MiaoJiangActivity.fourDigitFormat plus
            // ".jpg".
            file = new File(dirPath, MiaoJiangActivity.fourDigitFormat.format(index) + ".jpg");
            // Deleting the old file first makes the new image replace any earlier one with the
            // same index.
            if(file.exists()) {
                file.delete();
            }
        } else {
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            //面向 JPG 图片输出文件的流
            fileOutputStream = new FileOutputStream(file);
            // Screens with a density of 4 or more get the lower quality of 30, which keeps files
            // from larger bitmaps smaller.
            if(CommonUtils.density >= 4) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            }

            // Skipped whenever opening the stream or compressing throws first.
            callback.onCurrentIndex(index);

            fileOutputStream.flush();
            // The finally block closes the stream again, and a second close on a FileOutputStream
            // has no effect.
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if(fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
