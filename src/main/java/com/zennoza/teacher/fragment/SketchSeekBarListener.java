/*
 * Passes every progress change of a seek bar to the fragment together with the position fixed at
 * construction, so one fragment method can serve several seek bars; changes not made by the user
 * are forwarded too.
 */
package com.zennoza.teacher.fragment;

import android.widget.SeekBar;

final class SketchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SketchFragment fragment;

    final int position;

    SketchSeekBarListener(SketchFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.setSeekBarProgress(progress, position);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
