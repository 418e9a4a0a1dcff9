/*
 * A RelativeLayout whose onTouch listener lets horizontal drags pull a left child and a right
 * child in from the edges by rewriting their margins. onLayout must run first: it picks the left,
 * sliding and right children by index, records their start margins and widens the sliding child to
 * the screen width. On release, SlideMarginTask steps the left child's margin to a final position
 * on a background thread. The right child instead snaps back to its start margin and moves with a
 * translationX animation. The fields dragging, dragState, leftOpen and rightOpen carry the gesture
 * between events.
 */
package com.zennoza.teacher.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennoza.teacher.utils.CommonUtils;

// 横向滑动类
public class HorizontalSlideView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Drag phases held in dragState: opening or closing the left child or the right child.
     * ACTION_DOWN resets the phase to STATE_NONE, and a new phase is chosen only after a move
     * passes touchSlop.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LEFT_OPEN = 1;
    private static final int STATE_RIGHT_OPEN = 2;
    private static final int STATE_LEFT_CLOSE = 3;
    private static final int STATE_RIGHT_CLOSE = 4;

    private View leftView;
    private View slideView;
    private View rightView;

    private RelativeLayout.LayoutParams slideParams;  // 滑动View布局参数
    private MarginLayoutParams leftParams;  // 左侧View布局参数
    private MarginLayoutParams rightParams;  // 右侧View布局参数

    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private float upX;

    /**
     * Only the two-argument constructor fills these two fields; with the other constructors both
     * stay 0.
     */
    private int screenWidth;
    private int touchSlop;

    /**
     * Child positions read in onLayout for the left, sliding and right children. The defaults need
     * at least five children.
     */
    private int leftIndex = 3;
    private int slideIndex = 1;
    private int rightIndex = 4;

    /**
     * Margins captured at layout. leftMarginStart is the base for a left-open drag, and
     * rightMarginStart is the value the right child returns to on release.
     */
    private int leftMarginStart = 0;
    private int rightMarginStart = 0;

    private boolean leftEnabled = true;
    private boolean rightEnabled = true;
    /**
     * leftOpen changes when SlideMarginTask finishes, and rightOpen changes in openRight and
     * closeRight. Each flag is also cleared when a drag arrives while its side is disabled.
     */
    private boolean leftOpen;
    private boolean rightOpen;

    /**
     * dragging is set when a drag starts and is cleared by SlideMarginTask or when a right-side
     * drag is released.
     */
    private int dragState;
    private boolean dragging;

    private View pressedView;
    private VelocityTracker velocityTracker;

    public HorizontalSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalSlideView(Context context) {
        super(context);
    }

    public HorizontalSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get screen width
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenWidth = display.getWidth();

        // touchSlop is the framework's distance a finger must move before a move counts as a drag
        // rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * onLayout reads the indices only when the layout changes, so these values take effect on the
     * next changed layout.
     */
    public final void resetIndices() {
        leftIndex = 3;
        rightIndex = 4;
        slideIndex = 1;
    }

    /**
     * Afterwards a rightward drag no longer starts opening the left child, and a left phase
     * already under way sets leftOpen to false instead of moving the child.
     */
    public final void disableLeftSlide() {
        leftEnabled = false;
    }

    private void clearPressedState() {
        if (pressedView != null) {
            pressedView.setPressed(false);
            pressedView.setFocusable(false);
            pressedView.setFocusableInTouchMode(false);
        }
    }

    private void clampLeftMargin() {
        // Keeps the left margin within -width to 0: -width places the child a full width past the
        // left edge, and 0 shows it fully.
        if (leftParams.leftMargin > 0) {
            leftParams.leftMargin = 0;
        } else if (leftParams.leftMargin < -leftParams.width) {
            leftParams.leftMargin = -leftParams.width;
        }
    }

    private void clampRightMargin() {
        // Applies the same -width to 0 range to the right margin, measured from the right edge.
        if (rightParams.rightMargin > 0) {
            rightParams.rightMargin = 0;
        } else if (rightParams.rightMargin < -rightParams.width) {
            rightParams.rightMargin = -rightParams.width;
        }
    }

    private int getAbsXVelocity() {
        // A unit of 1000 gives pixels per second, which is the scale of the 200 threshold used in
        // onTouch.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    // 按步长逐步移动左侧View的边距，直到完全打开或完全关闭
    final class SlideMarginTask extends AsyncTask {
        /**
         * Records the direction for onPostExecute: a non-negative step means the left child ends
         * open.
         */
        private boolean opening;

        protected final Object doInBackground(Object[] oParams) {
            Integer[] params = (Integer[]) oParams;

            // 设置开始位置
            int margin = leftParams.leftMargin;

            while (true) {
                // Each pass moves the margin by the step, publishes it and sleeps 15 ms. Opening
                // from -300 with width 300 publishes -270 through 0 in ten steps; the next pass
                // overshoots, is clamped to 0 and ends the loop.
                margin += params[0];
                if (margin < -leftParams.width) {
                    margin = -leftParams.width;
                    break;
                } else if (margin > 0) {
                    margin = 0;
                    break;
                }

                publishProgress(new Integer[]{margin});

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            opening = params[0] >= 0;

            return margin;
        }

        protected final void onPostExecute(Object oResult) {
            Integer result = (Integer) oResult;

            // Runs on the main thread after the loop. It applies the clamped final margin and then
            // clears dragging, so a new drag can begin only after the slide has finished.
            leftParams.leftMargin = result;
            leftView.setLayoutParams(leftParams);

            leftOpen = opening;
            dragging = false;
        }

        @Override
        protected final void onProgressUpdate(Object[] oValues) {
            Integer[] values = (Integer[]) oValues;

            leftParams.leftMargin = values[0];
            leftView.setLayoutParams(leftParams);

            clearPressedState();
        }
    }

    private void animateLeftOpen() {
        // A step of 30 moves the margin toward 0, which is open; the -30 in animateLeftClose moves
        // it toward -width, which is closed.
        new SlideMarginTask().execute(new Integer[]{30});
    }

    private void animateLeftClose() {
        new SlideMarginTask().execute(new Integer[]{-30});
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // onTouch depends on the views and params cached here, so a layout with changed bounds
            // must have happened before the first touch.
            leftView = getChildAt(leftIndex);

            leftParams = (MarginLayoutParams) leftView.getLayoutParams();
            leftMarginStart = leftParams.leftMargin;

            rightView = getChildAt(rightIndex);

            rightParams = (MarginLayoutParams) rightView.getLayoutParams();
            rightMarginStart = rightParams.rightMargin;

            slideView = getChildAt(slideIndex);
            slideParams = (RelativeLayout.LayoutParams) slideView.getLayoutParams();
            // Forcing the sliding child to the screen width keeps its size fixed while its
            // alignment flips between parent left and parent right.
            slideParams.width = screenWidth;
            slideView.setLayoutParams(slideParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result comes unchanged from RelativeLayout; the coordinate reads below do not affect
        // it.
        boolean intercept = super.onInterceptTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getRawX();
                event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getRawX();
                event.getRawY();
                break;
        }

        return intercept;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The tracker lasts one gesture: it is obtained on the first event and recycled on
        // ACTION_UP.
        if (velocityTracker == null) {
        /* 使用obtain()获取VelocityTracker实例 */
            velocityTracker = VelocityTracker.obtain();
        }
    /* 将当前手势加入VelocityTracker类实例 */
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();

                dragState = STATE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                int distance = (int) (upX - downX);

                if (dragging) {
                    switch (dragState) {
                        // 超过左侧宽度一半或水平速度大于200时打开左侧，否则回滚
                        case STATE_LEFT_OPEN:
                            if (leftEnabled) {
                                // Opens when the finger moved right more than half the left
                                // child's width, or the release was faster than 200 px/s. For
                                // example, a 300-wide child opens after 151 pixels.
                                if (upX - downX > leftParams.width / 2 || getAbsXVelocity() > 200) {
                                    animateLeftOpen();
                                } else {
                                    animateLeftClose();
                                }
                            } else {
                                leftOpen = false;
                            }
                            break;
                        // 超过右侧宽度一半或水平速度大于200时打开右侧，否则回滚
                        case STATE_RIGHT_OPEN:
                            if (rightEnabled) {
                                // The margin dragged during the move phase is undone first. In
                                // this phase rightOpen is still false, so closeRight does nothing
                                // and the child simply snaps back, while openRight runs the
                                // translation.
                                rightParams.rightMargin = rightMarginStart;
                                rightView.setLayoutParams(rightParams);
                                dragging = false;
                                if (downX - upX > rightParams.width / 2 || getAbsXVelocity() > 200) {
                                    openRight();
                                } else {
                                    closeRight();
                                }
                            } else {
                                rightOpen = false;
                            }
                            break;
                        // 超过左侧宽度一半或水平速度大于200时关闭左侧，否则恢复打开
                        case STATE_LEFT_CLOSE:
                            if (leftEnabled) {
                                if (downX - upX > leftParams.width / 2 || getAbsXVelocity() > 200) {
                                    animateLeftClose();
                                } else {
                                    animateLeftOpen();
                                }
                            } else {
                                leftOpen = false;
                            }
                            break;
                        // 超过右侧宽度一半或水平速度大于200时关闭右侧，否则恢复打开
                        case STATE_RIGHT_CLOSE:
                            if (rightEnabled) {
                                // Here rightOpen is true, so openRight does nothing and the
                                // restored margin leaves the child open, while closeRight animates
                                // it back.
                                rightParams.rightMargin = rightMarginStart;
                                rightView.setLayoutParams(rightParams);
                                dragging = false;
                                if (upX - downX > rightParams.width / 2 || getAbsXVelocity() > 200) {
                                    closeRight();
                                } else {
                                    openRight();
                                }
                            } else {
                                rightOpen = false;
                            }
                            break;
                    }
                } else {
                    // With a side open, a release that started no drag and lies within touchSlop
                    // of the press returns false. Only the size of distance counts here.
                    if ((Math.abs(distance) < touchSlop && leftOpen) || (Math.abs(distance) < touchSlop && rightOpen)) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                        return false;
                    }
                }

                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();

                // distance is measured from the press rather than the previous move, so each move
                // sets the margin absolutely.
                distance = (int) (moveX - downX);
                int verticalDistance = (int) (moveY - downY);

                if (leftOpen) {
                    //                  打开掉菜单-->关闭菜单时
                    if (!dragging && Math.abs(distance) >= touchSlop && distance < 0) {
                        dragging = true;
                        dragState = STATE_LEFT_CLOSE;
                    }
                } else if (rightOpen) {
                    //                  右侧菜单已打开-->关闭菜单时
                    if (!dragging && Math.abs(distance) >= touchSlop && distance > 0) {
                        dragging = true;
                        dragState = STATE_RIGHT_CLOSE;
                    }
                } else if (leftEnabled && !dragging && Math.abs(distance) >= touchSlop
                        && distance > 0 && Math.abs(verticalDistance) < touchSlop) {
                    //                          开始打开左侧菜单
                    dragging = true;
                    dragState = STATE_LEFT_OPEN;

                    //  ADD_RULE_ALIGN_PARENT_RIGHT 值为11
                    slideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    slideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // 设置滑动View的布局参数
                    slideView.setLayoutParams(slideParams);

                    leftView.setVisibility(View.VISIBLE);
                } else if (rightEnabled && !dragging && Math.abs(distance) >= touchSlop
                        && distance < 0 && Math.abs(verticalDistance) < touchSlop) {
                    dragging = true;
                    dragState = STATE_RIGHT_OPEN;

                    //  ADD_RULE_ALIGN_PARENT_LEFT 值为9
                    slideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    slideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // 设置滑动View的布局参数
                    slideView.setLayoutParams(slideParams);

                    leftView.setVisibility(View.GONE);
                }

                switch (dragState) {
                    case STATE_LEFT_OPEN:
                        if (leftEnabled) {
                            // 向右移动
                            leftParams.leftMargin = distance + leftMarginStart;
                            clampLeftMargin();
                            leftView.setLayoutParams(leftParams);
                        } else {
                            leftOpen = false;
                        }
                        break;
                    case STATE_RIGHT_OPEN:
                        if (rightEnabled) {
                            // 向左移动
                            rightParams.rightMargin = rightMarginStart - distance;
                            clampRightMargin();
                            rightView.setLayoutParams(rightParams);
                        } else {
                            rightOpen = false;
                        }
                        break;
                    case STATE_LEFT_CLOSE:
                        if (leftEnabled) {
                            // 向左滑动
                            leftParams.leftMargin = distance;
                            clampLeftMargin();
                            leftView.setLayoutParams(leftParams);
                        } else {
                            leftOpen = false;
                        }
                        break;
                    case STATE_RIGHT_CLOSE:
                        if (rightEnabled) {
                            // 向右滑动
                            rightParams.rightMargin = -distance;
                            clampRightMargin();
                            rightView.setLayoutParams(rightParams);
                        } else {
                            rightOpen = false;
                        }
                        break;
                }
                break;
        }

        // Every remaining path returns true, so the touched view keeps receiving the gesture.
        // While dragging, its pressed state is cleared first.
        if (view.isEnabled()) {
            if (dragging) {
                clearPressedState();
                return true;
            } else if (leftOpen || rightOpen) {
                return true;
            }
        }

        return true;
    }

    public final void openRight() {
        // The rightOpen guard stops repeated calls from restarting the animation. Because
        // translationX is used, the margins are untouched and still hold rightMarginStart.
        if (!rightOpen) {
            rightOpen = true;
            ObjectAnimator.ofPropertyValuesHolder(rightView, PropertyValuesHolder.ofFloat("translationX", 0, CommonUtils.scaleValue(-220))).setDuration(300).start();
        }
    }

    public final void closeRight() {
        // Animates translationX back to 0 over 300 ms, but only when the right side is marked
        // open.
        if (rightOpen) {
            rightOpen = false;
            ObjectAnimator.ofPropertyValuesHolder(rightView, PropertyValuesHolder.ofFloat("translationX", CommonUtils.scaleValue(-220), 0)).setDuration(300).start();
        }
    }

    /**
     * Reports only the flag set by openRight and closeRight, not a drag in progress.
     */
    public final boolean isRightOpen() {
        return rightOpen;
    }
}
