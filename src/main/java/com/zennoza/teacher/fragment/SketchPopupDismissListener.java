package com.zennoza.teacher.fragment;

import android.widget.PopupWindow;

final class SketchPopupDismissListener implements PopupWindow.OnDismissListener {
    final SketchFragment fragment;


    SketchPopupDismissListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // When getColor() already equals oldColor, setOldCenterColor is skipped; otherwise it receives oldColor.
        if (fragment.colorPicker.getColor() != fragment.oldColor) {
            fragment.colorPicker.setOldCenterColor(fragment.oldColor);
        }
    }
}
