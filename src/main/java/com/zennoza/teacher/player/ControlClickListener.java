/*
 * Handles taps on the player's control buttons by switching on the view id: play or pause, toggle
 * between portrait and landscape, open the subtitle or definition popup, or go back. Each branch
 * works directly on the shared activity's fields and views, so player, surfaceView and both popups
 * must be set before a tap arrives. Ids not listed in the switch are ignored.
 */
package com.zennoza.teacher.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import java.io.IOException;

final class ControlClickListener implements View.OnClickListener {
	private final MediaPlayActivityForMicroCourse activity;

	ControlClickListener(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPlay:
			// Taps on play are ignored until the player reports it is prepared.
			if (activity.prepared) {
				// For local playback a paused player is prepared again before toggling. Any
				// failure in prepare is only logged, and playPause still runs afterwards.
				if (activity.localPlay && !activity.player.isPlaying()) {
					try {
						activity.player.prepare();
					} catch (IllegalArgumentException e) {
						AppLogger.error("player error" + e.getMessage());
					} catch (SecurityException e) {
						AppLogger.error("player error" + e.getMessage());
					} catch (IllegalStateException e) {
						AppLogger.error("player error" + e);
					} catch (IOException e) {
						AppLogger.error("player error" + e);
					}
				}
				activity.playPause();
			}
			break;
		case R.id.playScreenSizeBtn:
			// From portrait the screen goes to landscape with full-screen surface params pinned to
			// the top. From landscape it returns to portrait with params scaled by screenMode and
			// centred horizontally.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				RelativeLayout.LayoutParams mParams = activity.getFullScreenLayoutParams();
				mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				activity.surfaceView.setLayoutParams(mParams);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				RelativeLayout.LayoutParams mParams = activity.getScaledLayoutParams(activity.screenMode);
				mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				activity.surfaceView.setLayoutParams(mParams);
			}
			break;
		case R.id.subtitleBtn:
			activity.subtitlePopup.show(view);
			break;
		case R.id.definitionBtn:
			activity.definitionPopup.show(view);
			break;
		case R.id.backPlayList:
			// In landscape, back first returns to
			// portrait, and only in portrait does it close the activity.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				activity.finish();
			}
			break;
		}
	}
}
