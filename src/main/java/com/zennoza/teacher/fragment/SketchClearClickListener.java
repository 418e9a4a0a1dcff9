/*
 * Click handler that calls undo on SketchFragment's sketch view on every click, whichever view was
 * clicked.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

final class SketchClearClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    SketchClearClickListener(final SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.mSketchView.undo();
    }
}
