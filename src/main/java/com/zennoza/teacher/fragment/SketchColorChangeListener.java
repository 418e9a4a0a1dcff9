/*
 * Forwards each color picked in the color picker to the fragment's sketch view as its stroke
 * color, with no filtering or conversion.
 */
package com.zennoza.teacher.fragment;

import com.larswerkman.holocolorpicker.ColorPicker;

final class SketchColorChangeListener implements ColorPicker.OnColorChangedListener {
    final SketchFragment fragment;


    SketchColorChangeListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(int color) {
        fragment.mSketchView.setStrokeColor(color);
    }
}
