/*
 * A pull header for a list whose container starts at zero height, with content that grows from the
 * bottom as setVisibleHeight is called. setState switches between an arrow with a hint text and a
 * progress bar. It flips the arrow with rotate animations depending on the previous and the new
 * state, and it remembers the new state so that a repeated call does nothing.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;

public final class XListViewHeader extends LinearLayout {
    private ImageView arrowView;
    private LinearLayout headerContainer;
    private TextView hintView;
    private ProgressBar progressBar;
    /**
     * Starts at 0, so an initial setState(0) changes nothing.
     */
    private int state = 0;
    private Animation rotateUp;
    private Animation rotateDown;
    private final int flipAngle = 180;

    public XListViewHeader(Context context) {
        super(context);

        // Height 0 keeps the header collapsed at first. Bottom gravity keeps its content pinned to
        // the bottom edge while the height grows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(headerContainer, layoutParams);
        setGravity(Gravity.BOTTOM);
        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Pivot type 1 is RELATIVE_TO_SELF, so the arrow spins half a turn about its centre over
        // 180 ms. fillAfter keeps the arrow at the end angle after the animation finishes.
        rotateUp = new RotateAnimation(0.0f, (float) -flipAngle, 1, 0.5f, 1, 0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation((float) (-flipAngle), 0.0f, 1, 0.5f, 1, 0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
    }

    /**
     * Reports the laid-out height, which is 0 before the first layout pass.
     */
    public final int getHeaderHeight() {
        return this.headerContainer.getHeight();
    }

    public final void setState(int state) {
        // A repeated state is ignored, so animations restart only on a real change.
        if (state != this.state) {
            // State 2 swaps the arrow for the progress bar. Every other state shows the arrow and
            // hides the progress bar.
            if (state == 2) {
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            switch (state) {
                case 0:
                    // Returning from 1 plays the rotate-down animation back to the start angle.
                    // Returning from 2 only clears the arrow's animation.
                    if (this.state == 1) {
                        this.arrowView.startAnimation(this.rotateDown);
                    }
                    if (this.state == 2) {
                        this.arrowView.clearAnimation();
                    }
                    this.hintView.setText(R.string.xlistview_header_hint_normal);
                    break;
                case 1:
                    if (this.state != 1) {
                        this.arrowView.clearAnimation();
                        this.arrowView.startAnimation(this.rotateUp);
                        this.hintView.setText(R.string.xlistview_header_hint_ready);
                        break;
                    }
                    break;
                case 2:
                    this.hintView.setText(R.string.xlistview_header_hint_loading);
                    break;
            }
            this.state = state;
        }
    }

    /**
     * Negative heights are clamped, so -15 collapses the header to 0 instead of being applied.
     */
    public final void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) this.headerContainer.getLayoutParams();
        layoutParams.height = height;
        headerContainer.setLayoutParams(layoutParams);
    }
}
