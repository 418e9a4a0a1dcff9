package com.vallavo.session.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.vallavo.util.file.FileUtil;

import java.io.File;
import java.util.Date;

/**
 * 录制视频：点录制开始，再点停止（最长180秒），确认后以 RESULT_OK 返回，"duration" 为时长（毫秒）；
 * 视频写入调用者给出的路径。
 */
public class CaptureVideoActivity extends BaseActivity {

    private static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    long duration;
    long currentTime;
    long startTime;
    Handler handler = new Handler();
    View recordButton;
    TextView timeView;

    private String filename;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean recording;
    private final Runnable recordTimer = new RecordTimerTask(this);

    public static void start(Activity activity, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, CaptureVideoActivity.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_capture_video_activity);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.input_panel_take);
        surfaceHolder = ((SurfaceView) findViewById(R.id.videoView)).getHolder();
        recordButton = findViewById(R.id.record_btn);
        recordButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.record_times);
        filename = getIntent().getStringExtra(EXTRA_DATA_FILE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recording) {
            stopRecording();
            discardVideo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.record_btn:
                if (recording) {
                    stopRecording();
                    finishRecording();
                } else {
                    startRecording();
                }
                break;
        }
    }

    private void startRecording() {
        new File(filename).delete();
        try {
            camera = Camera.open();
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(filename);
            mediaRecorder.setMaxDuration(180 * 1000);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            AppLogger.error("capture video", e);
            releaseRecorder();
            Toast.makeText(this, R.string.capture_video_start_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        startTime = new Date().getTime();
        duration = 0;
        recordButton.setBackgroundResource(R.drawable.nim_record_video);
        handler.post(recordTimer);
    }

    void stopRecording() {
        handler.removeCallbacks(recordTimer);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                AppLogger.debug("capture video stop: " + e);
            }
        }
        releaseRecorder();
        recording = false;
        recordButton.setBackgroundResource(R.drawable.nim_record_start);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 录好的视频请用户确认；没有得到视频文件时提示失败。
     */
    void finishRecording() {
        File file = new File(filename);
        if (!file.isFile() || file.length() == 0) {
            new AlertDialog.Builder(this).setMessage(R.string.capture_video_failed)
                    .setPositiveButton(R.string.capture_video_retry, new RetryClickListener(this)).show();
            return;
        }
        String message = getString(R.string.capture_video_confirm, CommonUtils.formatDuration((int) duration),
                FileUtil.formatFileSize(file.length()));
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.buttonOK, new ConfirmClickListener(this))
                .setNegativeButton(R.string.buttonCancle, new DiscardClickListener(this)).show();
    }

    /**
     * 放弃这段视频，留在本页可重新录制
     */
    void discardVideo() {
        new File(filename).delete();
        duration = 0;
        timeView.setText(CommonUtils.formatDuration(0));
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
