/*
 * Gets an image from the gallery or the camera, shows it in a CropImageView, and saves the cropped
 * bitmap under a file name in Event.IMG_TEMP_PATH. onCreate reads the extras (capture mode, zoom
 * flag, crop size, file name), makes the temp directory, and starts either the picker (request 1)
 * or the camera (request 2). onActivityResult decodes the returned image at half resolution and
 * loads it into the crop view. The camera path also rotates the image by its EXIF orientation. The
 * complete button crops and saves through FileUtils and returns RESULT_OK with no extras, so the
 * caller finds the output by the file name it passed. The static start method always opens the
 * gallery, using request code 3004.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CropImageSize;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.MediaFileChecker;
import com.zennoza.teacher.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 裁剪图片放大缩小
 */
public class PictureCropActivity extends BaseActivity {
    private CropImageView mCropImage;
    /**
     * Defaults to "temp.jpg" and is replaced by a non-empty "cropedName" extra. The camera writes
     * its photo to this same name, and the cropped result is saved under it too.
     */
    private String cropName = "temp.jpg";
    /**
     * Crop frame for gallery images; when no CropImageSize extra is given, it is screen width by
     * 150 scaled units.
     */
    private CropImageSize cropSize;
    private TextView cancelButton, completeButton;
    private FileUtils imageSaver;
    /**
     * Read from the "isCanZoomSmall" extra (false if absent) and passed on to every
     * setCropDrawable call.
     */
    private boolean canZoomSmall;

