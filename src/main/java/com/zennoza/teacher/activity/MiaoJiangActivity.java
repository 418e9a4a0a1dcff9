/*
 * Runs a screen where the user draws over an optional picture and records narration, then has
 * FFmpegIntentService turn numbered JPEG frames plus an audio file into an MP4. Each canvas page
 * pairs a HandWriteView with a PenBoardView, and every tool button switches both views of page 0
 * into the same mode. Recording starts on a separate thread. Results and UI work come back through
 * ActivityHandler messages: 1 ticks the clock, 2 closes the progress dialog, 3 starts a frame-only
 * encode, 4 handles a refused microphone and 5 offers regeneration. Encoder broadcasts reach
 * recordStateReceiver, and a one-second timer runs while the progress dialog is open. The dialog,
 * its child views and that timer are cleared together, and frame and audio paths collect in
 * pictureFiles and audioFiles until one of the cleanup methods deletes them.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.PenBoardTouchCallback;
import com.zennoza.teacher.common.PictureIndexCallback;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.HandWriteView;
import com.zennoza.teacher.view.PenBoardView;
import com.learndo.weike.record.service.FFmpegIntentService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives touches from the pen board through onTouchCallback and the current picture index
 * through onCurrentIndex, which becomes imageCount.
 */
public class MiaoJiangActivity extends BaseActivity implements PenBoardTouchCallback, PictureIndexCallback {

    private Button backButton;
    private Button previewButton;
    private Button againRecordButton;
    private Button completeButton;
    private ImageView addPictureView;

    private RelativeLayout bottomMenuLayout; //底部菜单层

    private LinearLayout bottomMenuContent; //底部菜单内容

    private TextView takePhotoView; //拍照

    private TextView pickImageView; //从图库中选择

    private TextView cancelMenuView; //取消

    private ImageView canvasDragView; //手型工具

    private ImageView hidePictureView; //隐藏图片

    private ImageView editPictureView; //图片编辑

    private Button canvasClearButton; //清空

    private ImageView drawPenView; //画笔

    /******************
     * for handle view start
     *****************************************/
    private Button penBoardButton;
    /**
     * Holds one HandWriteView per page; every click handler reads only child 0, so at least one
     * page must exist before any tool is used.
     */
    LinearLayout handWriteContainer;

    ExecutorService executor;

    /**
     * Reassigned for each view added in initPages, so every view gets its own MATCH_PARENT params
     * object.
     */
    private LinearLayout.LayoutParams pageLayoutParams; // 页面布局参数
    private LayoutInflater layoutInflater;

    private ImageView boardTopButton;

    private ImageView boardBottomButton;

    private ImageView boardLeftButton;

    private ImageView boardRightButton;
    private Button pathLastButton;
    private Button pathNextButton;
    /**
     * Set to 1 in onCreate just before initPages, so each container ends up with exactly one
     * child.
     */
    private int pageCount = 0; // 画布页数
    /**
     * Child i here is the PenBoardView linked to child i of handWriteContainer; the pair is wired
     * both ways in initPages.
     */
    LinearLayout penBoardContainer; // 画板容器
    /******************
     * for handle view end
     *****************************************/

    /********************** for record view start ******************************/
    final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Shows elapsed time as mm:ss, derived from frameCount in message 1.
     */
    private TextView timeView;
    /**
     * Incremented once per message 1 and divided by 6 for the displayed seconds, so six ticks make
     * one second; regenerateVideo and completeGeneration reset it to 0.
     */
    int frameCount;
    private ImageView penSize1Image;

    private ImageView penSize2Image;

    private ImageView penSize3Image;

    private ImageView penSize4Image;

    private ImageView penSize5Image;

    private ImageView colorBlackImage;

    private ImageView colorGrayImage;

    private ImageView colorBlueImage;

    private ImageView colorGreenImage;

    private ImageView colorOrangeImage;

    private ImageView colorYellowImage;

    private ImageView colorRedImage;

    private LinearLayout penColorBoard;

    ImageView recordButton;
    /**
     * Cancelled and nulled by pauseRecord, the back button and onDestroy.
     */
    Timer recordTimer; // 计时器
    /**
     * Read by the start/pause button, back handling and onDestroy; pauseRecord and message 4 both
     * put it back to Stop.
     */
    RecordMode recordMode = RecordMode.Stop;
    /**
     * Output file for the frame-only encode that message 3 starts.
     */
    String outputName;// 输出最终mp4名
    /**
     * Appended to the audio directory by getAudioPath to form the audio input for the encoder.
     */
    String audioFileName = ""; // 输出的语音文件名
    /**
     * Stopped by pauseRecord; an IOException from stop is only printed.
     */
    com.buihha.audiorecorder.Mp3Recorder audioRecorder = null; // 录音对象

    /**
     * The start/pause button ends a recording only when this exceeds 30; otherwise it shows a
     * too-short toast.
     */
    int durationSeconds = 1; // 录制时长,默认值1
    /**
     * Frame paths of the current take; regenerateVideo, completeGeneration and clearRecordFiles
     * delete every listed file and empty the list.
     */
    ArrayList<String> pictureFiles = new ArrayList<String>();
    /**
     * Audio segment paths, deleted and cleared by the same three methods as pictureFiles.
     */
    ArrayList<String> audioFiles = new ArrayList<String>();

    int pictureCount = 0;
    /**
     * Set from onCurrentIndex and cleared when recording is reset; message 3 divides it by 6 for
     * the encode length, and showProgressDialog uses it as the progress denominator.
     */
    int imageCount = 0; // 录制的图片计数

    /**
     * Formats an index as four zero-padded digits, e.g. 7 becomes "0007".
     */
    public static DecimalFormat fourDigitFormat = new DecimalFormat("0000");
    /**
     * Set to the whole-second frame count in message 3 and used as the numerator of the initial
     * progress value.
     */
    int generatedFrames = 0; // 生图的帧数
    /**
     * Registered in onCreate for the encoder's broadcast actions and unregistered in onDestroy.
     */
    private BroadcastReceiver recordStateReceiver = new MiaoJiangCompressReceiver(this);

