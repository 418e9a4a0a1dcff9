package com.zennoza.teacher.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.bokecc.sdk.mobile.player.TrackedMediaPlayer;
import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

/**
 * 播放视频：一个本地文件（videoPath 与 isLocalPlay），或视频云上的一个视频（videoId）。
 */
public class MediaPlayActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	private TrackedMediaPlayer player;

	/** A cloud video id (letters and digits), else a local file path. */
	public static void start(Context context, String video) {
		Intent intent = new Intent(context, MediaPlayActivity.class);
		if (video != null && video.matches("[A-Za-z0-9]+")) {
			intent.putExtra("videoId", video);
		} else {
			intent.putExtra("videoPath", video);
			intent.putExtra("isLocalPlay", true);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_play);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		player = new TrackedMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		try {
			if (getIntent().getBooleanExtra("isLocalPlay", false)) {
				player.setDataSource(getIntent().getStringExtra("videoPath"));
			} else {
				player.setVideoInfo(getIntent().getStringExtra("videoId"), "YOUR_USER_ID", "YOUR_API_KEY", this);
			}
			player.prepareAsync();
		} catch (Exception e) {
			AppLogger.error("player error " + e.getMessage());
			Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
		}
		((SurfaceView) findViewById(R.id.playerSurfaceView)).getHolder().addCallback(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
