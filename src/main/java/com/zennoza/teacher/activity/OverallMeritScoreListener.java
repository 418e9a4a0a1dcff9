/*
 * Updates the overall score label as the seek bar moves. It joins the progress value with one of
 * three R.string texts, chosen by score band, through buildScoreText; touch start and stop do
 * nothing.
 */
package com.zennoza.teacher.activity;

import android.widget.SeekBar;

import com.zennoza.teacher.R;

final class OverallMeritScoreListener implements SeekBar.OnSeekBarChangeListener {
    final OverallMeritActivity activity;

    OverallMeritScoreListener(OverallMeritActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CharSequence showString;
        String shuoMingString;
        // Bands are below 60, 60 to 79, and 80 or more. For example, progress 59 uses the 0–59
        // text, 60 uses the 60–79 text, and 80 uses the last one.
        if (progress < 60) {
            showString = activity.buildScoreText(progress, activity.getString(R.string.text_overall_score_0_59));
        } else if (progress >= 60 && progress < 80) {
            showString = activity.buildScoreText(progress, activity.getString(R.string.text_overall_score_60_79));
        } else {
            shuoMingString = activity.getString(R.string.text_overall_score_80_100);
            showString = activity.buildScoreText(progress, shuoMingString);
        }
        activity.tvOverallScore.setText(showString);
    }
}