    /**
     * Both base names take the same timestamp in startRecord, so a picture set and its audio can
     * be matched by that number.
     */
    private String pictureBaseName = "";
    private String audioBaseName = "";

    /**
     * Stamped by resetBeforeRecord when a new take begins.
     */
    long startTime = 0L;
    /**
     * Whenever this is dismissed and nulled, progressValueView, progressRotateView, failTipsView
     * and regenerateButton are nulled with it, because they are views inside this dialog.
     */
    Dialog progressDialog;
    /********************** for record view end ******************************/

    /********************** for return view start ******************************/
    // 处理结果展示页
    TextView regenerateButton;
    /**
     * Made visible by message 5 together with regenerateButton.
     */
    TextView failTipsView;
    /**
     * Daemon timer created by showProgressDialog with a one-second period; it runs on its own
     * thread, not the UI thread.
     */
    Timer progressTimer;
    /**
     * Shown by updateProgressValue; showProgressDialog resets it to 0.
     */
    float progressFraction;
    LinearLayout progressRotateView;
    TextView progressValueView;
    float lastProgress;
    /**
     * Cleared at the start of a take, in stopRecord and in onDestroy.
     */
    boolean stopRequested = false;
    int progressTicks = 0;
    boolean regenerating = false;
    int tickCount = 0;
    /**
     * Renders a fraction as a percentage with two decimals, e.g. 0.5 becomes "50.00%".
     */
    static DecimalFormat percentFormat = new DecimalFormat("0.00%"); // 进度值格式化
    /**
     * When non-empty, back asks for confirmation, preview is possible and complete registers this
     * file; regenerateVideo creates a ctb_ path if it is empty.
     */
    String videoPath; // 生成视频路径
    /**
     * Deleted by regenerateVideo, completeGeneration and clearRecordFiles when set.
     */
    String tempVideoPath; //操作过程中生成的临时视频
    /********************** for return view end ******************************/

    private View.OnClickListener mOnClickListener = new PenToolbarClickListener(this);

    /**
     * It must be posted on handler for onDestroy to cancel it.
     */
    Runnable delayedRunnable = new VideoEncodeTask(this);

    /**
     * The start/pause button treats Stop and Pause the same way and starts a recording from either
     * one.
     */
    public enum RecordMode {
        Stop, Recording, Pause
    }