    /**
     * 读取图片属性：旋转的角度
     * 
     * @param path
     *            图片绝对路径
     * @return degree旋转的角度
     */
    private static int readExifDegree(String path) {
        // Returns 0 when the file cannot be read, when the orientation tag is missing (reported as
        // -1), or when the value is not one of the three rotate cases. For example,
        // ORIENTATION_ROTATE_270 gives 270, while a normal or flipped orientation gives 0.
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            AppLogger.debug("zhangsan--------------orientation:" + orientation);
            if (orientation != -1) {
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                }

            }
        }
        AppLogger.debug("zhangsan--------------degree:" + degree);
        return degree;
    }

    /**
     * 以2倍采样率解码图片，找不到文件时返回null
     */
    private Bitmap decodeBitmap(Uri uri) {
        // Returns null if the stream cannot be opened or the data cannot be decoded.
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes to 2000x1500,
            // a quarter of the pixels.
            options.inSampleSize = 2;
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public final void onRequestFinished(int protocolId, ProtocolRequest request) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker or the camera also closes this screen; no result is set, so the
        // caller gets Android's default RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // The screen width in pixels is used as a square crop size for camera photos.
        int defWidth = mDisplayMetrics.widthPixels;
        if (requestCode == 1 && data != null) {
            // 传递的是Uri
            Uri uri = data.getData();
            if (uri != null) {
                String filePath = "";
                // content://，图片来自相册
                if (uri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                    // 查询选择图片
                    Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    if (!cursor.isClosed()) {
                        // 光标移动至开头 获取图片路径
                        // 最后根据索引值获取图片路径
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Reads the path from the first row of the query.
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                        // The cursor is closed here only below ICE_CREAM_SANDWICH; from that level
                        // up it is left to the activity, which manages it through managedQuery.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    }
                } else {
                    // file:///开头的uri,直接获取图片对应的路径
                    if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
                        filePath = uri.toString();
                        filePath = filePath.replace("file://", "");
                    }
                }
                // When no path was found (another scheme or an empty value), the video and audio
                // checks are skipped and decoding goes ahead.
                if (!TextUtils.isEmpty(filePath)) {
                    if (MediaFileChecker.isVideoFile(filePath)) { // 不支持视频文件
                        Toast.makeText(PictureCropActivity.this, "不支持视频文件，请重选!", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    } else if (MediaFileChecker.isAudioFile(filePath)) { // 不支持音频文件
                        Toast.makeText(PictureCropActivity.this, "不支持音频文件，请重选!", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                // Decoding goes through the content resolver, so it works for both content and
                // file URIs.
                BitmapDrawable drawable = new BitmapDrawable(decodeBitmap(uri));
                AppLogger.debug("PictureCropActivity--result header--mCropImage=" + mCropImage);
                mCropImage.setCropDrawable(drawable, canZoomSmall, cropSize.getWidth(), cropSize.getHeight());
            }
        } else if (requestCode == 2) {
            File file = new File(Event.IMG_TEMP_PATH, cropName);
            Uri uri = Uri.fromFile(file);
            Bitmap headBitmap = decodeBitmap(uri);
            AppLogger.debug("PictureCropActivity-------headBitmap:" + headBitmap);
            // The orientation comes from the full file on disk and is applied to the half-size
            // bitmap decoded above.
            int degree = readExifDegree(Event.IMG_TEMP_PATH + cropName);
            Bitmap bitmap;
            if (degree != 0) {
                Matrix matrix = new Matrix();
                // A 90-degree turn swaps the dimensions, so 2000x1500 becomes 1500x2000; the true
                // flag filters the result.
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(headBitmap, 0, 0, headBitmap.getWidth(), headBitmap.getHeight(), matrix,
                        true);
            } else {
                bitmap = headBitmap;
            }
            BitmapDrawable d = new BitmapDrawable(bitmap);
            AppLogger.debug("PictureCropActivity--result--mCropImage=" + mCropImage);
            // Camera photos are cropped to a screen-width square instead of cropSize.
            mCropImage.setCropDrawable(d, canZoomSmall, defWidth, defWidth);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 取消
        case R.id.cancel_select:
            finish();
            break;
        // 完成裁剪
        case R.id.complete_select:
            // The crop is saved under cropName in the directory set on imageSaver in onCreate; the
            // result intent carries no data.
            Bitmap bitmap = mCropImage.crop();
            imageSaver.saveBitmap(cropName, bitmap);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
    }

    /**
     * Always opens the gallery (isCapture is false) and passes the crop size under
     * "is_height_fix", the key onCreate reads.
     */
    public static void start(Activity activity, String filename, CropImageSize const_fixSize) {
        Intent it = new Intent(activity, PictureCropActivity.class);
        it.putExtra("cropedName", filename);
        it.putExtra("isCapture", false);
        it.putExtra("is_height_fix", const_fixSize);
        activity.startActivityForResult(it, 3004);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_crop_activity);

        Intent intent = getIntent();
        boolean isCapture = false;
        if (intent != null) {
            isCapture = intent.getBooleanExtra("isCapture", false);
            canZoomSmall = intent.getBooleanExtra("isCanZoomSmall", false);

            // The instanceof check means a missing or wrongly typed extra falls through to the
            // default size below.
            Object obj = intent.getSerializableExtra("is_height_fix");
            if (obj instanceof CropImageSize) {
                cropSize = (CropImageSize) obj;
            }

            if (cropSize == null) {
                cropSize = new CropImageSize(CommonUtils.screenWidth, CommonUtils.scaleValue(150));
            }
            String filename = intent.getStringExtra("cropedName");
            if (!TextUtils.isEmpty(filename)) {
                cropName = filename;
            }
        }
        // The directory must exist before the camera writes its photo there and before the saver
        // writes the crop.
        File f = new File(Event.IMG_TEMP_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        mCropImage = (CropImageView) findViewById(R.id.cropImg);
        AppLogger.debug("PictureCropActivity----mCropImage=" + mCropImage);
        Intent innerIntent;
        if (isCapture) {
            try {
                innerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output file here is the same one that onActivityResult decodes for request
                // code 2.
                innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH, cropName)));
                startActivityForResult(innerIntent, 2);
            } catch (SecurityException e) {
                Toast.makeText(this, "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
                finish();

            } catch (Exception e) {
                Toast.makeText(this, "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
                finish();
            }
        } else {
            // Picks from external image storage, limited to image MIME types, with result code 1.
            innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(innerIntent, 1);
        }

        // Both buttons send clicks to this activity's onClick, which tells them apart by view id.
        cancelButton = (TextView) findViewById(R.id.cancel_select);
        cancelButton.setOnClickListener(this);
        completeButton = (TextView) findViewById(R.id.complete_select);
        completeButton.setOnClickListener(this);

        imageSaver = new FileUtils(this);
        imageSaver.setCacheDir(Event.IMG_TEMP_PATH);
    }

}
