/*
 * Click handler that calls redo on the fragment's sketch view for every click, whichever view was
 * clicked.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

final class SketchActionClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    SketchActionClickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.mSketchView.redo();
    }
}