    // 重新生成视频: 删除临时文件后用图片和音频重新合成
    void regenerateVideo() {
        // The dialog and its child views are dropped only when the dialog is showing; a dialog
        // that exists but is hidden stays referenced and blocks the new dialog at the end of this
        // method.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            progressValueView = null;
            progressRotateView = null;
            failTipsView = null;
            regenerateButton = null;
        }
        // Stops the old progress ticks so that showProgressDialog can start one fresh timer.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (!TextUtils.isEmpty(tempVideoPath)) {
            File tempVideoFile = new File(tempVideoPath);
            if (tempVideoFile.exists()) {
                tempVideoFile.delete();
            }
        }
        // Deletes only the paths in the list; the encode below reads every NNNN.jpg still present
        // in the picture directory.
        if (pictureFiles != null) {
            for (int i = 0; i < pictureFiles.size(); i++) {
                File tmpFile = new File(pictureFiles.get(i));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            pictureFiles.clear();
        }
        if (audioFiles != null) {
            for (int i = 0; i < audioFiles.size(); i++) {
                File tmpFile = new File(audioFiles.get(i));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            audioFiles.clear();
        }
        // Counters restart so the clock and frame numbering count from zero for the new output.
        pictureCount = 0;
        frameCount = 0;
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = createVideoPath();
        }
        // Removes an old output at the same path before the encoder writes it.
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            videoFile.delete();
        }
        // Encodes with 4 threads, reading the numbered JPEGs at 6 frames per second plus the audio
        // file, at a 100k bitrate; "-strict -2" lets ffmpeg use encoders marked experimental.
        FFmpegIntentService.generateVideoWithAudio(this,
                "-threads 4 -r 6 -i " + getPictureDir() + "/%4d.jpg -i " + getAudioPath() + " -b 100k -strict -2 "
                        + videoPath,
                currentDateTimeName(), videoPath, getPictureDir());
        // Opens the progress dialog and its timer for this encode unless a dialog reference is
        // still held.
        if (progressDialog == null) {
            progressDialog = showProgressDialog();
        }
    }

    /** The compress progress as a percentage in the progress dialog. */
    final void updateProgressValue() {
        // Does nothing once the dialog is closed, because its child views are null then.
        if (progressValueView != null) {
            progressValueView.setText(percentFormat.format(progressFraction));
        }
    }

    /** The encoder reported work, so the stall counters start again. */
    final void onCompressingTick() {
        progressTicks = 0;
        tickCount = 0;
    }

    /** A new recording starts without frames or segments of the last one. */
    final void resetBeforeRecord() {
        imageCount = 0;
        generatedFrames = 0;
        stopRequested = false;
        startTime = System.currentTimeMillis();
    }

    // 视频生成结束后复位录制状态
    void completeGeneration() {
        // Same teardown as regenerateVideo: close the dialog, drop its views and cancel the
        // progress timer.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            progressValueView = null;
            progressRotateView = null;
            failTipsView = null;
            regenerateButton = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Queues one clock tick; it is handled later on the handler's looper, not inside this
        // call.
        handler.sendEmptyMessage(1);
        // The record button stays disabled until "record again" makes it clickable and restores
        // the start image.
        recordButton.setImageResource(R.drawable.stop_disabled);
        recordButton.setClickable(false);
        // Makes preview, complete and record again usable now that a video exists.
        setControlsEnabled(true);
        if (!TextUtils.isEmpty(tempVideoPath)) {
            File tempVideoFile = new File(tempVideoPath);
            if (tempVideoFile.exists()) {
                tempVideoFile.delete();
            }
        }
        if (pictureFiles != null) {
            for (int i = 0; i < pictureFiles.size(); i++) {
                File tmpFile = new File(pictureFiles.get(i));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            pictureFiles.clear();
        }
        if (audioFiles != null) {
            for (int i = 0; i < audioFiles.size(); i++) {
                File tmpFile = new File(audioFiles.get(i));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            audioFiles.clear();
        }
        pictureCount = 0;
        frameCount = 0;
        // Only getAudioPath has an effect here: it creates the audio directory if it is missing.
        prepareAudioPath();
    }

    /**
     * Files named Video*.mp4 or Video*.ts, like test_*.mp4 below, are swept by clearRecordFiles,
     * which deletes directory entries starting with "Video" or "test".
     */
    static String newVideoMp4Path() {
        return getMiaoJiangDir() + "Video" + System.currentTimeMillis() + ".mp4";
    }

    static String newVideoTsPath() {
        return getMiaoJiangDir() + "Video" + System.currentTimeMillis() + ".ts";
    }

    static String newTestMp4Path() {
        return getMiaoJiangDir() + "test_" + System.currentTimeMillis() + ".mp4";
    }

    final void prepareAudioPath() {
        new File(getAudioPath());
    }

    /**
     * Builds a new formatter on each call; the result is year, month, day, hour, minute and second
     * joined by hyphens, in the default locale and time zone.
     */
    public static String currentDateTimeName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Same format as currentDateTimeName; message 3 passes it to the encoder service as the job
     * label.
     */
    public static String currentDateTimeLabel() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * The back button is not affected, so the user can always leave.
     */
    private void setControlsEnabled(boolean enable) {
        completeButton.setEnabled(enable);
        previewButton.setEnabled(enable);
        againRecordButton.setEnabled(enable);
    }

    /**
     * Pen size and colour views use mOnClickListener rather than the activity's onClick.
     */
    private ImageView bindPenOptionView(int id) {
        ImageView imageView = (ImageView) findViewById(id);
        imageView.setOnClickListener(mOnClickListener);
        return imageView;
    }

    /**
     * Builds the progress dialog, shows it and starts the one-second progress timer; the caller
     * stores the returned dialog in progressDialog.
     */
    final CustomAlertDialog showProgressDialog() {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(MiaoJiangActivity.this).inflate(
                R.layout.video_generate_progress_view, null);
        progressRotateView = (LinearLayout) inflate.findViewById(R.id.progress_rotate_view);
        progressValueView = (TextView) inflate.findViewById(R.id.progress_value_view);

        // Float division, so imageCount 0 gives NaN or infinity instead of an exception; e.g. 60
        // frames of 120 images shows "50.00%".
        float progress = (float) generatedFrames / (float) imageCount;
        progressValueView.setText(percentFormat.format(progress));
        Animation operatingAnim = AnimationUtils.loadAnimation(MiaoJiangActivity.this,
                R.anim.progress_rotate_anim);
        progressRotateView.startAnimation(operatingAnim);

        failTipsView = (TextView) inflate.findViewById(R.id.fail_regenerate_tips);
        regenerateButton = (TextView) inflate.findViewById(R.id.regenerate_btn);
        regenerateButton.setOnClickListener(new MiaoJiangStopClickListener(this));

        AppLogger.debug("===========" + System.currentTimeMillis());
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(MiaoJiangActivity.this)
                .setCustomView(inflate).create();
        // The dialog cannot be closed by tapping outside it; it closes through message 2 or the
        // teardown code.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The counters reset before the timer is scheduled, so its first run (delay 0) sees clean
        // values.
        progressTicks = 0;
        progressFraction = 0;
        regenerating = false;
        tickCount = 0;

        progressTimer = new Timer(true);
        progressTimer.schedule(new MiaoJiangProgressTimerTask(MiaoJiangActivity.this), 0, 1000);

        return dialog;
    }

    /**
     * Hides the colour board, disables preview, complete and record again, and shows the pause
     * image before the background thread starts the recording.
     */
    private void startRecord() {
        long currentTimeMillis = System.currentTimeMillis();
        pictureBaseName = "picture_" + currentTimeMillis;
        audioBaseName = "audio_" + currentTimeMillis;

        if (penColorBoard.isShown()) {
            hidePenColorBoard();
        }

        setControlsEnabled(false);
        recordButton.setImageResource(R.drawable.pause);
        // Work runs off the UI thread; results come back through handler messages such as 4 on
        // microphone denial.
        Thread startRecordThread = new Thread(new MiaoJiangStartRecordRunnable(MiaoJiangActivity.this, currentTimeMillis));
        startRecordThread.start();
    }


    /**
     * The out animation starts before the view becomes GONE.
     */
    private void hidePenColorBoard() {
        if (penColorBoard.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.anim_pen_color_board_out);
            penColorBoard.startAnimation(animation);
            penColorBoard.setVisibility(View.GONE);
        }
    }


    /**
     * Acts only while recording; in any other mode it just clears stopRequested.
     */
    private void stopRecord() {
        stopRequested = false;
        if (recordMode == RecordMode.Recording) {
            pauseRecord();
        }
    }

    /**
     * Ends the take: cancels the timer, returns to Stop, disables the controls until
     * completeGeneration or message 4 enables them, stops the audio recorder and opens the encode
     * progress dialog.
     */
    private void pauseRecord() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        recordMode = RecordMode.Stop;
        AppLogger.debug("--MiaoJiangActivity--pauseRecord--");
        setControlsEnabled(false);
        handler.sendEmptyMessage(1);

        recordButton.setImageResource(R.drawable.start_record);
        try {
            audioRecorder.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (progressDialog == null) {
            progressDialog = showProgressDialog();
        }
    }

    // 创建目标视频文件
    static String createVideoPath() {
        return getMiaoJiangDir() + "ctb_" + System.currentTimeMillis() + ".mp4";
    }

    // 音频文件路径
    final String getAudioPath() {
        // Path parts are appended straight onto getMiaoJiangDir() with no separator added; the
        // audio directory is created on first use.
        File file = new File(getMiaoJiangDir() + "audio" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getMiaoJiangDir() + "audio" + File.separator + audioFileName;
    }

    // 图片文件夹路径
    static String getPictureDir() {
        // Returns the directory without a trailing separator; callers add "/%4d.jpg" for the
        // encoder's numbered input.
        File file = new File(getMiaoJiangDir() + "picture");
        if (!file.exists()) {
            file.mkdirs();
        }
        return getMiaoJiangDir() + "picture";
    }

    // 指定秒讲文件存储路径
    static String getMiaoJiangDir() {
        // Creates the base directory as a side effect; onCreate calls this for that effect alone.
        File file = new File(Event.MIAO_JIANG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return Event.MIAO_JIANG_PATH;
    }

    /**
     * Acts only when the menu is visible; the fade is attached with setAnimation instead of being
     * started directly.
     */
    private void hideBottomMenu() {
        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
            bottomMenuContent.setAnimation(animation);
            bottomMenuLayout.setVisibility(View.GONE);
            bottomMenuContent.setVisibility(View.GONE);
        }
    }

    /**
     * For each page, inflates a HandWriteView in Draw mode and a PenBoardView, links the two both
     * ways and makes this activity their touch callback; the casts require those layouts' roots to
     * be these classes.
     */
    private void initPages() {
        for (int i = 0; i < pageCount; i++) {
            pageLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutInflater = getLayoutInflater();

            View view = layoutInflater.inflate(R.layout.main_write_view_layout, null);
            ((HandWriteView) view).setTouchCallback(this);
            ((HandWriteView) view).setActionMode(HandWriteView.ACTION_MODE.Draw);
            handWriteContainer.addView(view, pageLayoutParams);

            pageLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            View penBoardView = layoutInflater.inflate(R.layout.pen_board_view, null);
            ((PenBoardView) penBoardView).setPenBoardTouchCallback(this);
            ((PenBoardView) penBoardView).setHandWriteView((HandWriteView) view);
            penBoardContainer.addView(penBoardView, pageLayoutParams);
            ((HandWriteView) view).setPenBoardView((PenBoardView) penBoardView);
        }
    }


    /**
     * Loads the mosaic output into both views of page 0 and highlights the edit tool; called after
     * ProMosaic returns.
     */
    final void loadMosaicImage() {
        File defaultImageFile = new File(Event.IMG_TEMP_PATH, "lecture_topic_mosaic.jpg");
        ((HandWriteView) handWriteContainer.getChildAt(0)).loadImage(defaultImageFile.getPath());
        ((PenBoardView) penBoardContainer.getChildAt(0)).loadImage(defaultImageFile.getPath());
        editPictureView.setImageResource(R.drawable.btn_picture_edit_pressed);
        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
        drawPenView.setImageResource(R.drawable.draw_pen_normal);
    }

    private void clearRecordFiles() {
        if (!TextUtils.isEmpty(tempVideoPath)) {
            File tempVideoFile = new File(tempVideoPath);
            if (tempVideoFile.exists()) {
                tempVideoFile.delete();
            }
        }

        if (pictureFiles != null) {
            for (int i = 0; i < pictureFiles.size(); i++) {
                File tmpFile = new File(pictureFiles.get(i));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }

        if (pictureFiles != null) {
            pictureFiles.clear();
        }

        if (audioFiles != null) {
            for (int i = 0; i < audioFiles.size(); i++) {
                File tmpFile = new File(audioFiles.get(i));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            audioFiles.clear();
        }

        // Only regular files are deleted; entries that are directories are skipped.
        String[] fileNames = new File(getMiaoJiangDir()).list();
        for (String fileName : fileNames) {
            if (fileName.startsWith("Video") || fileName.startsWith("test")) {
                File videoFile = new File(getMiaoJiangDir() + fileName);
                if (videoFile.isFile()) {
                    videoFile.delete();
                }
            }
        }

        // getPictureDir recreates the deleted picture directory on its next call.
        pictureCount = 0; // 图片文件计数归零

        FileUtils.deleteDirectory(getPictureDir());
        prepareAudioPath();
        generatedFrames = 0; // 生图的帧数归零
    }

    /**
     * Clears every colour highlight, then marks one: 1 black, 2 gray, 3 blue, 4 green, 5 orange, 6
     * yellow, 7 red; any other index leaves none selected.
     */
    protected final void selectPenColor(int index) {
        colorBlackImage.setImageResource(R.drawable.black_unselected);
        colorGrayImage.setImageResource(R.drawable.gray_unselected);
        colorBlueImage.setImageResource(R.drawable.blue_unselected);
        colorGreenImage.setImageResource(R.drawable.green_unselected);
        colorOrangeImage.setImageResource(R.drawable.orange_unselected);
        colorYellowImage.setImageResource(R.drawable.yellow_unselected);
        colorRedImage.setImageResource(R.drawable.red_unselected);

        switch (index) {
            case 1:
                colorBlackImage.setImageResource(R.drawable.black_selected);
                break;
            case 2:
                colorGrayImage.setImageResource(R.drawable.gray_selected);
                break;
            case 3:
                colorBlueImage.setImageResource(R.drawable.blue_selected);
                break;
            case 4:
                colorGreenImage.setImageResource(R.drawable.green_selected);
                break;
            case 5:
                colorOrangeImage.setImageResource(R.drawable.orange_selected);
                break;
            case 6:
                colorYellowImage.setImageResource(R.drawable.yellow_selected);
                break;
            case 7:
                colorRedImage.setImageResource(R.drawable.red_seleted);
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for sizes 1 to 5; onCreate selects 2.
     */
    protected final void selectPenSize(int index) {
        this.penSize1Image.setImageResource(R.drawable.pen_size_1_normal);
        this.penSize2Image.setImageResource(R.drawable.pen_size_2_normal);
        this.penSize3Image.setImageResource(R.drawable.pen_size_3_normal);
        this.penSize4Image.setImageResource(R.drawable.pen_size_4_normal);
        this.penSize5Image.setImageResource(R.drawable.pen_size_5_normal);

        switch (index) {
            case 1:
                this.penSize1Image.setImageResource(R.drawable.pen_size_1_selected);
                break;
            case 2:
                this.penSize2Image.setImageResource(R.drawable.pen_size_2_selected);
                break;
            case 3:
                this.penSize3Image.setImageResource(R.drawable.pen_size_3_selected);
                break;
            case 4:
                this.penSize4Image.setImageResource(R.drawable.pen_size_4_selected);
                break;
            case 5:
                this.penSize5Image.setImageResource(R.drawable.pen_size_5_selected);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestFinished(int code, ProtocolRequest request) {

    }

    /**
     * Chains the picture flow on RESULT_OK: gallery (0) sends the picked Uri to ProMosaic as
     * request 2, camera (1) sends temp.jpg to ProMosaic as request 3, and 2 or 3 loads the mosaic
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    Uri uri = data.getData();
                    Intent intent = new Intent(this, ProMosaic.class);
                    intent.putExtra("original_fileName", "temp.jpg");
                    intent.putExtra("croped_filename", "lecture_topic.jpg");
                    intent.putExtra("action", "pick");
                    intent.setData(uri);
                    startActivityForResult(intent, 2);
                }
            }
            if (requestCode == 1) {
                File imageFile = new File(Event.IMG_TEMP_PATH, "temp.jpg");
                // If the camera did not write temp.jpg, nothing happens.
                if (!imageFile.exists()) {
                    return;
                }
                Intent intent = new Intent(this, ProMosaic.class);
                intent.putExtra("original_fileName", "temp.jpg");
                intent.putExtra("croped_filename", "lecture_topic.jpg");
                intent.putExtra("action", "capture");
                startActivityForResult(intent, 3);
            }
            if (requestCode == 2 || requestCode == 3) {
                loadMosaicImage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving while recording or once a video exists.
        if (recordMode == RecordMode.Recording || !TextUtils.isEmpty(videoPath)) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showCancelDialog() {
        new CustomAlertDialog.Builder(MiaoJiangActivity.this)
                .setTitle("警告")
                .setMessage(getString(R.string.text_cancel_video_record))
                .setPositiveButton(
                        R.string.text_give_up, new MiaoJiangCancelListener(MiaoJiangActivity.this))
                .setNegativeButton(
                        R.string.buttonCancle, new MiaoJiangDismissListener(MiaoJiangActivity.this))
                .create().show();
    }

    /**
     * Dispatches the activity's own click listeners; most tool cases first check the colour board,
     * and if it is open the tap only closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches both views of page 0 to HandBoard; the pen-board button turns orange, and
            // the other tool images reset.
            case R.id.canvas_pen_board:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView handBoardHandWriteView = (HandWriteView) handWriteContainer
                            .getChildAt(0);
                    if (handBoardHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.HandBoard) {
                        handBoardHandWriteView
                                .setActionMode(HandWriteView.ACTION_MODE.HandBoard);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                        penBoardButton.setTextColor(Color.parseColor("#fea73b"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                    }
                    PenBoardView handBoardPenBoardView = (PenBoardView) penBoardContainer
                            .getChildAt(0);
                    if (handBoardPenBoardView.getMode() != HandWriteView.ACTION_MODE.HandBoard) {
                        handBoardPenBoardView
                                .setMode(HandWriteView.ACTION_MODE.HandBoard);
                    }
                }
                break;

            // Scroll (hand) mode for both views; the drag image shows pressed, and the pen-board
            // text goes back to gray.
            case R.id.canvas_drag:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView dragHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    if (dragHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.Scroll) {
                        dragHandWriteView
                                .setActionMode(HandWriteView.ACTION_MODE.Scroll);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_pressed);
                        penBoardButton.setTextColor(Color.parseColor("#696969"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                    }
                    PenBoardView dragPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    if (dragPenBoardView.getMode() != HandWriteView.ACTION_MODE.Scroll) {
                        dragPenBoardView.setMode(HandWriteView.ACTION_MODE.Scroll);
                    }
                }
                break;

            // Unlike the other tools, this switches to Draw even while the colour board is open,
            // then toggles the board open or closed.
            case R.id.draw_pen:
                HandWriteView drawHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                if (drawHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.Draw) {
                    drawHandWriteView.setActionMode(HandWriteView.ACTION_MODE.Draw);
                    canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                    penBoardButton.setTextColor(Color.parseColor("#696969"));
                    editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                    drawPenView.setImageResource(R.drawable.draw_pen_pressed);
                }
                PenBoardView drawPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                if (drawPenBoardView.getMode() != HandWriteView.ACTION_MODE.Draw) {
                    drawPenBoardView.setMode(HandWriteView.ACTION_MODE.Draw);
                }
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else if (!penColorBoard.isShown()) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_pen_color_board_in);
                    penColorBoard.setVisibility(View.VISIBLE);
                    penColorBoard.startAnimation(animation);
                }
                break;
            // Each view flips its own lock flag; the hide-picture icon follows the HandWriteView's
            // state.
            case R.id.hide_picture:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView handWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    boolean hasPictureLocked = handWriteView.isInteractionLocked();
                    handWriteView.setInteractionLocked(!hasPictureLocked);
                    if (handWriteView.isInteractionLocked()) {
                        hidePictureView.setImageResource(R.drawable.hide_picture_pressed);
                    } else {
                        hidePictureView.setImageResource(R.drawable.hide_picture);
                    }
                    PenBoardView penBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    boolean penboardLocked = penBoardView.isLocked();
                    penBoardView.setLocked(!penboardLocked);
                }
                break;
            // Opens the bottom camera/gallery menu only when it is GONE.
            case R.id.iv_add_picture:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    if (bottomMenuLayout.getVisibility() == View.GONE) {
                        bottomMenuLayout.setVisibility(View.VISIBLE);
                        bottomMenuContent.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
                        bottomMenuContent.setAnimation(animation);
                    }
                }
                break;
            // The first tap enters HandBoard when neither view is in it; once either view is in
            // HandBoard, each tap shifts the board down instead.
            case R.id.iv_board_bottom:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView bottomHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    PenBoardView bottomPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    if (bottomHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.HandBoard
                            && bottomPenBoardView.getMode() != HandWriteView.ACTION_MODE.HandBoard) {
                        bottomHandWriteView.setActionMode(HandWriteView.ACTION_MODE.HandBoard);
                        penBoardButton.setTextColor(Color.parseColor("#fea73b"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                        bottomPenBoardView.setMode(HandWriteView.ACTION_MODE.HandBoard);
                    } else {
                        ((HandWriteView) handWriteContainer.getChildAt(0)).shiftBoardDown();
                    }
                }
                break;
            // Same rule as the down button, shifting left.
            case R.id.iv_board_left:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView leftHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    PenBoardView leftPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    if (leftHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.HandBoard
                            && leftPenBoardView.getMode() != HandWriteView.ACTION_MODE.HandBoard) {
                        leftHandWriteView.setActionMode(HandWriteView.ACTION_MODE.HandBoard);
                        penBoardButton.setTextColor(Color.parseColor("#fea73b"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                        leftPenBoardView.setMode(HandWriteView.ACTION_MODE.HandBoard);
                    } else {
                        ((HandWriteView) handWriteContainer.getChildAt(0)).shiftBoardLeft();
                    }
                }
                break;
            // Same rule, shifting right.
            case R.id.iv_board_right:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView rightHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    PenBoardView rightPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    if (rightHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.HandBoard
                            && rightPenBoardView.getMode() != HandWriteView.ACTION_MODE.HandBoard) {
                        rightHandWriteView.setActionMode(HandWriteView.ACTION_MODE.HandBoard);
                        penBoardButton.setTextColor(Color.parseColor("#fea73b"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                        rightPenBoardView.setMode(HandWriteView.ACTION_MODE.HandBoard);
                    } else {
                        ((HandWriteView) handWriteContainer.getChildAt(0)).shiftBoardRight();
                    }
                }
                break;
            // Same rule, shifting up.
            case R.id.iv_board_top:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView topHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    PenBoardView topPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    if (topHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.HandBoard
                            && topPenBoardView.getMode() != HandWriteView.ACTION_MODE.HandBoard) {
                        topHandWriteView.setActionMode(HandWriteView.ACTION_MODE.HandBoard);
                        penBoardButton.setTextColor(Color.parseColor("#fea73b"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_normal);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                        topPenBoardView.setMode(HandWriteView.ACTION_MODE.HandBoard);
                    } else {
                        ((HandWriteView) handWriteContainer.getChildAt(0)).shiftBoardUp();
                    }
                }
                break;
            // Edit mode for both views, with the edit image pressed and the pen-board text gray.
            case R.id.iv_edit_picture:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    HandWriteView editHandWriteView = (HandWriteView) handWriteContainer.getChildAt(0);
                    if (editHandWriteView.getActionMode() != HandWriteView.ACTION_MODE.Edit) {
                        editHandWriteView.setActionMode(HandWriteView.ACTION_MODE.Edit);
                        canvasDragView.setImageResource(R.drawable.canvas_drag_normal);
                        penBoardButton.setTextColor(Color.parseColor("#696969"));
                        editPictureView.setImageResource(R.drawable.btn_picture_edit_pressed);
                        drawPenView.setImageResource(R.drawable.draw_pen_normal);
                    }
                    PenBoardView editPenBoardView = (PenBoardView) penBoardContainer.getChildAt(0);
                    if (editPenBoardView.getMode() != HandWriteView.ACTION_MODE.Edit) {
                        editPenBoardView.setMode(HandWriteView.ACTION_MODE.Edit);
                    }
                }
                break;
            // Clears the drawing on both views of page 0.
            case R.id.canvas_clear:
                if (penColorBoard.isShown()) {
                    hidePenColorBoard();
                } else {
                    ((HandWriteView) handWriteContainer.getChildAt(0)).clearAll();
                    ((PenBoardView) penBoardContainer.getChildAt(0)).clear();
                }
                break;
            // Tapping the dimmed menu area or its cancel item closes the menu.
            case R.id.rl_right_bottom_menu:
            case R.id.tv_cancel_right_bottom_menu:
                hideBottomMenu();
                break;
            case R.id.tv_right_view02:
                // The camera writes to IMG_TEMP_PATH/temp.jpg, which onActivityResult checks for
                // request 1; a SecurityException shows a camera-permission toast.
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 拍照后输出
                    File imageFile = new File(Event.IMG_TEMP_PATH, "temp.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(imageFile));
                    // 跳转照相机应用
                    startActivityForResult(intent, 1);
                } catch (SecurityException e) {
                    Toast.makeText(MiaoJiangActivity.this, "您拒绝了错题宝使用您设备的相机权限，请在设置-应用管理-错题宝的权限管理里打开相机权限!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Gallery pick as request 0; onActivityResult forwards the chosen Uri to ProMosaic.
            case R.id.tv_right_view03: {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 0);
                break;
            }
            // Undo and redo act on page 0's HandWriteView only.
            case R.id.path_last:
                ((HandWriteView) handWriteContainer.getChildAt(0)).undo(MiaoJiangActivity.this);
                break;
            case R.id.path_next:
                ((HandWriteView) handWriteContainer.getChildAt(0)).redo(MiaoJiangActivity.this);
                break;
            case R.id.iv_start_or_pause:
                // A running take ends only when durationSeconds exceeds 30; e.g. exactly 30 shows
                // the too-short toast.
                if (recordMode == RecordMode.Stop || recordMode == RecordMode.Pause) {
                    startRecord();
                } else {
                    if (durationSeconds > 30) {
                        stopRecord();
                    } else {
                        Toast.makeText(MiaoJiangActivity.this, "时间太短,无法完成录制!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Resets everything for a new take: forgets both video paths, clears both canvases,
            // re-enables the record button, disables the three controls and deletes the recorded
            // files.
            case R.id.btn_agin_record:
                videoPath = null;
                tempVideoPath = null;
                ((HandWriteView) handWriteContainer.getChildAt(0)).clearAll();
                ((PenBoardView) penBoardContainer.getChildAt(0)).clear();
                recordButton.setClickable(true);
                recordButton.setImageResource(R.drawable.start_record);
                setControlsEnabled(false);
                imageCount = 0;
                clearRecordFiles();
                break;
            case R.id.btn_back:
                // Same confirmation rule as onBackPressed; otherwise the record timer is cancelled
                // before finishing.
                if (recordMode == RecordMode.Recording || !TextUtils.isEmpty(videoPath)) {
                    showCancelDialog();
                } else {
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    finish();
                }
                break;
            case R.id.btn_preview:
                if (TextUtils.isEmpty(videoPath)) {
                    Toast.makeText(MiaoJiangActivity.this, "无可预览视频，你可以点击开始录制视频！", Toast.LENGTH_SHORT).show();
                } else {
                    // On devices whose model string contains "MI" at API 23 or higher, tries an
                    // explicit external player component first; any exception falls back to the
                    // in-app MediaPlayActivity with the same extras.
                    if (Build.MODEL.contains("MI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            Intent miuiIntent = new Intent("duokan.intent.action.VIDEO_PLAY");
                            Uri uri = Uri.parse(videoPath);
                            miuiIntent.setComponent(new ComponentName("com.miui.video", "com.miui.videoplayer.VideoPlayerActivity"));
                            miuiIntent.setDataAndType(uri, "video/* ");
                            startActivity(miuiIntent);
                        } catch (ActivityNotFoundException e) {
                            Intent playIntent = new Intent(MiaoJiangActivity.this, MediaPlayActivity.class);
                            playIntent.putExtra("videoPath", videoPath);
                            playIntent.putExtra("isLocalPlay", true);
                            startActivity(playIntent);
                        } catch (Exception e) {
                            Intent playIntent = new Intent(MiaoJiangActivity.this, MediaPlayActivity.class);
                            playIntent.putExtra("videoPath", videoPath);
                            playIntent.putExtra("isLocalPlay", true);
                            startActivity(playIntent);
                        }
                    } else {
                        Intent playIntent = new Intent(MiaoJiangActivity.this, MediaPlayActivity.class);
                        playIntent.putExtra("videoPath", videoPath);
                        playIntent.putExtra("isLocalPlay", true);
                        startActivity(playIntent);
                    }
                }
                break;
            case R.id.btn_complete: {
                // Adds the video to the media store with name, MIME type, one timestamp used for
                // taken, modified and added, absolute path and size, then returns its path to the
                // caller as "videoPath".
                File videoFile = new File(videoPath);
                ContentResolver resolver = getContentResolver();
                long dateTaken = System.currentTimeMillis();
                ContentValues video = new ContentValues();
                video.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
                video.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
                video.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                video.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
                video.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateTaken);
                video.put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTaken);
                video.put("orientation", 0);
                video.put(MediaStore.Video.VideoColumns.DATA, videoFile.getAbsolutePath());
                video.put(MediaStore.Video.VideoColumns.SIZE, videoFile.length());
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
                Intent intent = new Intent();
                intent.putExtra("videoPath", videoPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record_portrait);

        // Makes sure the directory for camera and mosaic images exists before any capture.
        File file = new File(Event.IMG_TEMP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);
        againRecordButton = (Button) findViewById(R.id.btn_agin_record);
        againRecordButton.setOnClickListener(this);
        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        addPictureView = (ImageView) findViewById(R.id.iv_add_picture);
        addPictureView.setOnClickListener(this);

        bottomMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
        bottomMenuLayout.setOnClickListener(this);
        bottomMenuContent = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);
        pickImageView = (TextView) findViewById(R.id.tv_right_view03);
        pickImageView.setText("从图库中选择");
        pickImageView.setOnClickListener(this);
        takePhotoView = (TextView) findViewById(R.id.tv_right_view02);
        takePhotoView.setText("拍照");
        takePhotoView.setVisibility(View.VISIBLE);
        takePhotoView.setOnClickListener(this);
        cancelMenuView = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
        cancelMenuView.setOnClickListener(this);
        canvasDragView = (ImageView) findViewById(R.id.canvas_drag);
        canvasDragView.setOnClickListener(this);
        hidePictureView = (ImageView) findViewById(R.id.hide_picture);
        hidePictureView.setOnClickListener(this);
        editPictureView = (ImageView) findViewById(R.id.iv_edit_picture);
        editPictureView.setOnClickListener(this);
        canvasClearButton = (Button) findViewById(R.id.canvas_clear);
        canvasClearButton.setOnClickListener(this);
        drawPenView = (ImageView) findViewById(R.id.draw_pen);
        drawPenView.setOnClickListener(this);

        recordButton = (ImageView) findViewById(R.id.iv_start_or_pause);
        recordButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.record_time);
        // The encoder service's status actions, all handled by recordStateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video_success");
        intentFilter.addAction("video_and_audio_success");
        intentFilter.addAction("ts_video_success");
        intentFilter.addAction("concat_video_success");
        intentFilter.addAction("video_regenerate_success");
        intentFilter.addAction("com.learndo.weike.record.generate.progress");
        intentFilter.addAction("video_compressing");
        registerReceiver(recordStateReceiver, intentFilter);
        // Fixed pool of 5 threads created here.
        executor = Executors.newFixedThreadPool(5);
        penColorBoard = (LinearLayout) findViewById(R.id.pen_color_board);

        penSize1Image = bindPenOptionView(R.id.iv_pen_size_1);
        penSize2Image = bindPenOptionView(R.id.iv_pen_size_2);
        penSize3Image = bindPenOptionView(R.id.iv_pen_size_3);
        penSize4Image = bindPenOptionView(R.id.iv_pen_size_4);
        penSize5Image = bindPenOptionView(R.id.iv_pen_size_5);
        colorBlackImage = bindPenOptionView(R.id.iv_pen_color_black);
        colorGrayImage = bindPenOptionView(R.id.iv_pen_color_gray);
        colorBlueImage = bindPenOptionView(R.id.iv_pen_color_blue);
        colorGreenImage = bindPenOptionView(R.id.iv_pen_color_green);
        colorOrangeImage = bindPenOptionView(R.id.iv_pen_color_orange);
        colorYellowImage = bindPenOptionView(R.id.iv_pen_color_yellow);
        colorRedImage = bindPenOptionView(R.id.iv_pen_color_red);

        handWriteContainer = (LinearLayout) findViewById(R.id.defined_handle_image_container);
        penBoardContainer = (LinearLayout) findViewById(R.id.pen_board_container);
        // Must be set before initPages, which adds this many pages.
        pageCount = 1;
        initPages();
        penBoardButton = (Button) findViewById(R.id.canvas_pen_board);
        penBoardButton.setOnClickListener(this);
        boardTopButton = (ImageView) findViewById(R.id.iv_board_top);
        boardTopButton.setOnClickListener(this);
        boardBottomButton = (ImageView) findViewById(R.id.iv_board_bottom);
        boardBottomButton.setOnClickListener(this);
        boardLeftButton = (ImageView) findViewById(R.id.iv_board_left);
        boardLeftButton.setOnClickListener(this);
        boardRightButton = (ImageView) findViewById(R.id.iv_board_right);
        boardRightButton.setOnClickListener(this);
        // Preview, complete and record again stay disabled until a video has been generated.
        setControlsEnabled(false);
        selectPenSize(2);
        pathLastButton = (Button) findViewById(R.id.path_last);
        pathLastButton.setOnClickListener(this);
        pathNextButton = (Button) findViewById(R.id.path_next);
        pathNextButton.setOnClickListener(this);

        // Turned off here and back on in onDestroy.
        ClientApplication.setStatusBarRing(false);

        Intent intent = getIntent();
        if (intent != null) {
            String imagePath = intent.getStringExtra("image_path");
            AppLogger.debug("--MiaoJiangActivity-initData-imagePath=" + imagePath);
            // The topic image is loaded 200 ms later, and only when the extra names an existing
            // file.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                handler.postDelayed(new LoadTopicImageRunnable(this), 200L);
            }
        }

        getMiaoJiangDir();
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity alive;
     * messages are ignored once it has been collected.
     */
    static final class ActivityHandler extends Handler {
        WeakReference<MiaoJiangActivity> activityRef;

        public ActivityHandler(MiaoJiangActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            MiaoJiangActivity activity = activityRef.get();
            if (activity != null) {
                AppLogger.debug("--MiaoJiangActivity--doHandler--paramInt=" + message.what);
                switch (message.what) {
                    case 1:
                        // Six ticks per second, e.g. frameCount 375 gives 62 seconds, which shows
                        // as "01:02".
                        activity.frameCount += 1;
                        int totalSeconds = activity.frameCount / 6;
                        int minute = totalSeconds / 60;
                        int seconds = totalSeconds % 60;
                        DecimalFormat df = new DecimalFormat("00");
                        String minuteFormat = df.format(minute);
                        String secondsFormat = df.format(seconds);
                        activity.timeView.setText(minuteFormat + ":" + secondsFormat);
                        break;
                    case 2:
                        // Closes the progress dialog, drops its views and stops the progress
                        // timer.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                            activity.progressValueView = null;
                            activity.progressRotateView = null;
                            activity.failTipsView = null;
                            activity.regenerateButton = null;
                        }
                        if (activity.progressTimer != null) {
                            activity.progressTimer.cancel();
                            activity.progressTimer = null;
                        }
                        break;
                    case 3:
                        // Whole seconds of frames at 6 per second, truncated: 100 images give "-t
                        // 16" and generatedFrames 96.
                        int duration = activity.imageCount / 6;
                        FFmpegIntentService.generateVideo(activity, "-r 6 -t " + duration + " -i " + getPictureDir()
                                        + "/%4d.jpg " + activity.outputName,
                                currentDateTimeLabel(), activity.outputName, getPictureDir());
                        activity.generatedFrames = duration * 6;
                        break;
                    case 4:
                        // Recording never started, so the mode returns to Stop and the controls
                        // are re-enabled; complete only when a video already exists.
                        Toast.makeText(activity, "您拒绝了错题宝访问您设备的麦克风，无法进行秒讲!", Toast.LENGTH_SHORT).show();
                        activity.recordMode = RecordMode.Stop;
                        activity.setControlsEnabled(true);
                        activity.completeButton.setEnabled(!TextUtils.isEmpty(activity.videoPath));
                        activity.recordButton.setImageResource(R.drawable.start_record);
                        break;
                    case 5:
                        // Reveals the failure tip and regenerate button inside the open progress
                        // dialog; both views must still be set.
                        activity.failTipsView.setVisibility(View.VISIBLE);
                        activity.regenerateButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    @Override
    public boolean onTouchCallback() {
        // Returns true when the touch was used only to close the colour board.
        boolean isShowing = false;
        if (penColorBoard.isShown()) {
            hidePenColorBoard();
            isShowing = true;
        }
        return isShowing;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClientApplication.setStatusBarRing(true);
        // The receiver is unregistered first, so no encoder broadcast reaches a destroyed
        // activity.
        unregisterReceiver(recordStateReceiver);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        ((HandWriteView) handWriteContainer.getChildAt(0)).recycleBitmaps();
        ((PenBoardView) penBoardContainer.getChildAt(0)).recycleBitmaps();
        // An active take is stopped and the encoder service cancelled before the files it uses are
        // deleted.
        if (recordMode == RecordMode.Recording) {
            pauseRecord();
            FFmpegIntentService.cancel(this);
        }

        clearRecordFiles();

        stopRequested = false;

        imageCount = 0;

        if (recordMode == RecordMode.Recording) {
            stopRecord();
        }

        // The dialog is dismissed even if hidden, and its view references and timer are dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressValueView = null;
        progressRotateView = null;
        failTipsView = null;
        regenerateButton = null;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Only delayedRunnable posted on handler is removed here.
        handler.removeCallbacks(delayedRunnable);
    }

    @Override
    public void onCurrentIndex(int index) {
        // The index reported by the picture callback becomes the frame count used by message 3 and
        // the progress dialog.
        imageCount = index;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 100 is the microphone permission: a grant starts recording, and a refusal only
        // shows a toast.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
            } else {
                Toast.makeText(MiaoJiangActivity.this, "您拒绝了错题宝访问您设备的麦克风，无法进行秒讲!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The bottom menu is closed whenever the screen leaves view.
        hideBottomMenu();
    }
}
