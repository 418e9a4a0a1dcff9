/*
 * Saves the sketch from SketchActivity's fragment as an image file in the external cache directory
 * and returns its file URI to the caller. The bitmap comes from fragment.getBitmap, the file name
 * is the current time formatted with a new dateFormat, and FileUtils2.saveBitmap writes it from
 * the parent directory and name. On success the activity sets RESULT_OK with the URI as intent
 * data and finishes. A null bitmap, a false save result or any exception only shows a toast and
 * leaves the activity open.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zennoza.teacher.utils.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SketchSaveClickListener
    implements View.OnClickListener
{
    final SketchActivity activity;

    SketchSaveClickListener(SketchActivity model)
    {
        activity = model;
    }

    @Override
    public final void onClick(View v)
    {
        // With no fragment attached the click does nothing at all, not even a toast.
        if (activity.fragment != null)
        {
            Bitmap bitmap = activity.fragment.getBitmap();
            if (bitmap == null)
            {
                activity.showToast("\u62BD\u53D6\u56FE\u7247\u5931\u8D25");
            } else
            {
                activity.dateFormat = new SimpleDateFormat("yyyyy-MM-dd-HH-mm-ss", Locale.getDefault());
                try
                {
                    File file = new File(activity.getExternalCacheDir(), activity.dateFormat.format(new Date()));
                    if (FileUtils2.saveBitmap(file.getParent(), file.getName(), bitmap))
                    {
                        activity.showToast("\u4FDD\u5B58\u6210\u529F");
                        // Rebuilt from the same path, so the URI points at exactly the file just
                        // written.
                        File savedFile = new File(file.getPath());
                        Intent dataIntent = new Intent();
                        dataIntent.setData(Uri.fromFile(savedFile));
                        // The saved file's URI travels back as the intent data.
                        activity.setResult(Activity.RESULT_OK, dataIntent);
                        activity.finish();
                    } else
                    {
                        activity.showToast("\u4FDD\u5B58\u5931\u8D25");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    activity.showToast("\u4FDD\u5B58\u5931\u8D25");
                }
            }
        }
    }
}
