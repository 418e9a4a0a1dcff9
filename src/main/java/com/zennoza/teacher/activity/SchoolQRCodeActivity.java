/*
 * Displays the school's name, code and a QR image that encodes a bind-to-school path with the
 * school id, and lets the user save or share it. The QR bitmap is built once in onCreate and kept
 * in qrBitmap, which the share action needs. Saving instead snapshots the whole container view, so
 * the saved picture includes the text beside the code. Sharing goes through ShareDialog2 with a
 * ShareListener, and activity results are passed to Tencent.onActivityResultData with that same
 * listener so the Tencent SDK can complete its flow.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.view.ShareDialog2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;

/**
 * 学校二维码
 */
public class SchoolQRCodeActivity extends BaseActivity {
    private TextView titleView;
    private TextView backView;
    private TextView downloadView;
    private TextView shareView;
    private ImageView qrImageView;
    /**
     * Set only after successful encoding; stays null if encoding failed or there was no user.
     */
    private Bitmap qrBitmap;
    private  UserInfo userInfo;

    private TextView schoolNameView, schoolCodeView;
    private LinearLayout qrContainer;
    private ShareListener shareListener;
    /**
     * Created from the app id string resource for the Tencent SDK.
     */
    private Tencent tencentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_qr_code_activity);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.text_school_qr_code);
        backView = (TextView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        qrContainer = (LinearLayout) findViewById(R.id.ll_save_school_qr);
        downloadView = (TextView) findViewById(R.id.my_person_qr_code_download_tv);
        downloadView.setOnClickListener(this);
        shareView = (TextView) findViewById(R.id.my_person_qr_code_share_tv);
        shareView.setOnClickListener(this);
        qrImageView = (ImageView) findViewById(R.id.my_person_qr_code_iv);
        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        schoolCodeView = (TextView) findViewById(R.id.tv_school_code);
        userInfo = getCurrentUser();
        if (userInfo != null) {
            schoolNameView.setText("名称："+userInfo.schoolName);
            // The displayed code is "SC" followed by the numeric school id.
            schoolCodeView.setText("学校代码：SC"+userInfo.schoolId);
            createQrCode("/apply_for_bind_school/scloolId/" + userInfo.schoolId);
        }
        tencentApi = Tencent.createInstance(getString(R.string.qq_app_id),getApplicationContext());
        shareListener = new ShareListener();
        ShareListener shareListener1ToQZone = new ShareListener();
    }

    private void createQrCode(String content) {
        try {
            AppLogger.debug("myPersonFrgment生成的文本：" + content);
            // Null or empty content leaves the image view blank and qrBitmap null.
            if (null == content || "".equals(content) || content.length()<= 0 ) {
                return;
            }
            // Side length in pixels; the same value sizes both dimensions of the matrix, the pixel
            // array and the bitmap.
            int qrSize = CommonUtils.scaleValue(240);
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII content be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
            int[] pixels = new int[qrSize * qrSize];
            for (int y = 0; y < qrSize; y++) {
                for (int x = 0; x < qrSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row: with qrSize 240, the module at x = 3, y =
                        // 2 goes to index 2 × 240 + 3 = 483.
                        pixels[y * qrSize + x] = 0xff000000;
                    } else {
                        pixels[y * qrSize + x] = 0xffffffff;
                    }
                }
            }
            qrBitmap = Bitmap.createBitmap(qrSize, qrSize,
                    Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds exactly qrSize values per row.
            qrBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            qrImageView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            AppLogger.debug("myPersonFrgment e=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Tencent SDK so that its share callbacks reach shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.my_person_qr_code_download_tv:
                // The file name needs the school name, so nothing is saved without a user.
                if (userInfo == null) {
                    break;
                }
                // 将二维码区域绘制成图片保存
                Bitmap bitmap = Bitmap.createBitmap(qrContainer.getWidth(),qrContainer.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                qrContainer.draw(canvas);
                // The current time in milliseconds gives each repeated save its own file name.
                String fileName = userInfo.schoolName+"_"+System.currentTimeMillis()+".jpg";
                try {
                    String savePath = Event.PICTURE_SAVE_DIR;
                    // The system album folder is used when it exists; otherwise the app's own
                    // picture folder is used.
                    File file = new File(Event.SYSTEM_ALBUM_SAVE_DIR);
                    if (file.exists()) {
                        savePath =Event.SYSTEM_ALBUM_SAVE_DIR;
                    }
                    boolean isSaved = FileUtils2.saveBitmap(savePath, fileName, bitmap);
                    if (isSaved) {
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The path is built by plain concatenation, so each directory value must
                        // end with a separator.
                        File savedFile = new File(savePath + fileName);
                        intent.setData(Uri .fromFile(savedFile));
                        // The scan broadcast, the MediaStore insert and the second scan broadcast
                        // make the image visible to gallery apps; a failed insert is only logged,
                        // and the toast still shows.
                        sendBroadcast(intent);
                        try {
                            MediaStore.Images.Media.insertImage(getContentResolver(),
                                    savedFile.getAbsolutePath(), fileName, getString(R.string.app_name));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://"
                                        + savedFile.getAbsolutePath())));
                        // Shown only when saveBitmap reports success; any exception during saving
                        // is printed and no toast appears.
                        showToast("图片已经保存到!" + savePath + fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.my_person_qr_code_share_tv:
                // Without a generated QR bitmap, tapping share does nothing.
                if(qrBitmap!=null) {
                    ShareDialog2 shareDialog = new ShareDialog2(this, this);
                    shareDialog.setBitmapAndCallback(qrBitmap, shareListener);
                    shareDialog.show();
                }
                break;
            default:
                break;

        }
    }


    /**
     * All three callbacks are empty, so a completed, cancelled or failed share produces no
     * feedback.
     */
    public static final class ShareListener implements IUiListener {

       @Override
       public final void onCancel() {
       }

       @Override
       public final void onComplete(Object response) {

       }

       @Override
       public final void onError(UiError error) {

       }
   };

}
