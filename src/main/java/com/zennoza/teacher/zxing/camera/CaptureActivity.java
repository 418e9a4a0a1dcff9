/*
 * Runs the scan screen. The camera's preview frames go one at a time to a decode thread, and its
 * replies come back through captureHandler on the main thread. Each frame must be requested anew,
 * so a failed decode asks for the next frame, while a successful one requests none and scanning
 * pauses while the result is handled. onScanned sorts the text into a contact card, which opens a
 * profile, a school code, which opens the join screen, or anything else, which is shown in a
 * dialog that offers to open http and https links.
 */
package com.zennoza.teacher.zxing.camera;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.zennoza.teacher.activity.MipcaCaptureCancelListener;
import com.zennoza.teacher.activity.MipcaCaptureDismissListener;
import com.zennoza.teacher.activity.MipcaCaptureFinishListener;
import com.zennoza.teacher.activity.MipcaCaptureOpenLinkListener;
import com.zennoza.teacher.activity.MipcaCaptureRestartPreviewListener;
import com.zennoza.teacher.activity.ScanAddSchoolConfirmActivity;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.zxing.decode.DecodeThread;
import com.zennoza.teacher.zxing.decode.InactivityTimer;

/**
 * 扫一扫：相机预览的帧交给解码线程（DecodeThread/DecodeHandler）找二维码。名片码
 * （"51cth://userId/…/userType/…/accid/…"，见 TeacherQRCodeActivity）打开此人的资料页，学校码
 * （"…/apply_for_bind_school/scloolId/<id>"，见 SchoolQRCodeActivity）打开申请加入学校的页面，网址问是否
 * 打开，其他内容显示出来；对话框关掉后接着扫。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * This marks a school code, and everything after it is taken as the school id: text ending
     * "scloolId/42" gives "42".
     */
    private static final String SCHOOL_CODE = "/apply_for_bind_school/scloolId/";

    private final CameraManager cameraManager = new CameraManager();
    private DecodeThread decodeThread;
    private InactivityTimer inactivityTimer;

    /** The main thread's side: results from the decode thread, and "scan on" after a dialog. */
    public final Handler captureHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                inactivityTimer.restartTimer();
                onScanned(((Result) msg.obj).getText());
            } else if (msg.what == R.id.decode_failed || msg.what == R.id.restart_preview) {
                // Requests exactly one more frame, since requestPreviewFrame sets a one-shot
                // callback; without this, scanning would stop after a failed decode.
                cameraManager.requestPreviewFrame(CaptureActivity.this);
            }
        }
    };

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.scan_title);
        findViewById(R.id.btn_back).setOnClickListener(new MipcaCaptureFinishListener(this));
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        inactivityTimer = new InactivityTimer(this);
        decodeThread = new DecodeThread(this, null, null, null, null);
        // The decode thread is started here and stopped in onDestroy by a quit message sent to its
        // handler.
        decodeThread.start();
    }

    @Override
    protected void onDestroy() {
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opening the camera, starting the preview and requesting the first frame must happen
            // in this order once the surface exists. Any failure, including having no camera, only
            // shows a toast.
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            showToast(getString(R.string.scan_no_camera));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, and surfaceCreated reopens it.
        cameraManager.closeDriver();
    }

    /** A preview frame (NV21, its size as the camera reports it) goes to the decode thread. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The size is stored so getFramingRect can compute the decode area; before the first
        // frame, that method returns null.
        cameraManager.setPreviewSize(size.width, size.height);
        // The width and height travel as arg1 and arg2, and the frame bytes as obj.
        decodeThread.getHandler().obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    }

    /** What the code said: a friend's card, a school's code, a link or other text. */
    void onScanned(String text) {
        String account = null;
        if (text != null && text.startsWith("51cth://")) {
            // Splits the rest of the text into key/value pairs. For example, "userId/7/accid/s_7"
            // gives parts userId, 7, accid, s_7 and the account s_7. A trailing key without a
            // value is ignored, and the last accid wins.
            String[] parts = text.substring("51cth://".length()).split("/");
            for (int i = 0; i + 1 < parts.length; i += 2) {
                if ("accid".equals(parts[i])) {
                    account = parts[i + 1];
                }
            }
        }
        if (!TextUtils.isEmpty(account)) {
            // The account text alone picks the profile: one containing "student" opens the student
            // page, and any other opens the teacher page.
            Intent intent = new Intent(this, account.contains("student") ? IMStudentDetailActivity.class : IMTeacherDetailActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("userType", "teacher");
            startActivity(intent);
            finish();
        } else if (text != null && text.contains(SCHOOL_CODE)) {
            UserInfo user = getCurrentUser();
            Intent intent = new Intent(this, ScanAddSchoolConfirmActivity.class);
            intent.putExtra("schoolId", text.substring(text.indexOf(SCHOOL_CODE) + SCHOOL_CODE.length()));
            // teacherId is null when getCurrentUser returns null.
            intent.putExtra("teacherId", user == null ? null : String.valueOf(user.userId));
            startActivity(intent);
            finish();
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this).setTitle(R.string.scan_result).setMessage(text);
            if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
                builder.setPositiveButton(R.string.scan_open_link, new MipcaCaptureOpenLinkListener(this, text))
                        .setNegativeButton(R.string.cancel, new MipcaCaptureCancelListener(this));
            } else {
                builder.setPositiveButton(R.string.ok, new MipcaCaptureDismissListener(this));
            }
            Dialog dialog = builder.create();
            // The dismiss listener is set on every dialog, so it runs however the dialog is
            // closed.
            dialog.setOnDismissListener(new MipcaCaptureRestartPreviewListener(this));
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
    }
}
