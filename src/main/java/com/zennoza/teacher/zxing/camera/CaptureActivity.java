package com.zennoza.teacher.zxing.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 扫码加好友：相机预览中找二维码。名片码（"51cth://userId/…/userType/…/accid/…"，见 TeacherQRCodeActivity）
 * 打开此人的资料页，其他内容只提示出来。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.scan_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            showToast(getString(R.string.scan_no_camera));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            camera.setPreviewCallback(null);
            onScanned(result.getText());
        } catch (Exception e) {
            // no code in this frame: wait for the next
        }
    }

    /** A friend's card opens the friend's profile; any other text is only shown. */
    void onScanned(String text) {
        String account = null;
        if (text != null && text.startsWith("51cth://")) {
            String[] parts = text.substring("51cth://".length()).split("/");
            for (int i = 0; i + 1 < parts.length; i += 2) {
                if ("accid".equals(parts[i])) {
                    account = parts[i + 1];
                }
            }
        }
        if (TextUtils.isEmpty(account)) {
            showToast(text);
        } else {
            Intent intent = new Intent(this, account.contains("student") ? IMStudentDetailActivity.class : IMTeacherDetailActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("userType", "teacher");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
    }
}
