/*
 * Shows one topic passed in through the intent as a CreateTopicInfo: its content in a vertical
 * list, an optional text and voice message, and a grid of estimated-time labels. The show type
 * from the intent decides in onCreate whether the bottom answering area appears, whether the
 * estimate can be changed and what the send button does. Request results reach onRequestFinished
 * and are passed on to a handler as Event codes, and every click is routed through onClick by view
 * id. The voice file is downloaded when no local copy exists, then played with one MediaPlayer
 * that onDestroy stops and releases.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AnswerTopicDetailAdapter;
import com.zennoza.teacher.adapter.SimpleItemSelectAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.SimpleItemInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.PreAnswerRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.VoiceDownloadRequest;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicDetailForAnswerNewActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycleview)
    RecyclerView recyclerViewTopic;//题目

    @BindView(R.id.topic_detail_msg_container)
    View topicDetailMsgContainer;//消息布局

    @BindView(R.id.topic_detail_msg_sound)
    TextView topicDetailMsgSound;

    @BindView(R.id.topic_detail_msg_text)
    TextView topicDetailMsgText;

    @BindView(R.id.send_micro_course)
    TextView sendMicroCourse;

    @BindView(R.id.bottom_layout)
    View bottomLayout;

    @BindView(R.id.estimates_times_recycleview)
    RecyclerView recyclerView;

    @BindView(R.id.look_micro_course_record_layout)
    View lookMicRecordLayout;

    @BindView(R.id.estimates_times_layout)
    View estimatesTimesLayout;

    /**
     * Set only when the "topicinfo" extra really is a CreateTopicInfo, so it can stay null and
     * several paths check for that before use.
     */
    CreateTopicInfo topicInfo;
    /**
     * One player is reused for every playback: onClick resets it before each new source, and
     * onDestroy releases it, after which it must not be used again.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    Timer timer = new Timer();
    TimerTask timerTask = null;
    /**
     * Built from the message file id in onCreate, then replaced by the downloaded file when the
     * download request succeeds.
     */
    File voiceFile;
    Matrix matrix = new Matrix();
    // 101/102: answering views with bottom layout, 103/104: view only
    private int showType = 103;

    Bitmap topicBitmap;
    Bitmap cacheBitmap;
    /**
     * When true and cacheBitmap is set, onPause writes the bitmap to disk and clears the flag, so
     * each change is saved at most once.
     */
    boolean cacheDirty = false;
    private SimpleItemSelectAdapter selectAdapter;

    private DisplayImageOptions imageLoader;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageOptions;
    private AbstractBaseStub callback;

    /**
     * Holds the error message of a failed pre-answer request; it is set before the handler is
     * told, so the handler can read it.
     */
    String resultId;

    /**
     * Same as launchWithType with type 103, the view-only mode.
     */
    @Deprecated
    public static void launch(Context context, CreateTopicInfo topicInfo) {
        Intent intent = new Intent(context, TopicDetailForAnswerNewActivity.class);
        intent.putExtra("topicinfo", topicInfo);
        intent.putExtra("extra_show_type", 103);
        context.startActivity(intent);
    }

    /**
     * The type must be 101 to 104, or onCreate throws IllegalArgumentException.
     */
    public static void launchWithType(Context context, CreateTopicInfo topicInfo, int showType) {
        Intent intent = new Intent(context, TopicDetailForAnswerNewActivity.class);
        intent.putExtra("topicinfo", topicInfo);
        intent.putExtra("extra_show_type", showType);
        context.startActivity(intent);
    }

    /**
     * Request results are posted here as empty messages keyed by Event code, so the follow-up work
     * is done by the handler and not inside the request callback.
     */
    Handler handler = new TopicAnswerNewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_for_answer_new);
        ButterKnife.bind(this);
        callback = new AnswerTopicClickListener(this);
        toolbarTitle.setText(R.string.title_topic_detail);
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));

        // The activity handles the send click by default; type 102 later swaps in a listener that
        // opens the micro course and finishes.
        sendMicroCourse.setOnClickListener(this);
        imageLoader = DisplayImageOptions.createSimple();
        imageOptions = new FitWidthImageListener();

        topicDetailMsgSound.setOnClickListener(this);
        // The voice label starts at zero length until a cached file gives the real duration.
        topicDetailMsgSound.setText(getString(R.string.text_voice_play, CommonUtils.formatDuration(0)));

        lookMicRecordLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerViewTopic.setLayoutManager(layoutManager);
        recyclerViewTopic.setNestedScrollingEnabled(false);
        Serializable serializableTopic = getIntent().getSerializableExtra("topicinfo");
        // A missing extra falls back to 103.
        showType = getIntent().getIntExtra("extra_show_type", 103);
        if (serializableTopic instanceof CreateTopicInfo) {
            topicInfo = (CreateTopicInfo) serializableTopic;
        }

        List<SimpleItemInfo> list = new ArrayList<>();
        List<String> selectLabelsList = Arrays.asList(getResources().getStringArray(R.array.estimate_time_list));
        for (String label : selectLabelsList) {
            list.add(new SimpleItemInfo(label));
        }
        SparseIntArray defaultSelected = new SparseIntArray();
        // With no topic or no stored estimate, index 1 is preselected; otherwise the first label
        // equal to the stored estimate is selected, and if none matches nothing is. Example:
        // labels A, B, C with stored "C" puts key 2.
        if (topicInfo == null || TextUtils.isEmpty(topicInfo.getEstimatedTimes())) {
            defaultSelected.put(1, 1);
        } else {
            String selected = topicInfo.getEstimatedTimes();
            for (int i = 0, len = selectLabelsList.size(); i < len; ++i) {
                String label = selectLabelsList.get(i);
                if (label.equals(selected)) {
                    defaultSelected.put(i, i);
                    break;
                }
            }
        }
        selectAdapter = new SimpleItemSelectAdapter(this, list, defaultSelected);


        final AnswerTopicDetailAdapter adapter = new AnswerTopicDetailAdapter(this, topicInfo);
        adapter.setOnItemClickListener(this);

        // Types 101 and 102 show the bottom area and rotation button, and show the micro course
        // record entry only when repeatFlag is set; 102 also locks the estimate selection.
        switch (showType) {
            case 101:
                lookMicRecordLayout.setVisibility(topicInfo.repeatFlag ? View.VISIBLE : View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                adapter.showRotationButton();
                break;
            case 102:
                selectAdapter.disableSelection();
                bottomLayout.setVisibility(View.VISIBLE);
                lookMicRecordLayout.setVisibility(topicInfo.repeatFlag ? View.VISIBLE : View.GONE);
                adapter.showRotationButton();
                sendMicroCourse.setOnClickListener(new OpenMicroCourseAndFinishListener(this));
                break;
            case 103:
            case 104:
                bottomLayout.setVisibility(View.GONE);
                estimatesTimesLayout.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException(getString(R.string.unsupport_type));
        }

        // Both lists get adapters only when a topic was supplied; without one they show nothing.
        if (topicInfo != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.setAdapter(selectAdapter);
            adapter.setOnRotationClickListener(new RotateImageClickListener(this));
            recyclerViewTopic.setAdapter(adapter);

            AppLogger.debug("TopicDetail---repeatFlag=" + topicInfo.repeatFlag + ",courses=" + topicInfo.courses);
            String message = topicInfo.getMessage();
            int msgId = topicInfo.getMessageFileId();
            AppLogger.debug("TopicDetailForAnswerNewActivity--message=" + message + ",messageFileId=" + msgId);
            // The whole message area is hidden only when there is neither text nor a positive file
            // id; otherwise the text and the sound parts are hidden one by one.
            if (TextUtils.isEmpty(message) && msgId <= 0) {
                topicDetailMsgContainer.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(message)) {
                    topicDetailMsgText.setVisibility(View.GONE);
                } else {
                    topicDetailMsgText.setText(topicInfo.getMessage());
                }

                if (msgId <= 0) {
                    topicDetailMsgSound.setVisibility(View.GONE);
                } else {
                    voiceFile = new File(Event.VOICE_FILE_PATH + msgId + ".wav");
                    // With no local copy and no network nothing is requested, so the label keeps
                    // its zero length and a click shows the no-file tip.
                    if (!voiceFile.exists() && NetworkUtils.isNetworkAvailable(this)) {
                        topicDetailMsgSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explain_start, 0, 0, 0);
                        sendRequest(new VoiceDownloadRequest(String.valueOf(msgId)));
                    } else if (voiceFile.exists()) {
                        // 已经有了
                        int duration = CommonUtils.getVideoDurationSeconds(voiceFile.getPath());
                        // The duration comes back in seconds and formatDuration takes
                        // milliseconds, e.g. 12 s becomes 12000.
                        String formatDuration = CommonUtils.formatDuration(duration * 1000);
                        topicDetailMsgSound.setText(getString(R.string.text_voice_play, formatDuration));
                    }
                }
            }
        }

    }

    @Override
    public final void onRequestFinished(int resultCode, ProtocolRequest request) {
        switch (resultCode) {
            case Event.EVENT_DOWNLOAD_VOID_SUCCESS:
                voiceFile = ((VoiceDownloadRequest) request).getVoiceFile();
                handler.sendEmptyMessage(Event.EVENT_DOWNLOAD_VOID_SUCCESS);
                break;
            case Event.EVENT_DOWNLOAD_VOID_FAIL:
                handler.sendEmptyMessage(Event.EVENT_DOWNLOAD_VOID_FAIL);
                break;
            case Event.EVENT_GET_PRE_ANSWER_FAIL:
                resultId = ((PreAnswerRequest) request).getErrorMsg();
                handler.sendEmptyMessage(Event.EVENT_GET_PRE_ANSWER_FAIL);
                break;
            case Event.EVENT_GET_PRE_ANSWER_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_GET_PRE_ANSWER_SUCCESS);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_anser_topic:
                // The tag is the image index to open first; a view whose tag is not an Integer
                // does nothing.
                Integer tag = (v.getTag() instanceof Integer) ? (Integer) v.getTag() : null;
                if (tag != null) {
                    ViewBigImageActivity.startByUrlKeys(this, topicInfo.getTopicUrl(), tag);
                }
                break;
            case R.id.send_micro_course:
                // Without a network the send is refused with a toast before anything else is
                // checked.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network));
                    return;
                }
                if (topicInfo != null) {
                    List<SimpleItemInfo> selectedItems = selectAdapter.getSelectedItems();
                    // Only the first selected label is sent, with the user id and questionId; if
                    // nothing is selected no request is made and no message is shown.
                    if (selectedItems.size() > 0) {
                        SimpleItemInfo itemInfo = selectedItems.get(0);
                        String selected = itemInfo.getItemName();
                        AppLogger.debug("TopicNew----mInfo=" + topicInfo);
                        int questionId = topicInfo.questionId;
                        AppLogger.debug("TopicNew----questionId=" + questionId);
                        AppLogger.debug("TopicNew----repeatQuestionIds=" + topicInfo.repeatQuestionIds);

                        sendRequest(new PreAnswerRequest(getCurrentUser().userId, questionId, selected));
                    }
                } else {
                    showToast(getString(R.string.text_no_relative_info));
                }
                break;
            case R.id.look_micro_course_record_layout:
                // Only the first course is opened, together with the whole course list at position
                // 0 in detail-only mode, and only when it has video ids.
                if (topicInfo.courses != null && topicInfo.courses.size() > 0) {
                    MicroCourseInfo microCourseInfo = topicInfo.courses.get(0);
                    AppLogger.debug("--TopicDetailForAnswerNewActivity----" + "查看微课---videoIds=" + microCourseInfo.videoIds);
                    if (!TextUtils.isEmpty(microCourseInfo.videoIds)) {
                        Intent intent = new Intent(this, MediaPlayActivityForMicroCourse.class);
                        intent.putExtra("course_id", microCourseInfo.courseId);
                        intent.putExtra("courseInfo", microCourseInfo);
                        intent.putExtra("micro_infos", (Serializable) topicInfo.courses);
                        intent.putExtra("curPosition", 0);
                        intent.putExtra("extral_is_only_show_detail", true);
                        startActivity(intent);
                    } else {
                        showToast(getString(R.string.text_no_micro_course));
                    }
                } else {
                    showToast(getString(R.string.text_no_micro_course));
                }
                break;
            case R.id.topic_detail_msg_sound:
                // Without a local file a click just shows a tip.
                if (voiceFile == null || !voiceFile.exists()) {
                    showToast(getString(R.string.text_no_voice_file_tips));
                    return;
                }
                // The button toggles: a playing clip is stopped and the icon goes back to start;
                // otherwise the icon turns to stop before playback begins.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    topicDetailMsgSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explain_start, 0, 0, 0);
                    return;
                } else {
                    topicDetailMsgSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explain_stop, 0, 0, 0);
                }
                String path = voiceFile.getPath();
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // reset clears the last source so setDataSource may be called again; prepare
                    // is synchronous, so start can follow it at once.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
                    mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    topicDetailMsgSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explain_start, 0, 0, 0);
                    showToast(getString(R.string.text_no_voice_file_tips));
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The player is stopped only while playing and then released; the timer and both bitmaps
        // are also let go before super runs.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer.cancel();
        if (topicBitmap != null && !topicBitmap.isRecycled()) {
            topicBitmap.recycle();
            topicBitmap = null;
        }
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The bitmap is saved only when changed; the flag is cleared before the write, so a
            // failed save is not retried. Its name comes from the first comma-separated topic URL,
            // e.g. "a.jpg,b.jpg" gives "a.jpg".
            if (cacheBitmap != null && topicInfo != null && cacheDirty) {
                cacheDirty = false;
                String[] topicArray = topicInfo.getTopicUrl().split(",");
                FileUtils2.saveBitmap(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH,
                        FileUtils.getFileName(topicArray[0]), cacheBitmap);
                AppLogger.debug("TopicDetailForAnswerNewActivity--onPause---mInfo=" + topicInfo);
            }
            AppLogger.debug("TopicDetailForAnswerNewActivity--onPause---");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
