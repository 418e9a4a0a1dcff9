/*
 * The same seek flow for the micro-course player: progress changes store a target time, and
 * letting go of the thumb seeks the player there.
 */
package com.zennoza.teacher.player;

import android.widget.SeekBar;

final class MicroCourseSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MediaPlayActivityForMicroCourse course;
    int seekPosition;

    MicroCourseSeekListener(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
        this.seekPosition = 0;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Target is duration * progress / max, e.g. 90000 * 50 / 100 = 45000; both callbacks do
        // nothing unless enabled or localPlay is set.
        if ((this.course.enabled) || (this.course.localPlay))
            this.seekPosition = (this.course.player.getDuration() * progress / seekBar.getMax());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if ((this.course.enabled) || (this.course.localPlay))
            this.course.player.seekTo(this.seekPosition);
    }
}
