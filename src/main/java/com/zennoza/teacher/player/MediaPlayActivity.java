/*
 * start sends a local path or a cloud video id by the argument's shape. onCreate wires the buttons
 * and seek bar, builds the size and subtitle menus, and prepares the player asynchronously.
 * onPrepared marks it ready, seeks to any stored position, starts playback and, for cloud videos,
 * builds the definition menu from the quality map. A timer posts each second to the main-thread
 * handler, which moves the time and seek bar while prepared is true. A definition change stores
 * the position and resets the player, so the next onPrepared resumes there.
 */
package com.zennoza.teacher.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.player.TrackedMediaPlayer;
import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放视频：一个本地文件（videoPath 与 isLocalPlay；只有 videoId 时是下载目录里的那个视频），或视频云上的一个视频（videoId）。播放/暂停、
 * 进度条拖动定位、清晰度（视频云的各个画质）、画面大小与字幕开关。
 */
public class MediaPlayActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

	private static final String[] SCREEN_SIZES = {"满屏", "100%", "75%", "50%"};
	private static final String[] SUBTITLE_OPTIONS = {"开启字幕", "关闭字幕"};

	TrackedMediaPlayer player;
	/**
	 * True from onPrepared until selectDefinition resets the player. The timer, updateProgress and
	 * onPause leave the player alone while it is false.
	 */
	boolean prepared;
	/**
	 * Local files never get a definition menu.
	 */
	boolean localPlay;
	/** Seeking is allowed once the video's length is known. */
	boolean enabled;
	/** Where to go on once a newly chosen quality is prepared. */
	private int resumePosition;
	OptionPopupWindow definitionMenu;
	OptionPopupWindow screenSizeMenu;
	OptionPopupWindow subtitleMenu;
	private Map<String, Integer> definitionMap;
	private String[] definitionKeys;
	private ImageView playButton;
	private SeekBar progressSeekBar;
	private TextView playDuration;
	private TextView videoDuration;
	private TextView subtitleText;
	private ProgressBar bufferProgressBar;
	private SurfaceView surfaceView;
	/**
	 * Timer(true) runs its thread as a daemon; onDestroy cancels it.
	 */
	private final Timer timer = new Timer(true);
	/**
	 * Created with the activity on the main thread, so ticks from the timer thread run
	 * updateProgress where views may be changed.
	 */
	private final Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateProgress();
		}
	};

	/** A cloud video id (letters and digits), else a local file path. */
	public static void start(Context context, String video) {
		Intent intent = new Intent(context, MediaPlayActivity.class);
		// Letters and digits only, such as "abc123", go as a videoId. A path with slashes or a dot
		// goes as a local file. null also goes as a path and later fails the existence check in
		// onCreate.
		if (video != null && video.matches("[A-Za-z0-9]+")) {
			intent.putExtra("videoId", video);
		} else {
			intent.putExtra("videoPath", video);
			intent.putExtra("isLocalPlay", true);
		}
		context.startActivity(intent);
	}

	/** Pauses a playing video or plays a paused one, with the matching button. */
	static void changePlayStatus(MediaPlayActivity activity) {
		// The button shows the action the next tap takes: the play icon while paused, the pause
		// icon while playing.
		if (activity.player.isPlaying()) {
			activity.player.pause();
			activity.playButton.setImageResource(R.drawable.btn_play);
		} else {
			activity.player.start();
			activity.playButton.setImageResource(R.drawable.btn_pause);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_play);
		View.OnClickListener clickListener = new MediaPlayClickListener(this);
		playButton = (ImageView) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(clickListener);
		findViewById(R.id.backPlayList).setOnClickListener(clickListener);
		Button definitionButton = (Button) findViewById(R.id.definitionBtn);
		definitionButton.setOnClickListener(clickListener);
		findViewById(R.id.playScreenSizeBtn).setOnClickListener(clickListener);
		findViewById(R.id.subtitleBtn).setOnClickListener(clickListener);
		progressSeekBar = (SeekBar) findViewById(R.id.skbProgress);
		progressSeekBar.setOnSeekBarChangeListener(new MediaPlaySeekListener(this));
		playDuration = (TextView) findViewById(R.id.playDuration);
		videoDuration = (TextView) findViewById(R.id.videoDuration);
		playDuration.setText(MediaUtils.formatTime(0));
		videoDuration.setText(MediaUtils.formatTime(0));
		subtitleText = (TextView) findViewById(R.id.subtitleText);
		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);

		// The last argument is the index highlighted first: 1 marks 100% in the size menu, and 0
		// marks subtitles on.
		screenSizeMenu = new OptionPopupWindow(this, R.drawable.popdown, 1);
		screenSizeMenu.setItems(SCREEN_SIZES);
		screenSizeMenu.setOnItemOnClickListener(new OptionPopupWindow.ItemSelectListener() {
			@Override
			public void onDefinitionSelected(int index) {
				setScreenSize(index);
			}
		});
		subtitleMenu = new OptionPopupWindow(this, R.drawable.popdown, 0);
		subtitleMenu.setItems(SUBTITLE_OPTIONS);
		subtitleMenu.setOnItemOnClickListener(new OptionPopupWindow.ItemSelectListener() {
			@Override
			public void onDefinitionSelected(int index) {
				subtitleText.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
			}
		});

		surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		surfaceView.getHolder().addCallback(this);
		player = new TrackedMediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		localPlay = getIntent().getBooleanExtra("isLocalPlay", false);
		try {
			if (localPlay) {
				String path = getIntent().getStringExtra("videoPath");
				// With isLocalPlay set but no path, the videoId is taken as the title of a
				// downloaded file.
				if (path == null && getIntent().getStringExtra("videoId") != null) {
					// A downloaded video is named by its title in the download folder.
					path = VideoUtils.getDownloadFile(getIntent().getStringExtra("videoId")).getPath();
				}
				// A missing file shows the error and returns from onCreate, which also skips
				// scheduling the timer. prepared then stays false.
				if (path == null || !new File(path).exists()) {
					Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
					return;
				}
				player.setDataSource(path);
			} else {
				// For a cloud video the player fetches the video's information itself from the id.
				player.setVideoInfo(getIntent().getStringExtra("videoId"), "YOUR_USER_ID", "YOUR_API_KEY", this);
			}
			// Returns at once, and onPrepared follows later, so nothing here may rely on the
			// duration.
			player.prepareAsync();
		} catch (Exception e) {
			AppLogger.error("player error " + e.getMessage());
			Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
		}
		// Ticks every 1000 ms from the start. Ticks before prepared post nothing.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (prepared) {
					progressHandler.sendEmptyMessage(0);
				}
			}
		}, 0, 1000);
	}

	/** The played time and the seek bar follow the player. */
	final void updateProgress() {
		if (player == null || !prepared) {
			return;
		}
		int duration = player.getDuration();
		if (duration > 0) {
			int position = player.getCurrentPosition();
			playDuration.setText(MediaUtils.formatTime(position));
			// For example, 30,000 ms of 120,000 with a max of 100 gives 25. The long cast keeps
			// position times max from overflowing int.
			progressSeekBar.setProgress((int) ((long) position * progressSeekBar.getMax() / duration));
		}
	}

	/** "满屏" takes the screen's width, a percentage that share of it; the height keeps 16:9. */
	private void setScreenSize(int index) {
		int width = getResources().getDisplayMetrics().widthPixels;
		String option = SCREEN_SIZES[index];
		if (option.endsWith("%")) {
			// For example, on a screen 1080 px wide, "75%" gives 810 px wide and 810 * 9 / 16 =
			// 455 px high. Index 0 has no % and keeps the full width.
			width = MediaUtils.parseIntOrDefault(option.substring(0, option.length() - 1)) * width / 100;
		}
		surfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// A duration of 0 or less leaves seeking off.
		enabled = player.getDuration() > 0;
		bufferProgressBar.setVisibility(View.GONE);
		// Only a definition change sets resumePosition. Clearing it makes any later prepare start
		// from the beginning.
		if (resumePosition > 0) {
			player.seekTo(resumePosition);
			resumePosition = 0;
		}
		player.start();
		playButton.setImageResource(R.drawable.btn_pause);
		videoDuration.setText(MediaUtils.formatTime(player.getDuration()));
		definitionMap = player.getQualityMap();
		// On every prepare of a cloud video, including the one after a definition change, a new
		// menu is built with index 0 highlighted.
		if (!localPlay && definitionMap != null && !definitionMap.isEmpty()) {
			// The menu's index maps back through this same array, so keys follow the map's
			// iteration order.
			definitionKeys = definitionMap.keySet().toArray(new String[0]);
			definitionMenu = new OptionPopupWindow(this, R.drawable.popup, 0);
			definitionMenu.setItems(definitionKeys);
			definitionMenu.setOnItemOnClickListener(new OptionPopupWindow.ItemSelectListener() {
				@Override
				public void onDefinitionSelected(int index) {
					selectDefinition(index);
				}
			});
			findViewById(R.id.definitionBtn).setVisibility(View.VISIBLE);
		}
	}

	/** Plays the chosen quality from where the video is now. */
	private void selectDefinition(int index) {
		try {
			if (prepared) {
				// The position is taken only from a prepared stream, so a second change during
				// buffering keeps the first position.
				resumePosition = player.getCurrentPosition();
			}
			// Turning prepared off halts the timer updates and the pause in onPause until the new
			// quality's onPrepared.
			prepared = false;
			bufferProgressBar.setVisibility(View.VISIBLE);
			player.reset();
			// Preparation restarts with the chosen quality, and onPrepared then seeks to
			// resumePosition.
			player.selectQuality(definitionMap.get(definitionKeys[index]));
		} catch (Exception e) {
			AppLogger.error("player error " + e.getMessage());
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the icon changes; the position and seek bar stay at the end.
		playButton.setImageResource(R.drawable.btn_play);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is set as it is, so it lines up with progress only while the seek bar's max is
		// 100.
		progressSeekBar.setSecondaryProgress(percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
		// Returning true marks the error as handled, so MediaPlayer does not call onCompletion
		// after it.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The player draws only once the surface exists, which may come before or after
		// preparation ends.
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onPause() {
		// Pauses through changePlayStatus so the button shows the play icon.
		if (prepared && player.isPlaying()) {
			changePlayStatus(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the player is released, so it posts no more ticks.
		timer.cancel();
		player.release();
		super.onDestroy();
	}
}
