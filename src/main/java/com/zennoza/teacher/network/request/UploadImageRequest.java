/*
 * Uploads a local image and keeps the id that the upload returns. Files over 1 MB are first
 * shrunk: decoded at a sample size chosen for a 480 by 800 target, turned upright from the EXIF
 * orientation, and re-encoded as JPEG in the temp image folder at falling quality. If compression
 * yields no file, the original is uploaded. A positive id sends the success event; any other id,
 * or an exception, sends the failure event.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class UploadImageRequest extends ProtocolRequest
{
  private String imagePath;
  private int imageId;
  /**
   * Set and read from outside; run never changes it.
   */
  private int progress = 0;
  private Context context;

  /**
   * No URL is given to the base class, so getUrl stays null; the upload goes to
   * ProtocolAddressManager.FILE_UPLOAD instead.
   */
  public UploadImageRequest(Context context, String imagePath)
  {
    this.imagePath = imagePath;
    this.context = context;
  }

  /**
   * Maps the EXIF orientation to rotation degrees: 3 to 180, 6 to 90 and 8 to 270. Any other
   * value, including the default 1 or a read error, gives 0.
   */
  private static int readExifRotation(String filePath)
  {
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(filePath);
      int orientation = exifInterface.getAttributeInt("Orientation", 1);
      switch (orientation)
      {
      case 3:
        degree = 180;
        break;
      case 6:
        degree = 90;
        break;
      case 8:
        degree = 270;
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  private static String compressImage(String filePath, String fileName, int quality) throws FileNotFoundException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With inJustDecodeBounds the first decode fills only the dimensions in options, which
    // calculateInSampleSize uses with the 480 by 800 target before the real decode.
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

    options.inSampleSize = CommonUtils.calculateInSampleSize(options, 480, 800);
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeFile(filePath, options);

    int auto_rotate = readExifRotation(filePath);
    if ((auto_rotate != 0) && (bitmap != null)) {
      Matrix matrix = new Matrix();
      matrix.postRotate(auto_rotate);
      // createBitmap with the matrix returns a rotated copy; for 90 and 270 its width and height
      // are swapped.
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    File dir = new File(Event.IMG_TEMP_PATH);
    if (!dir.exists())
      dir.mkdirs();

    // The output keeps the source file's name inside IMG_TEMP_PATH, so a later file with the same
    // name replaces it.
    File file = new File(dir, fileName);
    FileOutputStream fos = new FileOutputStream(file);
    try {
      // The first write uses quality 100 whatever the quality argument is; the argument only seeds
      // the loop below.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    } finally {
      closeQuietly(fos);
    }

    // lower the quality step by step until the file is at most 1 MB
    int src_quality = quality;
    // Each pass drops the quality by 10 before writing. Starting from 100, the passes use 90, 80,
    // 70, 60, 50 and 40, because the >= 50 test is checked before the drop, so 40 is the lowest.
    // The loop stops earlier once the file is 1 MB or less, so a large image can still end above 1
    // MB.
    while ((file.length() > 1048576L) && (src_quality >= 50)) {
      file = new File(dir, fileName);
      fos = new FileOutputStream(file);
      src_quality -= 10;
      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, src_quality, fos);
      } finally {
        closeQuietly(fos);
      }
    }
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
    // The returned path names the file on disk; the bitmap itself has already been recycled.
    return file.getPath();
  }

  private static void closeQuietly(FileOutputStream fos)
  {
    try {
      fos.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  public final int getImageId()
  {
    return this.imageId;
  }

  public final void setProgress(int progress) {
    this.progress = progress;
  }

  public final int getProgress() {
    return this.progress;
  }

  public final String getImagePath() {
    return this.imagePath;
  }

  public final void run()
  {
    super.run();
    AppLogger.debug("--ReqUploadImage--run--imagePath=" + this.imagePath);
    try {
      File file = new File(this.imagePath);
      String formatFileSize = Formatter.formatFileSize(this.context, file.length());
      AppLogger.debug("--ReqUploadImage--run--file.formatFileSize=" + formatFileSize);
      long lengthSize = file.length();
      AppLogger.debug("--ReqUploadImage--run--file. length=" + lengthSize);

      String upLoadFilePath = "";

      // Files of 1 MB or less skip compression. A failure inside compression is printed and leaves
      // upLoadFilePath empty, so the original file is uploaded.
      if (lengthSize > 1048576L) {
        try {
          upLoadFilePath = compressImage(this.imagePath, file.getName(), 100);
          File upLoadFile = new File(upLoadFilePath);
          AppLogger.debug("--ReqUploadImage--run--upLoadFilePath-getAbsolutePath=" + upLoadFile.getAbsolutePath());

          String upLoadFormatFileSize = Formatter.formatFileSize(this.context, upLoadFile.length());
          AppLogger.debug("--ReqUploadImage--run--upLoadFilePath-formatFileSize=" + upLoadFormatFileSize);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
      
      boolean hasCompressFile = true;
      // The compressed copy is used only when a path came back and that file exists.
      if ((TextUtils.isEmpty(upLoadFilePath)) || (!new File(upLoadFilePath).exists()))
        hasCompressFile = false;
      if (hasCompressFile) {
        this.imageId = CommonUtils.uploadFile(new File(upLoadFilePath), ProtocolAddressManager.FILE_UPLOAD);
      } else {
        this.imageId = CommonUtils.uploadFile(new File(this.imagePath), ProtocolAddressManager.FILE_UPLOAD);
      }
      AppLogger.debug("--ReqUploadImage--run--imageId=" + this.imageId);
      // The id from uploadFile must be positive to count as success; 0 or a negative value sends
      // the failure event.
      if (this.imageId > 0)
        notifyListeners(Event.EVENT_UPLOAD_IMAGE_SUCCESS, this);
      else
        notifyListeners(Event.EVENT_UPLOAD_IMAGE_FAIL, this);
    }
    catch (Exception e) {
      e.printStackTrace();
      notifyListeners(Event.EVENT_UPLOAD_IMAGE_FAIL, this);
    }
  }
}
