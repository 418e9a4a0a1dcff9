/*
 * Applies pen settings chosen from the recording screen's toolbar. Each tapped icon id maps to an
 * index that the activity uses to mark the selection, and to a width or colour set on the drawing
 * view, which is the first child of pictureContainer.
 */
package com.zennoza.teacher.activity;

import android.graphics.Color;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.DefinedScrollView;

final class PenSettingClickListener implements View.OnClickListener {

    private final RecordVideoActivity activity;

    PenSettingClickListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The drawing view is fetched and cast before the id is checked, so this runs even for an
        // id that matches no case, which then changes nothing.
        DefinedScrollView definedScrollView = (DefinedScrollView) activity.pictureContainer.getChildAt(0);
        switch (v.getId()) {
            case R.id.iv_pen_size_1:
                // Widths grow by 4 per size step: size 1 gives 4, size 3 gives 12, size 5 gives
                // 20.
                activity.selectPenSize(1);
                definedScrollView.setPenWidth(4);
                break;
            case R.id.iv_pen_size_2:
                activity.selectPenSize(2);
                definedScrollView.setPenWidth(8);
                break;
            case R.id.iv_pen_size_3:
                activity.selectPenSize(3);
                definedScrollView.setPenWidth(12);
                break;
            case R.id.iv_pen_size_4:
                activity.selectPenSize(4);
                definedScrollView.setPenWidth(16);
                break;
            case R.id.iv_pen_size_5:
                activity.selectPenSize(5);
                definedScrollView.setPenWidth(20);
                break;
            case R.id.iv_pen_color_black:
                // Colour indices 1 to 7 are passed to selectPenColor in the order of the cases
                // below; the index and the colour set on the drawing view change together.
                activity.selectPenColor(1);
                definedScrollView.setPenColor(Color.BLACK);
                break;
            case R.id.iv_pen_color_gray:
                activity.selectPenColor(2);
                // Gray comes from the app's colour resource; the other colours are Color constants
                // or a parsed hex string.
                definedScrollView.setPenColor(activity.getResources().getColor(R.color.gray));
                break;
            case R.id.iv_pen_color_blue:
                activity.selectPenColor(3);
                definedScrollView.setPenColor(Color.BLUE);
                break;
            case R.id.iv_pen_color_green:
                activity.selectPenColor(4);
                definedScrollView.setPenColor(Color.GREEN);
                break;
            case R.id.iv_pen_color_orange:
                activity.selectPenColor(5);
                definedScrollView.setPenColor(Color.YELLOW);
                break;
            case R.id.iv_pen_color_yellow:
                activity.selectPenColor(6);
                definedScrollView.setPenColor(Color.parseColor("#ff8000"));
                break;
            case R.id.iv_pen_color_red:
                activity.selectPenColor(7);
                definedScrollView.setPenColor(Color.RED);
                break;
        }
    }
}
