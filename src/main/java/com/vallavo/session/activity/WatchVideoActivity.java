/*
 * Shows a video message full screen, fetching its file first when it is not yet on the device.
 * onCreate reads the message from the intent, sets the thumbnail as cover and registers two NIM
 * observers. If the attachment is already transferred with a local path it plays at once;
 * otherwise it shows the download layout and requests the download. Progress events post
 * DownloadProgressUpdater runnables on progressHandler, and the transfer-complete status leads to
 * onDownloaded and then playVideo. The listener objects attached in onCreate are given this
 * activity, and onDestroy unregisters the observers and clears the handler.
 */
package com.vallavo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.util.media.BitmapDecoder;
import com.vallavo.util.media.ImageUtil;

/**
 * 播放视频消息：视频未下载时先下载（显示进度），下载完成后播放；可暂停、继续，播完可重播。
 * playState：1 播放中，2 播放完毕，3 已暂停。
 */
public class WatchVideoActivity extends BaseActivity {

    /**
     * Set to 1 when playback starts or resumes and to 3 on pause, in step with the playing flag.
     */
    int playState;
    boolean playing;
    MediaPlayer mediaPlayer;
    VideoView videoView;
    View rootView;
    View coverView;
    View replayView;
    ImageView playButton;
    TextView timeText;
    /**
     * Attachment duration is in milliseconds; integer division drops the remainder, so 65500 ms
     * gives 65.
     */
    long durationSeconds;
    /**
     * Created with the activity on the main thread, so every updater posted here runs on the UI
     * thread and may touch views.
     */
    Handler progressHandler = new Handler();
    /**
     * One shared instance, so the removeCallbacks in pauseVideo matches exactly what resumeVideo
     * posted.
     */
    VideoProgressUpdater progressUpdater = new VideoProgressUpdater(this);
    View progressParent;
    View progressBar;
    TextView progressText;
    /**
     * Stays null until onDownloaded, and playVideo does nothing while it is null.
     */
    String filePath;

    private IMMessage message;
    private View downloadLayout;

    /**
     * The message travels as a serializable extra under the same key that onCreate reads back.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_MESSAGE", message);
        intent.setClass(context, WatchVideoActivity.class);
        context.startActivity(intent);
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            // Status events come for every message; isTheSame keeps only this one, and the
            // destroyed check stops late events from touching released views.
            if (!msg.isTheSame(message) || isActivityDestroyed()) {
                return;
            }
            VideoAttachment attachment = (VideoAttachment) msg.getAttachment();
            if (msg.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty(attachment.getPath())) {
                // Keeps the event's copy, whose attachment now carries the local path that
                // onDownloaded reads.
                message = msg;
                // Shows the bar full (1f, size of size) before the download layout is hidden.
                progressHandler.post(new DownloadProgressUpdater(WatchVideoActivity.this, 1f, attachment.getDisplayName(),
                        attachment.getSize(), attachment.getSize()));
                onDownloaded();
            } else if (msg.getAttachStatus() == AttachStatusEnum.fail) {
                // A failed download closes the screen, since there is nothing to play.
                Toast.makeText(WatchVideoActivity.this, R.string.download_video_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    private final Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress p) {
            // Progress arrives for all attachments, so it is matched on the message uuid.
            if (isActivityDestroyed() || !TextUtils.equals(p.getUuid(), message.getUuid())) {
                return;
            }
            long total = p.getTotal();
            long transferred = p.getTransferred();
            // A zero total would divide by zero, so it counts as 0; 512 of 2048 bytes gives 0.25.
            float percent = total > 0 ? (float) transferred / total : 0f;
            VideoAttachment attachment = (VideoAttachment) message.getAttachment();
            progressHandler.post(new DownloadProgressUpdater(WatchVideoActivity.this, percent, attachment.getDisplayName(),
                    transferred, total));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.text_watch_video);
        rootView = findViewById(R.id.video_root);
        videoView = (VideoView) findViewById(R.id.videoView);
        coverView = findViewById(R.id.video_cover);
        replayView = findViewById(R.id.video_replay);
        playButton = (ImageView) findViewById(R.id.control_play_btn);
        timeText = (TextView) findViewById(R.id.lblVideoTimes);
        downloadLayout = findViewById(R.id.layoutDownload);
        progressParent = findViewById(R.id.downloadProgressBackground);
        progressBar = findViewById(R.id.downloadProgressForeground);
        progressText = (TextView) findViewById(R.id.downloadProgressText);

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnClickListener(new PlayControlClickListener(this));
        playButton.setOnClickListener(new VideoPlayPauseListener(this));
        replayView.setOnClickListener(this);

        message = (IMMessage) getIntent().getSerializableExtra("EXTRA_DATA_MESSAGE");
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        durationSeconds = attachment.getDuration() / 1000;
        String thumbPath = attachment.getThumbPath();
        // The thumbnail is decoded at a reduced sample size; with no thumbnail path the cover
        // keeps whatever the layout gives it.
        Bitmap cover = TextUtils.isEmpty(thumbPath) ? null : BitmapDecoder.decodeSampled(thumbPath, ImageUtil.getThumbSampleSize(thumbPath));
        if (cover != null) {
            ((ImageView) coverView).setImageBitmap(cover);
        }

        // Observers are registered before the download is requested, so no early status or
        // progress event is missed.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentProgressObserver, true);
        // Same test as the status observer: transferred and with a non-empty local path means the
        // file can be played now.
        if (message.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty(attachment.getPath())) {
            onDownloaded();
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            // Starts the bar at 0 of the full size until the first progress event.
            progressHandler.post(new DownloadProgressUpdater(this, 0f, attachment.getDisplayName(), 0, attachment.getSize()));
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a running video is paused, so a paused or finished one keeps its state and icon.
        if (playing) {
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // Both observers are unregistered with false, mirroring the registration in onCreate.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentProgressObserver, false);
        // Drops pending progress and download updaters so none runs after the views are gone.
        progressHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Reached from onCreate or from the status observer; both have already checked that the
     * attachment path is non-empty.
     */
    private void onDownloaded() {
        filePath = ((VideoAttachment) message.getAttachment()).getPath();
        downloadLayout.setVisibility(View.GONE);
        playVideo();
    }

    /**
     * 从头播放；视频准备好后由 VideoPreparedListener 开始
     */
    void playVideo() {
        if (filePath == null) {
            return;
        }
        replayView.setVisibility(View.GONE);
        // Setting the path begins preparation and shows the pause icon, because the video is about
        // to play.
        videoView.setVideoPath(filePath);
        playButton.setImageResource(R.drawable.nim_icon_download_pause);
    }

    void onPlaybackStarted() {
        playing = true;
        playState = 1;
        // Once frames are showing, the thumbnail cover and the replay overlay are hidden.
        coverView.setVisibility(View.GONE);
        replayView.setVisibility(View.GONE);
    }

    void pauseVideo() {
        videoView.pause();
        playing = false;
        playState = 3;
        // Stops the repeating progress updates while paused.
        progressHandler.removeCallbacks(progressUpdater);
        playButton.setImageResource(R.drawable.nim_icon_download_resume);
    }

    void resumeVideo() {
        videoView.start();
        playing = true;
        playState = 1;
        // Restarts progress updates, which pauseVideo had removed.
        progressHandler.post(progressUpdater);
        playButton.setImageResource(R.drawable.nim_icon_download_pause);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.video_replay:
                // Replay reloads the same file through playVideo, starting again from the
                // beginning.
                playVideo();
                break;
        }
    }

    /**
     * Empty, because this screen sends no protocol requests.
     */
    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
