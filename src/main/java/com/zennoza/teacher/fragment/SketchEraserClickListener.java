/*
 * Click handler that opens the size popup for mode 0 when the sketch view is already in mode 0;
 * otherwise it switches to mode 0, dims the eraser icon and restores the stroke icon.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.utils.ViewAnimationUtil;

final class SketchEraserClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    SketchEraserClickListener(final SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.mSketchView.getMode() == 0) {
            fragment.showSizePopup(v, 0);
        } else {
            fragment.mSketchView.setMode(0);
            ViewAnimationUtil.setViewAlpha(fragment.eraser, .4f);
            ViewAnimationUtil.setViewAlpha(fragment.stroke, 1f);
        }
    }
}
