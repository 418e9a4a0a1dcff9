package com.zennoza.teacher.fragment;

import android.widget.PopupWindow;

final class SketchPopupDismissListener implements PopupWindow.OnDismissListener {
    final SketchFragment fragment;


    SketchPopupDismissListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // When a() already equals oldColor, c is skipped; otherwise c receives oldColor.
        if (fragment.colorPicker.a() != fragment.oldColor) {
            fragment.colorPicker.c(fragment.oldColor);
        }
    }
}
