/*
 * Click handler that opens the size popup for mode 1 when the sketch view is already in mode 1;
 * otherwise it switches to mode 1, dims the stroke icon and restores the eraser icon.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.utils.ViewAnimationUtil;

final class SketchStrokeClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    SketchStrokeClickListener(final SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.mSketchView.getMode() == 1) {
            fragment.showSizePopup(v, 1);
        } else {
            fragment.mSketchView.setMode(1);
            ViewAnimationUtil.setViewAlpha(fragment.stroke, .4f);
            ViewAnimationUtil.setViewAlpha(fragment.eraser, 1f);
        }
    }
}
