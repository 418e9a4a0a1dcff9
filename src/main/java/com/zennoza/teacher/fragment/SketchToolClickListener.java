/*
 * Toggles the sketch view's mode on each click: when the mode is 0 or 1, 1 - 0 gives 1 and 1 - 1
 * gives 0.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

final class SketchToolClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    SketchToolClickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mSketchView.setMode(1 - fragment.mSketchView.getMode());
    }
}
