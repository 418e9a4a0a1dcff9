/*
 * Plays a micro-course video at the top of the screen and shows tabbed course pages below it,
 * whose scrolling slides the header panel up and down. onCreate binds the views, builds the pager
 * adapter and both tab strips, schedules the timer tasks and starts an async prepare of the
 * intent's video. It then calls initData, whose loadCourse splits the course's comma-separated
 * video ids and hands the first to playVideo. Player callbacks size the SurfaceView with
 * getFullScreenLayoutParams in landscape or getScaledLayoutParams otherwise. The flags prepared,
 * paused, wasPlaying, needsPrepare and seekPosition are shared by the lifecycle, player and
 * surface callbacks. Through them, a destroyed surface resets the player and a new one prepares it
 * again and seeks back.
 */
package com.zennoza.teacher.player;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.player.TrackedMediaPlayer;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.MicroCourseDescriptionFragment;
import com.zennoza.teacher.fragment.MicroCourseLookStatusFragment;
import com.zennoza.teacher.fragment.MicroCourseMessageBoxFragmentNew;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.PagerSlidingTabStrip;
import com.zennoza.teacher.view.PagerSlidingTabStripSimple;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayActivityForMicroCourse extends BaseActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        PagerSlidingTabStripSimple.OnTabClickListener,
        ObservableScrollViewCallbacks {

    /**
     * Height per unit of width used for every scaled surface, so a 1080 px wide surface gets
     * (int)(0.5625 × 1080 + 0.5) = 608 px of height.
     */
    private static double VIDEO_ASPECT_RATIO = 0.5625;

    TrackedMediaPlayer player;
    PlayerHelper playerHelper;
    private GestureDetector gestureDetector;
    SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    ProgressBar bufferProgressBar;
    SeekBar progressSeekBar;
    private LinearLayout playerTopLayout;
    private LinearLayout volumeLayout;
    private VerticalSeekBar volumeSeekBar;
    private RelativeLayout playerBottomLayout;
    ImageView playButton;
    private ImageView backPlayListButton;
    private TextView videoIdText;
    TextView playDuration;
    private TextView videoDuration;
    private TextView screenSizeText;
    private Button subtitleButton;

    private Button definitionButton;

    private boolean controlsVisible = false;

    /**
     * Shared by progressTask and networkCheckTask; onDestroy cancels it, which stops both
     * schedules.
     */
    Timer timer = new Timer();
    private AudioManager audioManager;

    private int maxVolume;
    private int currentVolume;
    /**
     * Also the index into screenSizeOptions read by getScaledLayoutParams and the initial
     * selection of screenSizePopup, so the default 1 picks the "100%" entry.
     */
    int screenMode = 1; // 视频画面的默认缩放模式：0：填满全屏，1：按实际比例显示
    private int unusedIndex = 0;
    /**
     * onPrepared raises this to 1 on the first preparation that reports more than one quality, and
     * passes it as the popup's initial selection.
     */
    int definitionIndex = 0;
    /**
     * prepared is true only from onPrepared until the next playVideo or surfaceDestroyed; touch,
     * pause, resume and volume-key handling all check it. localPlay is chosen again for each video
     * by playVideo.
     */
    boolean prepared, localPlay;
    private String localVideoPath;
    boolean flag = false;
    boolean enabled = true;
    private boolean firstDefinition = true;
    /**
     * Set when onPause arrives before preparation finishes, so onPrepared does not auto-start;
     * onResume clears it and starts only if the player is prepared by then.
     */
    private boolean paused = false;
    /**
     * Set by surfaceDestroyed after it resets the player, telling surfaceCreated to supply the
     * source again and re-prepare.
     */
    private boolean needsPrepare = false;
    private final String[] screenSizeOptions = {"满屏", "100%", "75%", "50%"};
    private final String[] switchOptions = {"开启", "关闭"};
    /**
     * loadCourse sets 0 and playVideo adds 1 once preparation starts, so it reads 1 while the
     * first video of a course is loading.
     */
    int playlistIndex = -1;
    /**
     * Position of the last course tab clicked in courseTabStrip.
     */
    private int currentIndex = 0;
    /**
     * Quality map read from the player in onPrepared; it may be null, in which case the definition
     * popup is not rebuilt.
     */
    Map<String, Integer> definitionMap;

    TextView subtitleText;
    private UserInfo userInfo;
    MicroCourseInfo currentCourse;
    private List<MicroCourseInfo> courseList;
    /**
     * Ids of the current course's videos in their listed order, rebuilt by every loadCourse.
     */
    List<String> videoIdList = new ArrayList<String>();

    Handler progressHandler;
    TimerTask progressTask;
    private TimerTask networkCheckTask;
    // 弹出式窗口定义
    OptionPopupWindow screenSizePopup;
    OptionPopupWindow definitionPopup, subtitlePopup;
    Fragment statusFragment;
    MicroCourseMessageBoxFragmentNew messageBoxFragment;
    private PagerSlidingTabStripSimple courseTabStrip;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip; // 查看微课抬头

    float touchDownY;
    boolean titlesToggled;
    /**
     * Tri-state: null until onPause first records a value, and onPrepared treats null as
     * permission to start playing.
     */
    Boolean wasPlaying;
    private Dialog dialog;
    MicroCourseDescriptionFragment descriptionFragment; // 简介

    private boolean onlyShowDetail;

    String[] definitionKeys;
    /**
     * State for the horizontal seek gesture: the accumulated finger travel and the playback
     * position when the finger went down, both reset in onDown.
     */
    private float scrollDistance, scrollStartPosition;
    /**
     * Position in ms to seek to once the next preparation finishes; surfaceDestroyed saves it and
     * playVideo zeroes it for a new video.
     */
    int seekPosition;
    int touchSlop; // 最小识别距离

    private MicroCourseTabAdapter pagerAdapter;

    /**
     * Scroll offset at which the current drag started moving the header; onUpOrCancelMotionEvent
     * resets it to 0 for the next drag.
     */
    private int scrollY;

    /**
     * Receives the delete results forwarded by onRequestFinished and runs the fragment refresh
     * runnables posted by loadCourse.
     */
    private Handler mainHandler = new CourseDeleteHandler(this);

    /**
     * Receives player error codes from onError; onDestroy clears its queue and nulls it, so errors
     * arriving after that are dropped.
     */
    private Handler messageHandler = new MicroCourseErrorHandler(this);

    public View.OnTouchListener touchListener = new MicroCourseTouchListener(this);

    View.OnClickListener clickListener = new ControlClickListener(this);

    SeekBar.OnSeekBarChangeListener seekBarListener = new MicroCourseSeekListener(this);

    VerticalSeekBar.OnVerticalSeekListener volumeListener = new MicroCourseVerticalSeekListener(this);

    private View viewPagerLayout;  // 详情简介，查看状态
    View knowledgeLayout;  // 微课标题

    /**
     * The header counts as shown only at exactly zero translation; any partial slide makes this
     * false.
     */
    private boolean isTitleShown() {
        return ViewHelper.getTranslationY(knowledgeLayout) == 0.0F;
    }

    /**
     * Animates the header back to zero translation when it is displaced, then scrolls every
     * non-visible page to the top so all pages match the full header.
     */
    final void restoreTitles() {
        if (ViewHelper.getTranslationY(knowledgeLayout) != 0.0F) {
            ViewPropertyAnimator.animate(knowledgeLayout).cancel();
            ViewPropertyAnimator.animate(knowledgeLayout).translationY(0.0F).start();
        }
        syncScrollPositions(true);
    }

    /**
     * 隐藏上方面板
     */
    public final void hideTitles() {
        // Runs only while the header is not GONE. The same 400 ms animation moves both the header
        // and the pager layout up by the header's height. Because fillAfter is false, both views
        // return to their layout positions when it ends. MicroCourseHideAnimationListener receives
        // its events.
        if (knowledgeLayout.getVisibility() != View.GONE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -knowledgeLayout.getHeight());
            animation.setAnimationListener(new MicroCourseHideAnimationListener(this));
            animation.setDuration(200 * 2);
            animation.setFillAfter(false);
            knowledgeLayout.startAnimation(animation);
            viewPagerLayout.startAnimation(animation);
        }
    }

    /**
     * 显示上方面板
     */
    public final void showTitles() {
        AppLogger.debug("MediaPlayActivityForMicroCourse--showTitles titlesLayout.getTranslationY="
                + knowledgeLayout.getTranslationY() + ",viewPagerLayout.getTranslationY=" + viewPagerLayout.getTranslationY());
        // Runs only when the header is not VISIBLE. The header slides from one header-height above
        // down to its place, while the pager layout slides from its place down by that same
        // height, both over 400 ms.
        if (knowledgeLayout.getVisibility() != View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -knowledgeLayout.getHeight(), 0);
            animation.setAnimationListener(new MicroCourseShowAnimationListener(this));
            animation.setDuration(200 * 2);
            animation.setFillAfter(false);
            TranslateAnimation rlAnimation = new TranslateAnimation(0, 0, 0, knowledgeLayout.getHeight());
            rlAnimation.setDuration(200 * 2);
            rlAnimation.setFillAfter(false);
            knowledgeLayout.startAnimation(animation);
            viewPagerLayout.startAnimation(rlAnimation);
            AppLogger.debug("MediaPlayActivityForMicroCourse--showTitles getTop=" + viewPagerLayout.getTop());
        }
    }

    /**
     * Brings every page except the visible one into line with the header. With scrollToTop each
     * page goes back to 0. Otherwise a page is pushed down to at least the course tab strip
     * height. With a 120 px strip, a page at scrollY 40 moves to 120 and one at 300 stays. The
     * adapter records 0 or the strip height as its position.
     */
    private void syncScrollPositions(boolean scrollToTop) {
        int tabStripHeight = courseTabStrip.getHeight();
        pagerAdapter.setCurrentPosition(scrollToTop ? tabStripHeight * 0 : tabStripHeight);

        // The visible page is skipped because its scroll offset is what the user just set.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i != viewPager.getCurrentItem()) {
                Fragment fragment = pagerAdapter.getFragment(i);
                if (fragment != null) {
                    View fragmentView = fragment.getView();
                    if (fragmentView != null) {
                        Scrollable scrollView = (Scrollable) fragmentView.findViewById(R.id.scroll);
                        fragmentView.findViewById(R.id.scroll);
                        if (scrollView != null) {
                            if (scrollToTop) {
                                if (scrollView.getCurrentScrollY() > 0) {
                                    scrollView.scrollVerticallyTo(0);
                                }
                            } else if (scrollView.getCurrentScrollY() < tabStripHeight) {
                                scrollView.scrollVerticallyTo(tabStripHeight);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the course, the course list and course_id from the intent. A present course is loaded
     * at once. If there is no course and course_id is missing (default -1) or not positive, a
     * toast is shown and the activity finishes. A positive id without a course plays nothing here.
     * The course list then fills courseTabStrip with titles. The selected position comes from
     * "curPosition" (default 0) and is set before the titles.
     */
    private void initData() {
        Intent intent = this.getIntent();
        userInfo = getCurrentUser();
        if (intent != null) {
            currentCourse = (MicroCourseInfo) intent.getSerializableExtra("courseInfo");
            courseList = (List<MicroCourseInfo>) intent.getSerializableExtra("micro_infos");
            int courseId = intent.getIntExtra("course_id", -1);

            AppLogger.debug("MediaPlayActivityFor-----------initData--mCurMicroCourseInfo=" + currentCourse);
            AppLogger.debug("MediaPlayActivityFor-----------initData--isOnlyShowDetail=" + onlyShowDetail);

            if (currentCourse != null) {
                loadCourse();
            } else if (courseId <= 0) {
                Toast.makeText(this, "微课不存在", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        if (courseList != null) {
            List<String> titleList = new ArrayList<String>();
            for (int i = 0; i < courseList.size(); i++) {
                titleList.add(courseList.get(i).title);
            }
            if (getIntent() != null) {
                courseTabStrip.setSelectedPosition(getIntent().getIntExtra("curPosition", 0));
            }
            courseTabStrip.setTitles(titleList);
        }
    }

    /**
     * The three fragment refreshes are posted to mainHandler, so they run on a later pass of the
     * main loop, and only for fragments the adapter created. videoIds is then split on commas,
     * dropping empty pieces. "a,,b" gives [a, b], "a," gives [a], and "a" gives [a]. Only the
     * first id is played.
     */
    private void loadCourse() {
        if (currentCourse != null) {
            if (descriptionFragment != null) {
                mainHandler.post(new PlayerUpdateRunnable(this));
            }
            if (messageBoxFragment != null) {
                mainHandler.post(new SubtitleLoadRunnable(this));
            }
            if (statusFragment != null) {
                mainHandler.post(new LookStatusRunnable(this));
            }

            videoIdList.clear();
            if (currentCourse.videoIds != null) {
                if (currentCourse.videoIds.contains(",")) {
                    String[] videoIds = currentCourse.videoIds.split(",");
                    for (int i = 0; i < videoIds.length; i++) {
                        if (!TextUtils.isEmpty(videoIds[i])) {
                            videoIdList.add(videoIds[i]);
                        }
                    }
                } else {
                    videoIdList.add(currentCourse.videoIds);
                }
            }
            // With no ids the player and playlistIndex keep whatever they held before.
            if (videoIdList.size() > 0) {
                playlistIndex = 0;
                playVideo(videoIdList.get(0));
            }
        }

    }

    /** Pauses a playing video or plays a paused one, with the matching button. */
    void playPause() {
        // Requires a non-null player; the button shows the action the next tap would take.
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.btn_play);
        } else {
            player.start();
            playButton.setImageResource(R.drawable.btn_pause);
        }
    }

    /**
     * The OK button is wired to MicroCourseExitDialogListener.
     */
    void showTipDialog(String message) {
        new CustomAlertDialog.Builder(this).setTitle("提示").setMessage(message)
                .setPositiveButton(R.string.buttonOK, new MicroCourseExitDialogListener(this)).create().show();
    }

    @Override
    public final void onTabClick(int position) {
        if (courseList != null) {
            currentCourse = courseList.get(position);
            loadCourse();
            currentIndex = position;
        }
    }

    /**
     * Only the two delete results are forwarded, to the main-thread handler. All other results
     * are ignored here.
     */
    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
        // The switch matches the two delete result codes and posts each as an empty message to
        // mainHandler.
        switch (requestType) {
            case Event.EVENT_DEL_MICRO_COURSE_SUCCESS:
                mainHandler.sendEmptyMessage(Event.EVENT_DEL_MICRO_COURSE_SUCCESS);
                break;
            case Event.EVENT_DEL_MICRO_COURSE_FAIL:
                mainHandler.sendEmptyMessage(Event.EVENT_DEL_MICRO_COURSE_FAIL);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // Only finger drags move the header; fling momentum is ignored here.
        if (dragging) {
            int courseTitleHeight = courseTabStrip.getHeight();
            float currentHeaderTranslationY = ViewHelper
                    .getTranslationY(knowledgeLayout);
            // On the first event of a drag the current scrollY becomes the baseline, unless the
            // header is already fully hidden at minus the strip height.
            if (firstScroll) {
                if (-courseTitleHeight < currentHeaderTranslationY) {
                    this.scrollY = scrollY;
                }
            }
            // Translation is the distance scrolled past the baseline, negated and clamped to
            // [-strip height, 0]. With a 100 px strip and baseline 50, scrollY 130 gives -80 and
            // scrollY 200 gives -100. Scrolling back above 50 gives 0.
            float headerTranslationY = Math.min(0.0F,
                    Math.max((float) -courseTitleHeight, (float) -(scrollY - this.scrollY)));
            // Any running header animation is cancelled so it cannot fight the finger-driven
            // translation.
            ViewPropertyAnimator.animate(knowledgeLayout).cancel();
            View header = this.knowledgeLayout;
            // 旧系统上需要通过代理设置平移
            if (AnimatorProxy.NEEDS_PROXY) {
                AnimatorProxy.wrap(header).setTranslationY(headerTranslationY);
            } else {
                header.setTranslationY(headerTranslationY);
            }
        }
    }

    @Override
    public final void onDownMotionEvent() {
    }

    @Override
    public final void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Clearing the baseline makes the next drag pick a fresh one on its first scroll event.
        scrollY = 0;


        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                View fragmentView = fragment.getView();
                if (fragmentView != null) {
                    int courseTitleHeight = courseTabStrip.getHeight();
                    Scrollable scrollable = (Scrollable) fragmentView
                            .findViewById(R.id.scroll);
                    if (scrollable != null) {
                        int scrolly = scrollable.getCurrentScrollY();
                        // On a downward drag the header always comes back in full.
                        if (scrollState == ScrollState.DOWN) {
                            restoreTitles();
                        } else if (scrollState == ScrollState.UP) {
                            // An upward drag that left the page scrolled at least one strip height
                            // hides the header. Its target is minus (header height − pager tab
                            // strip height − CommonUtils.scaleValue(1)). With a 300 px header and
                            // an 80 px tab strip that is -(220 − scaleValue(1)). The other pages
                            // are then pushed below the strip.
                            if (courseTitleHeight <= scrolly) {
                                float old_pos = ViewHelper
                                        .getTranslationY(knowledgeLayout);
                                int target_pos = knowledgeLayout.getHeight()
                                        - tabStrip.getHeight()
                                        - CommonUtils.scaleValue(1);
                                if (old_pos != -target_pos) {
                                    ViewPropertyAnimator.animate(knowledgeLayout)
                                            .cancel();
                                    ViewPropertyAnimator.animate(knowledgeLayout)
                                            .translationY(-target_pos)
                                            .start();
                                }
                                syncScrollPositions(false);
                            } else {
                                restoreTitles();
                            }
                        } else if (isTitleShown()
                                || ViewHelper.getTranslationY(knowledgeLayout) == -courseTabStrip.getHeight()) {
                            syncScrollPositions(isTitleShown());
                        } else {
                            restoreTitles();
                        }

                    }
                }
            }

        }

    }

    /**
     * Builds its whole page list once in its constructor from the activity's intent. It holds up
     * to three pages: the message box unless only the detail is shown, the description always, and
     * the status page when "is_show_status" is set. It also stores onlyShowDetail and the three
     * fragment fields on the activity. loadCourse posts refreshes only for fragments that are
     * non-null, so the adapter must exist before initData runs.
     */
    private final class MicroCourseTabAdapter extends FragmentPagerAdapter {
        /**
         * Titles are looked up by page position and match the order message box, detail, status;
         * getPageTitle uses the detail title alone when only the detail page is shown.
         */
        private String[] titles = new String[]{"微课留言", "详情", "查看状态"};
        private List<Fragment> fragments;
        private int currentPosition;

        public MicroCourseTabAdapter(FragmentManager fm) {
            super(fm);
            Intent intent = getIntent();
            MicroCourseInfo courseInfo = (MicroCourseInfo) intent.getSerializableExtra("courseInfo");
            int classId = intent.getIntExtra("class_id", -1);
            int micNumber = intent.getIntExtra("micNumber", 0);
            int courseId = intent.getIntExtra("course_id", -1);
            int studyPlanId = intent.getIntExtra("key_study_plan_id", -1);
            onlyShowDetail = intent.getBooleanExtra("extral_is_only_show_detail", false);
            boolean is_hide_share_layout = intent.getBooleanExtra("key_is_hide_bottom_share_layout", false);

            fragments = new ArrayList<Fragment>();

            if (!onlyShowDetail) {
                messageBoxFragment = new MicroCourseMessageBoxFragmentNew();// 微课留言
                Bundle args = new Bundle();
                args.putInt("class_id", classId);
                args.putInt("key_study_plan_id", studyPlanId);
                args.putBoolean("KEY_is_hide_share_layout", is_hide_share_layout);
                messageBoxFragment.setArguments(args);
                fragments.add(messageBoxFragment);
            }

            descriptionFragment = new MicroCourseDescriptionFragment(); // 简介内容
            Bundle arguments = new Bundle();
            arguments.putSerializable("course_info", courseInfo);
            arguments.putInt("micNumber", micNumber);
            arguments.putInt("course_id", courseId);
            descriptionFragment.setArguments(arguments);
            fragments.add(descriptionFragment);

            if (MediaPlayActivityForMicroCourse.this.getIntent() != null
                    && intent.getBooleanExtra("is_show_status", false)) {
                statusFragment = new MicroCourseLookStatusFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("class_id", classId);
                statusFragment.setArguments(bundle);
                fragments.add(statusFragment);
            }
        }

        public final Fragment getCurrentFragment() {
            if (fragments == null || fragments.size() == 0) {
                return null;
            }
            // Follows the pager's selected item, so the list order must match the pages the pager
            // shows.
            return fragments.get(viewPager.getCurrentItem());
        }

        public final void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public final Fragment getFragment(int position) {
            // Positions past the end give null; a negative position is not checked and makes the
            // list throw.
            return position > fragments.size() - 1 ? null : fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // In only-detail mode every page gets the detail title.
            return onlyShowDetail ? "详情" : titles[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before any findViewById. courseTabStrip and
        // pagerAdapter must both be assigned before syncScrollPositions uses them. initData runs
        // last so that the views, adapter fragments and player all exist.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.media_play_for_micro_course);

        final ViewConfiguration configuration = ViewConfiguration.get(this);
        // Minimum finger travel, in pixels for this screen density, that the platform treats as a
        // scroll.
        touchSlop = configuration.getScaledTouchSlop();

        gestureDetector = new GestureDetector(this, new PlayerGestureListener());

        surfaceView = (SurfaceView) this.findViewById(R.id.playerSurfaceView);
        viewPagerLayout = this.findViewById(R.id.media_play_view_pager_layout); // 详情，查看状态
        knowledgeLayout = this.findViewById(R.id.media_play_knowledge_layout);  // 微课标题
        playButton = (ImageView) this.findViewById(R.id.btnPlay);
        backPlayListButton = (ImageView) this.findViewById(R.id.backPlayList);
        bufferProgressBar = (ProgressBar) this
                .findViewById(R.id.bufferProgressBar);
        videoIdText = (TextView) this.findViewById(R.id.videoIdText);
        playDuration = (TextView) this.findViewById(R.id.playDuration);
        videoDuration = (TextView) this.findViewById(R.id.videoDuration);
        playDuration.setText(MediaUtils.formatTime(0));
        videoDuration.setText(MediaUtils.formatTime(0));

        definitionButton = (Button) this.findViewById(R.id.definitionBtn);
        subtitleButton = (Button) this.findViewById(R.id.subtitleBtn);
        screenSizeText = (TextView) this.findViewById(R.id.playScreenSizeBtn);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume bar spans 0 to the music stream's maximum and starts at its current level.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setThumbOffset(2);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnProgressChangeListener(volumeListener);
        progressSeekBar = (SeekBar) this.findViewById(R.id.skbProgress);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        playerTopLayout = (LinearLayout) this
                .findViewById(R.id.playerTopLayout);
        volumeLayout = (LinearLayout) this.findViewById(R.id.volumeLayout);
        playerBottomLayout = (RelativeLayout) this
                .findViewById(R.id.playerBottomLayout);

        playButton.setOnClickListener(clickListener);
        backPlayListButton.setOnClickListener(clickListener);
        screenSizeText.setOnClickListener(clickListener);
        definitionButton.setOnClickListener(clickListener);
        subtitleButton.setOnClickListener(clickListener);
        // 为SurfaceHolder添加回调
        surfaceHolder = surfaceView.getHolder();
        // Push-buffer type matters only on older platforms; newer ones choose the surface type
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // surfaceCreated attaches the display and the prepared and buffering listeners once the
        // surface exists.
        surfaceHolder.addCallback(this);
        // 字幕
        subtitleText = (TextView) this.findViewById(R.id.subtitleText);

        viewPager = (ViewPager) this.findViewById(R.id.media_play_view_pager);
        // Keeping up to three pages alive means every page has a live view for syncScrollPositions
        // to scroll.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MicroCourseTabAdapter(this.getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) this
                .findViewById(R.id.media_play_tab_strip);
        tabStrip.setViewPager(viewPager);
        tabStrip.pageChangeListener = new PageChangeListener(this);

        courseTabStrip = (PagerSlidingTabStripSimple) this.findViewById(R.id.micro_course_tab);
        courseTabStrip.setOnTabClickListener(this);

        // The header starts untranslated, so this first sync scrolls the other pages to the top.
        syncScrollPositions(isTitleShown());


        progressHandler = new ProgressHandler(this);
        progressTask = new ProgressTimerTask(this);
        // The timer runs the task at once and then every 1000 ms on its own thread, not the UI
        // thread.
        timer.schedule(progressTask, 0, 1000);

        prepared = false;
        // Only the error, size, info and completion listeners are set here; the prepared and
        // buffering listeners are added in surfaceCreated together with the display.
        player = new TrackedMediaPlayer();
        player.reset();
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        String videoId = this.getIntent().getStringExtra("videoId");
        videoIdText.setText(videoId);
        localPlay = getIntent().getBooleanExtra("isLocalPlay", false);
        // For local playback, a missing file breaks out of this block, skipping prepareAsync and
        // the PlayerHelper creation. Exceptions thrown inside the try are only logged, and
        // PlayerHelper is still created after them.
        preparePlayer:
        {
            try {
                if (!localPlay) {
                    player.setVideoInfo(videoId,
                            "YOUR_USER_ID", "YOUR_API_KEY",
                            this);
                    player.setRequestedQuality(TrackedMediaPlayer.LOW_LEVEL);
                } else if (android.os.Environment.MEDIA_MOUNTED
                        .equals(Environment.getExternalStorageState())) {
                    localVideoPath = this.getIntent().getStringExtra("videoPath");
                    if ((new File(localVideoPath)).exists()) {
                        player.setDataSource(localVideoPath);
                    } else {
                        break preparePlayer;
                    }
                }
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
                AppLogger.error("player error" + e.getMessage());
            } catch (SecurityException e) {
                AppLogger.error("player error" + e.getMessage());
            } catch (IllegalStateException e) {
                AppLogger.error("player error" + e);
            } catch (IOException e) {
                AppLogger.error("player error" + e.getMessage());
            }
            playerHelper = new PlayerHelper(new CallbackListener(this));
        }

        // The screen-size popup starts on screenMode; the subtitle popup starts on its first
        // option.
        screenSizePopup = new OptionPopupWindow(this, R.drawable.popdown,
                screenMode);
        screenSizePopup.setItems(screenSizeOptions);
        subtitlePopup = new OptionPopupWindow(this, R.drawable.popdown, 0);
        subtitlePopup.setItems(switchOptions);
        subtitlePopup.setOnItemOnClickListener(new SubtitleSelectListener(this));

        if (!localPlay) {
            // The network check runs every 600 ms and only when streaming.
            networkCheckTask = new NetworkCheckTask(this);
            timer.schedule(networkCheckTask, 0, 600);
        }

        // When the intent carries a course, initData reaches playVideo, which resets the player
        // whose preparation was started above.
        initData();


    }

    void setControlsVisibility(int visibility,
                                       boolean controlsVisible) {
        // Ignored until the player reports a positive duration, so controls cannot appear before a
        // video is known; controlsVisible changes only when the call is applied.
        if (player == null || player.getDuration() <= 0) {
            return;
        }
        this.controlsVisible = controlsVisible;
        playerTopLayout.setVisibility(visibility);
        playerBottomLayout.setVisibility(visibility);
    }

    /**
     * Resets the player and clears prepared and seekPosition before choosing a source. It plays
     * the first file in Event.MIAO_JIANG_PATH whose name contains the id, in listFiles order. The
     * match is by substring, so id "12" also matches "a123.mp4". With no match it streams the id
     * at low quality. An empty id only shows a toast, leaving the player reset. playlistIndex
     * rises only when preparation starts; after a caught exception it stays put.
     */
    void playVideo(String videoId) {
        try {
            player.reset();
            prepared = false;
            seekPosition = 0;
            if (!TextUtils.isEmpty(videoId)) {
                File storeDirectory = new File(Event.MIAO_JIANG_PATH);
                if (storeDirectory.exists() && storeDirectory.isDirectory()) {
                    File[] videoFiles = storeDirectory.listFiles();
                    if (videoFiles != null && videoFiles.length > 0) {
                        for (int i = 0; i < videoFiles.length; i++) {
                            final File videoFile = videoFiles[i];
                            if (videoFile.getName().contains(videoId)) {
                                localPlay = true;
                                localVideoPath = videoFile.getAbsolutePath();
                                player.setDataSource(videoFile.getAbsolutePath());
                                player.prepareAsync();
                                playlistIndex++;
                                return;
                            }
                        }
                    }

                }

                localPlay = false;
                player.setVideoInfo(videoId, "YOUR_USER_ID",
                        "YOUR_API_KEY", this);
                player.setRequestedQuality(TrackedMediaPlayer.LOW_LEVEL);
                player.prepareAsync();
                playlistIndex++;
            } else {
                Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AppLogger.error("player error" + e.getMessage());
        } catch (SecurityException e) {
            e.printStackTrace();
            AppLogger.error("player error" + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            AppLogger.error("player error" + e);
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.error("player error" + e.getMessage());
        }
    }

    /**
     * Uses the whole display size; landscape layouts centre the surface with it.
     */
    final RelativeLayout.LayoutParams getFullScreenLayoutParams() {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final int W = windowManager.getDefaultDisplay().getWidth();
        final int H = windowManager.getDefaultDisplay().getHeight();
        return new RelativeLayout.LayoutParams(W, H);
    }

    /**
     * Records mode as the new screenMode and first fits the video to the display. A zero video
     * size falls back to 600×400. On a 1080×1920 display, a 640×360 video is scaled up by
     * min(1.6875, 5.33) to 1080×608. A 1920×1080 video is scaled down by max(1.78, 0.56) to
     * 1080×608. The final width is the option's percentage of that fitted width, or the display
     * width for the first option. A mode outside 0–3 throws.
     */
    RelativeLayout.LayoutParams getScaledLayoutParams(
            int mode) {
        screenMode = mode;// 设置图片填充模式
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final int W = windowManager.getDefaultDisplay().getWidth();
        final int H = windowManager.getDefaultDisplay().getHeight();
        int w = player.getVideoWidth();
        if (w == 0) {
            w = 600;
        }
        int h = player.getVideoHeight();
        if (h == 0) {
            h = 400;
        }
        int targetWidth, targetHeight;
        float ratio;
        // Scaling up happens only when the video fits in both dimensions; if either side exceeds
        // the display the larger overflow ratio shrinks it.
        if (w <= W && h <= H) {
            ratio = Math.min((float) W / w, (float) H / h);
            targetWidth = (int) Math.ceil((float) w * ratio);
            targetHeight = (int) Math.ceil((float) h * ratio);
        } else {
            ratio = Math.max((float) w / W, (float) h / H);
            targetWidth = (int) Math.ceil((float) w / ratio);
            targetHeight = (int) Math.ceil((float) h / ratio);
        }

        final String option = screenSizeOptions[mode];
        // Every option but the first ends in "%" at a positive index. "75%" turns a fitted 1080
        // into 75 × 1080 / 100 = 810.
        if (option.indexOf("%") > 0) {
            targetWidth = MediaUtils
                    .parseIntOrDefault(option.substring(0,
                            option.indexOf("%"))) * targetWidth / 100;
        } else {
            targetWidth = windowManager.getDefaultDisplay().getWidth();
        }
        // The height fitted above is discarded; height always follows the width at
        // VIDEO_ASPECT_RATIO, so 810 gives 456.
        targetHeight = (int) (VIDEO_ASPECT_RATIO * (double) targetWidth + 0.5);
        return new RelativeLayout.LayoutParams(
                targetWidth, targetHeight);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Turns touches on the activity into player actions. A single tap toggles the controls, a
     * horizontal drag seeks and a double tap toggles playback. onTouchEvent feeds it only once the
     * player is prepared.
     */
    private final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (controlsVisible) {
                setControlsVisibility(View.GONE, false);
            } else {
                setControlsVisibility(View.VISIBLE, true);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // Seeking is measured from where playback stood when the finger went down, not from
            // the last scroll event.
            scrollDistance = 0;
            scrollStartPosition = player.getCurrentPosition();
            return super.onDown(e);
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * GestureDetector reports distanceX as previous minus current, so a rightward drag adds
         * negative distance and seeks forward. The full duration maps to 75% of the screen width.
         * With 600000 ms and a 1080 px screen (810 px), an 81 px rightward drag seeks forward
         * 60000 ms. Results are clamped to [0, duration]. The progress bar takes the same fraction
         * of its max.
         */
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                      float distanceX, float distanceY) {
            if (!controlsVisible) {
                setControlsVisibility(View.VISIBLE, true);
            }

            scrollDistance += distanceX;
            float duration = player.getDuration();
            float screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth() * 0.75f;
            float seek_position = scrollStartPosition - scrollDistance
                    * duration / screenWidth;
            if (seek_position < 0) {
                seek_position = 0;
            } else if (seek_position > duration) {
                seek_position = duration;
            }
            player.seekTo((int) seek_position);
            playDuration.setText(MediaUtils
                    .formatTime((int) seek_position));
            int progress = (int) (seek_position * progressSeekBar.getMax() / duration);
            progressSeekBar.setProgress(progress);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public final void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * A double tap shows the controls if hidden and then toggles between play and pause.
         */
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            if (!controlsVisible) {
                setControlsVisibility(View.VISIBLE, true);
            }
            playPause();
            return super.onDoubleTap(e);
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the volume keys are inspected, and the event is still passed on, so the system
        // keeps changing the volume. The bar is moved only when the stream level differs from the
        // cached one. Controls appear only once the player is prepared.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != streamVolume) {
                currentVolume = streamVolume;
                volumeSeekBar.setProgress(currentVolume);
            }

            if (prepared) {
                setControlsVisibility(View.VISIBLE, true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back requests portrait instead of leaving the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer tasks stop first, then pending error messages are cleared and the handler is
        // nulled, which onError checks. Only then is the player released and nulled, so later null
        // checks see it as gone.
        progressTask.cancel();
        timer.cancel();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (networkCheckTask != null) {
            networkCheckTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        // MediaPlayer reports buffering as a percentage from 0 to 100, written straight into the
        // bar's secondary progress.
        progressSeekBar.setSecondaryProgress(bufferingProgress);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the error code what is forwarded; extra is dropped. Returning false makes
        // MediaPlayer go on to call the completion listener.
        Message m = new Message();
        m.what = what;
        if (messageHandler != null) {
            messageHandler.sendMessage(m);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // 开始缓存
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // The buffering spinner appears only if playback is running when buffering starts,
                // but it is always hidden when buffering ends.
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (currentIndex >= 0 && currentIndex > videoIdList.size()) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams params;
        // Landscape gets the full display size, centred. Portrait gets the scaled size at the top.
        // Any other orientation leaves the surface as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = getFullScreenLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = getScaledLayoutParams(screenMode);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            surfaceView.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        // A prepared player remembers whether it was playing for onResume; an unprepared one sets
        // paused so that onPrepared will not start it.
        if (prepared) {
            wasPlaying = player.isPlaying();
            player.pause();
        } else {
            paused = true;
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Playback starts unless a pause came before preparation or the last pause caught it
        // stopped. The seek then restores a position saved by surfaceDestroyed.
        if (!paused && (wasPlaying == null || wasPlaying)) {
            player.start();
            playButton.setImageResource(R.drawable.btn_pause);
        }
        if (seekPosition > 0) {
            player.seekTo(seekPosition);
        }
        definitionMap = player.getQualityMap();
        if (!localPlay && definitionMap != null) {
            definitionButton.setVisibility(View.VISIBLE);
            // Index 1 is preselected only on the very first preparation with several qualities;
            // later preparations keep the stored index.
            if (definitionMap.size() > 1 && firstDefinition) {
                definitionIndex = 1;
                firstDefinition = false;
            }
            definitionPopup = new OptionPopupWindow(this, R.drawable.popup,
                    definitionIndex);
            definitionKeys = new String[0];
            // The labels follow the map's key iteration order, and the popup's selected index
            // refers to that order.
            definitionKeys = definitionMap.keySet().toArray(definitionKeys);
            definitionPopup.setItems(definitionKeys);
            definitionPopup.setOnItemOnClickListener(new DefinitionSelectListener(this));
        }
        bufferProgressBar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = getFullScreenLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);
        } else {
            params = getScaledLayoutParams(screenMode);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            surfaceView.setLayoutParams(params);
        }
        // Duration is shown in the format MediaUtils.formatTime produces.
        videoDuration.setText(MediaUtils.formatTime(player
                .getDuration()));
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The width and height passed in are not used; getScaledLayoutParams reads the size from
        // the player itself.
        RelativeLayout.LayoutParams params;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = getFullScreenLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);
        } else {
            params = getScaledLayoutParams(screenMode);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            surfaceView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        // Two paths restart playback. A pause that came before preparation resumes once the player
        // is prepared. Otherwise the player resumes only if it was playing at the last pause.
        if (paused) {
            paused = false;
            if (prepared) {
                player.start();
            }
        } else if (wasPlaying != null && wasPlaying && prepared) {
            player.start();
        }
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed and ignored until preparation finishes, so gestures never seek or
        // toggle an unprepared player.
        if (!prepared) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            // The display is attached on every new surface. After surfaceDestroyed's reset, a
            // local file's path is set again and any needed prepare is started; for streaming only
            // prepareAsync is called. Failures are logged, not rethrown.
            player.setDisplay(holder);
            if (needsPrepare) {
                if (localPlay) {
                    player.setDataSource(localVideoPath);
                }
                player.prepareAsync();
            }
        } catch (Exception e) {
            AppLogger.error("videoPlayer" + "error", e);
        }
        AppLogger.info("videoPlayer" + "surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // The position is saved only when prepared, for onPrepared to seek back to. Then the
            // player is stopped and reset so that the next surfaceCreated prepares it again.
            if (prepared) {
                seekPosition = player.getCurrentPosition();
            }
            prepared = false;
            needsPrepare = true;
            player.stop();
            player.reset();
        }
    }

}
