/*
 * Base screen that renders the subclass's getQrContent as a QR code with ZXing and offers back and
 * share buttons. onCreate binds the views in initHolder, encodes the content once and keeps the
 * bitmap. The image view shows that bitmap, and saveQrImage can later write it to a file. The
 * share button builds a ShareDialog filled with getShareInfo; request results are ignored.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.view.ShareDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A QR code to share: the subclass gives its content, the texts and what the share dialog sends;
 * the share button opens that dialog with the subclass's share items.
 */
public abstract class AbsQRCodeActivity extends BaseActivity {

    /**
     * Package-visible so subclasses here can set the title and texts after onCreate has bound
     * them.
     */
    TextView titleView;
    TextView bottomTips;
    TextView qrTitle;
    private ImageView qrImage;
    private Bitmap qrBitmap;

    protected abstract String getQrContent();

    protected abstract ShareDialog.ShareInfo getShareInfo();

    abstract ArrayList<AbsShareItem> createShareItems();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHolder finds the views, and initHolder must run before
        // the image is set, or qrImage is still null.
        setContentView(R.layout.activity_abs_qr_code);
        initHolder();
        qrBitmap = encode(getQrContent());
        qrImage.setImageBitmap(qrBitmap);
    }

    public void initHolder() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);
        qrTitle = (TextView) findViewById(R.id.tv_qr_title);
        qrImage = (ImageView) findViewById(R.id.iv_qr_code);
    }

    private static Bitmap encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The side in pixels is 240 passed through CommonUtils.scaleValue; the same value sizes
        // the matrix, the pixel array and the bitmap.
        int size = CommonUtils.scaleValue(240);
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // UTF-8 lets content with Chinese or other non-ASCII text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major fill: the pixel at (x, y) is index y * size + x, black for a set
                    // module and white otherwise.
                    pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            AppLogger.debug("qr code: " + e);
            return null;
        }
    }

    /** Writes the QR code shown into dir/name. */
    final void saveQrImage(String dir, String name) {
        // Empty content or a failed encode leaves no bitmap, so there is nothing to write.
        if (qrBitmap == null) {
            return;
        }
        try {
            FileUtils2.saveBitmap(dir, name, qrBitmap);
        } catch (IOException e) {
            AppLogger.debug("save qr code: " + e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                ShareDialog dialog = new RecommendGroup(this, this);
                dialog.setShareInfo(getShareInfo());
                dialog.show();
                break;
        }
    }

    /**
     * Final and empty, so neither this screen nor a subclass reacts to request results.
     */
    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
