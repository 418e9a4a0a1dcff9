/*
 * A ScrollView that stretches a RelativeLayout, given through setContent, when the user pulls down
 * while the content is at the view's top, and then animates it back. dispatchTouchEvent passes
 * each event through the normal path first, then tracks the finger while no animation runs.
 * Touch-down records the original height and a PullTracker anchored at the content's bottom. Each
 * move while aligned sets the content height to that bottom plus the pull divided by 2.5. Release
 * starts a 500 ms Scroller toward the original height, and computeScroll applies it each frame.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class DampView extends ScrollView {
    RelativeLayout content;
    /**
     * False when a touch starts with the content not aligned to the view's top; the first aligned
     * move sets it back and resets downY, so the pull is measured from that point.
     */
    boolean canScroll = true;
    float downX, downY, currentX, currentY;
    int startBottom, startLeft;
    PullTracker pullTracker;
    int[] contentLocation = new int[2];
    int[] windowLocation = new int[2];
    /**
     * Lets computeScroll write the animated height into the layout params; release sets it and
     * moves clear it.
     */
    boolean collapsing;
    int originalHeight, viewWidth, viewHeight;
    /**
     * Previous finger y, compared with the current one to tell a downward pull from an upward
     * push.
     */
    private float prevY;

    private Scroller scroller;

    public DampView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor creates the scroller, and computeScroll and touch handling use it
        // unchecked. setContent must also be called before the first touch.
        scroller = new Scroller(context);
    }

    public DampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public final void setContent(RelativeLayout r) {
        content = r;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // y is the animated bottom and x the animated left, which runs to 0. For example, a
            // bottom of 900 with originalHeight 600 lays the content out with bottoms from 900
            // down to 600 over 500 ms.
            content.layout(0, 0, x + content.getWidth(), y);
            invalidate();
            // Below 200 px the layout params are left alone during the collapse, until its final step.
            if (collapsing && (y > 200 || scroller.isFinished())) {
                ViewGroup.LayoutParams p = content.getLayoutParams();
                p.height = y;
                content.setLayoutParams(p);
            }
        }
    }

    // 禁止为显示子View而自动滚动
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops the scroll view from scrolling on its own to reveal a focused or
        // requested child.
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The normal dispatch runs first so children and scrolling see every event; its result is
        // not used.
        super.dispatchTouchEvent(e);
        int action = e.getAction();
        // While the return animation runs, events go only to the ScrollView's own handling, and
        // the stretch logic waits.
        if (!scroller.isFinished()) {
            return super.onTouchEvent(e);
        } else {
            currentX = e.getX();
            currentY = e.getY();
            content.getLocationInWindow(contentLocation);
            getLocationOnScreen(windowLocation);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // The content is aligned when its y in the window equals this view's y on
                    // screen.
                    if (contentLocation[1] != windowLocation[1]) {
                        canScroll = false;
                    }
                    startLeft = content.getLeft();
                    startBottom = content.getBottom();
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    originalHeight = content.getHeight();
                    downX = currentX;
                    downY = currentY;
                    pullTracker = new PullTracker(content.getLeft(),
                            content.getBottom());
                    content.getLeft();
                    content.getBottom();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!canScroll && contentLocation[1] == windowLocation[1]) {
                        downY = currentY;
                        canScroll = true;
                    }

                    if (content.isShown() && content.getTop() >= 0) {
                        if (pullTracker != null) {
                            // 起始底部位置 + 拉动距离/阻尼系数 = 新的高度
                            int mBottom = pullTracker.computeDampedHeight(currentY - downY);
                            // 向上拉动且控件高于原始高度时，缩小控件
                            if (!collapsing && currentY < prevY && content.getHeight() > originalHeight) {
                                scrollTo(0, 0);
                                content.getLocationInWindow(contentLocation);
                                getLocationOnScreen(windowLocation);
                                ViewGroup.LayoutParams p = content.getLayoutParams();
                                p.height = mBottom;
                                content.setLayoutParams(p);
                                if (content.getHeight() == originalHeight
                                        && contentLocation[1] == windowLocation[1]) {
                                    collapsing = true;
                                }
                                if (canScroll && contentLocation[1] != windowLocation[1]) {
                                    canScroll = false;
                                }
                            }
                            // The content grows only while the finger moves down, the damped
                            // bottom is not above the start, it is at most 200 px beyond the
                            // current bottom, and the content is aligned. For example, 700 is
                            // accepted when the current bottom is 650.
                            if (mBottom >= startBottom
                                    && mBottom <= content.getBottom() + 200 && contentLocation[1] == windowLocation[1]
                                    && currentY > prevY) {
                                ViewGroup.LayoutParams p = content.getLayoutParams();
                                p.height = mBottom;
                                content.setLayoutParams(p);
                            }
                        }
                        collapsing = false;
                    }
                    prevY = currentY;
                    break;
                }

                case MotionEvent.ACTION_UP:
                    // The animation starts only when the content is aligned. It runs from the
                    // current left and bottom to left 0 and originalHeight, and invalidate
                    // triggers computeScroll.
                    if (contentLocation[1] == windowLocation[1]) {
                        collapsing = true;
                        scroller.startScroll(content.getLeft(),
                                content.getBottom(), 0 - content.getLeft(),
                                originalHeight - content.getBottom(), 500);// 自动恢复到原始的高度
                        invalidate();
                    }
                    canScroll = true;
                    break;
            }
            // Every event is reported as consumed, whatever the normal dispatch returned.
            return true;
        }
    }

    /**
     * Holds the content's bottom at touch-down and turns a finger distance into a damped height.
     */
    public final class PullTracker {
        private int startLeft, startBottom;

        public PullTracker(int startLeft, int startBottom) {
            this.startLeft = startLeft;
            this.startBottom = startBottom;
        }

        public final int computeDampedHeight(float distance) {
            // Dividing by 2.5 means a 100 px pull adds 40 px; a negative distance gives a height
            // below the start.
            return (int) ((float) startBottom + (float) distance / 2.5f);
        }
    }
}
