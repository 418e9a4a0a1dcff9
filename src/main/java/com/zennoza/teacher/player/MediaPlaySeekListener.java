/*
 * Turns seek bar drags into a player seek: each progress change records a target time, and only
 * releasing the thumb seeks there.
 */
package com.zennoza.teacher.player;

import android.widget.SeekBar;

final class MediaPlaySeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MediaPlayActivity activity;
    int seekPosition;

    MediaPlaySeekListener(MediaPlayActivity activity)
    {
        this.activity = activity;
        this.seekPosition = 0;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Scales progress to the duration, multiplying first so integer division keeps precision;
        // e.g. duration 200000, progress 25, max 100 gives 50000. Skipped unless enabled or
        // localPlay is set.
        if ((this.activity.enabled) || (this.activity.localPlay))
            this.seekPosition = (this.activity.player.getDuration() * progress / seekBar.getMax());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if ((this.activity.enabled) || (this.activity.localPlay))
            this.activity.player.seekTo(this.seekPosition);
    }
}
