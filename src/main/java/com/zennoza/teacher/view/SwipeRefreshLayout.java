/*
 * Hosts exactly one child view and turns vertical drags on it into pull-to-refresh from the top or
 * load-more from the bottom, painting a progress ring in a band at each edge.
 * onInterceptTouchEvent uses the touch slop and whether the child can still scroll to decide if a
 * drag belongs to this layout, and locks its direction in currentMode. onTouchEvent then shifts
 * the child by the drag, scales the matching ring, and once the drag passes totalDragDistance it
 * calls the refresh or load listener, but only while neither operation is running. mode limits
 * which directions are allowed. ensureTarget must run before a drag is handled so that target and
 * totalDragDistance are set.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

/**
 * All vertical gesture state lives in the fields below and is shared by both touch handlers, so a
 * change to one handler's rules usually needs the same change in the other.
 */
public class SwipeRefreshLayout extends ViewGroup {

    private static final String LOG_TAG = SwipeRefreshLayout.class.getSimpleName();

    /**
     * Called once per qualifying gesture, when a downward pull passes totalDragDistance, right
     * after refreshing has been set to true.
     */
    public interface OnRefreshListener {

        public void onRefresh();
    }

    /**
     * Called once per qualifying gesture, when an upward pull passes totalDragDistance, right
     * after loading has been set to true; the pull must also pass the scrollability check made at
     * ACTION_DOWN.
     */
    public interface OnLoadListener {

        public void onLoadMore2();
    }

    public interface OnScrollListener {
    }

    /**
     * Used twice: mode holds the directions the owner allows, and currentMode holds the direction
     * locked for the gesture in progress, where DISABLED means no direction is locked yet. The int
     * values are bit flags, so BOTH (0x3) is PULL_FROM_START (0x1) combined with PULL_FROM_END
     * (0x2).
     */
    public static enum Mode {

        /**
         * Disable all pull gestures.
         */
        DISABLED(0x0),

        /**
         * Only allow the user to pull from the top of the view to refresh.
         */
        PULL_FROM_START(0x1),

        /**
         * Only allow the user to pull from the bottom of the view to load more.
         */
        PULL_FROM_END(0x2),

        /**
         * Allow the user to both Pull from the start, from the end to refresh.
         */
        BOTH(0x3);

        /**
         * @return Returns the default mode.
         */
        static Mode getDefault() {
            return BOTH;
        }

        /**
         * @return true if this mode permits Pull-to-Refresh
         */
        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        /**
         * @return true if this mode permits the user to Pull-to-Refresh from
         * the start
         */
        boolean permitsPullFromStart() {
            return this == BOTH || this == PULL_FROM_START;
        }

        /**
         * @return true if this mode permits the user to Pull-to-Refresh from
         * the end
         */
        boolean permitsPullFromEnd() {
            return this == BOTH || this == PULL_FROM_END;
        }

        private int mIntValue;

        Mode(int value) {
            mIntValue = value;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * Only the enabled attribute is read, at index 0 in the constructor.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.enabled
    };

    /**
     * The single child, looked up lazily by ensureTarget; null until the first call.
     */
    View target;

    Mode mode = Mode.getDefault();
    /**
     * Reset to DISABLED on ACTION_UP, on ACTION_CANCEL, when the child returns to its padding top,
     * and when refreshing or loading is switched off.
     */
    Mode currentMode = Mode.DISABLED;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private OnScrollListener scrollListener;

    private boolean refreshing = false;
    /**
     * While true, both touch handlers return false at once; only an ACTION_DOWN in
     * onInterceptTouchEvent clears it.
     */
    boolean returningToStart;

    private int touchSlop;
    /**
     * Drag distance in pixels that triggers refresh or load; -1 means ensureTarget has not
     * computed it yet because the parent had no height.
     */
    private float totalDragDistance = -1;

    /**
     * Start of the current touch, in this view's coordinates.
     */
    private float initialDownY;
    /**
     * Baseline for yDiff in both handlers; it is not advanced on each move, so yDiff is the total
     * drag since the baseline was last moved.
     */
    private float lastMotionY;
    private boolean isBeingDragged;
    /**
     * -1 means no pointer is being tracked (before ACTION_DOWN or after ACTION_UP or
     * ACTION_CANCEL).
     */
    private int activePointerId = -1;

    RefreshProgressRing topProgressView;
    RefreshProgressRing bottomProgressView;
    float startScale = 0;

    int targetTopStart;
    /**
     * Offset the return animation starts from; stored by animateOffsetToStartPosition.
     */
    int targetOffset;
    /**
     * Child top minus the padding top; onLayout adds it back so a relayout in the middle of a drag
     * keeps the child where the drag put it.
     */
    int currentOffsetTop;
    final DecelerateInterpolator decelerateInterpolator;
    final Animation animateToStart = new RefreshOffsetAnimation(this);
    Animation scaleDownAnimation = new ScaleDownStartAnimation(this);
    Animation scaleUpAnimation = new ScaleDownEndAnimation(this);
    int animationDuration;
    final Animation.AnimationListener animateToStartListener = new DisableModeAnimationListener(this);
    final Animation.AnimationListener scaleDownListener = new ResetAnimationListener(this);
    private final Runnable refreshRunnable = new RefreshPositionRunnable(this);
    private final Runnable returnToStartRunnable = new StartRefreshRunnable(this);

    /**
     * Snapshot taken at ACTION_DOWN. An upward pull to load is accepted only if the child could
     * scroll either way at that moment or loadWithoutScrollable is set, so a child whose content
     * fits does not load by default.
     */
    private boolean canChildScrollUpAtDown;
    private boolean canChildScrollDownAtDown;
    private boolean loadWithoutScrollable = false;

    /**
     * Interpolated drag progress for the current gesture; 0 whenever no drag is in progress.
     */
    float dragPercent = 0;
    /**
     * 1 for a downward drag and -1 for an upward one; set only while the child is displaced from
     * its padding top.
     */
    int direction = 0;
    private float activeMotionY;

    /**
     * Pixel height of the band given to each ring at the top and bottom edges.
     */
    private int circleSpacing;
    private final AccelerateInterpolator accelerateInterpolator;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Smallest movement in pixels that counts as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        // A ViewGroup is marked as not drawing by default, and the framework can then skip draw();
        // the rings are painted in draw(), so the flag must be cleared.
        setWillNotDraw(false);
        topProgressView = new RefreshProgressRing(this);
        bottomProgressView = new RefreshProgressRing(this);
        final float density = getResources().getDisplayMetrics().density;
        // Converts the 4 dp spacing to pixels; at density 2.0 this gives 8.
        circleSpacing = (int) (CIRCLE_SPACING * density);

        decelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        // An AccelerateInterpolator with factor 1.5 returns t^3, so progress starts slowly: half
        // of the drag distance gives 0.125.
        accelerateInterpolator = new AccelerateInterpolator(1.5f);

        final TypedArray attr = context.obtainStyledAttributes(attrs, ATTRS);
        // Enabled defaults to true when the attribute is absent.
        setEnabled(attr.getBoolean(0, true));
        attr.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any runnable still pending from an earlier attachment so it cannot run on stale
        // drag state.
        removeCallbacks(this.returnToStartRunnable);
        removeCallbacks(this.refreshRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.refreshRunnable);
        removeCallbacks(this.returnToStartRunnable);
    }

    /**
     * onTouchEvent passes offset - target.getTop(), which turns this relative move into an
     * absolute position for the child's top.
     */
    void offsetTargetBy(int offset) {
        // The move is relative, but the resulting top relative to the padding is stored so that
        // onLayout keeps the child at this offset on relayout.
        target.offsetTopAndBottom(offset);
        currentOffsetTop = target.getTop() - getPaddingTop();
    }

    /**
     * Animates the target from the given offset back to its start position.
     */
    void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        // Read by the animation as the offset it starts from; set before the animation starts.
        targetOffset = from;
        // Reset before reuse so a finished animation can start again from its beginning.
        animateToStart.reset();
        animateToStart.setDuration(animationDuration);
        animateToStart.setAnimationListener(listener);
        animateToStart.setInterpolator(decelerateInterpolator);
        target.startAnimation(animateToStart);
    }

    /**
     * Marks the return to start as running; drags stay blocked until the next ACTION_DOWN.
     */
    void updateRefreshState() {
        returningToStart = true;
    }

    /**
     * The child is back at its start, so the next layout places it without a drag offset.
     */
    void finishSwipeAnimation() {
        currentOffsetTop = 0;
    }

    /**
     * The ring has shrunk back; the next pull starts from no progress.
     */
    void reset() {
        dragPercent = 0;
        startScale = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The first intercepted touch finds the child and, once the parent has a height, the drag
        // distance.
        ensureTarget();

        final int action = MotionEventCompat.getActionMasked(event);

        // A new finger down ends the block set while returning to start, so the checks below can
        // accept it.
        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        // A disabled layout never intercepts; touches go to the child unchanged.
        if (!isEnabled() || returningToStart) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                activeMotionY = initialDownY = event.getY();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isBeingDragged = false;
                dragPercent = 0;
                lastMotionY = initialDownY;
                // Scrollability is sampled at the down point because later moves change it as the
                // child scrolls.
                canChildScrollUpAtDown = canChildScrollUp();
                canChildScrollDownAtDown = canChildScrollDown();
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                dragPercent = 0;
                activePointerId = -1;
                // Clearing the lock lets the next gesture choose either direction.
                currentMode = Mode.DISABLED;
                return false;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex;

                // A move without a tracked pointer cannot compute yDiff, so the gesture is left to
                // the child.
                if (activePointerId == -1) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);

                if (pointerIndex < 0) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float yDiff = y - lastMotionY;

                // Once a direction is locked, movement the other way past the baseline is left to
                // the child.
                if (currentMode == Mode.PULL_FROM_START && yDiff < 0 ||
                        currentMode == Mode.PULL_FROM_END && yDiff > 0) {
                    return false;
                }

                // While the child can still scroll in the finger's direction the baseline follows
                // the finger, so the slop is measured only from where the child reaches its edge.
                // Example: in a list scrolled down, dragging down first scrolls the list; yDiff
                // grows only after the list reaches its top.
                if (canChildScrollUp() && yDiff > 0 || canChildScrollDown() && yDiff < 0) {
                    lastMotionY = y;
                }

                // Downward past the slop is a pull from the start; it is refused if the child can
                // still scroll up or an end pull is already locked. With touchSlop 24, a yDiff of
                // 30 qualifies and 20 does not.
                if (yDiff > touchSlop) {
                    if (canChildScrollUp() || currentMode == Mode.PULL_FROM_END) {
                        isBeingDragged = false;
                        return false;
                    }
                    if (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) {
                        activeMotionY = y;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    }
                } else if (-yDiff > touchSlop) {
                    if (canChildScrollDown() || currentMode == Mode.PULL_FROM_START) {
                        isBeingDragged = false;
                        return false;
                    }
                    if (canChildScrollUpAtDown || canChildScrollDownAtDown ||
                            loadWithoutScrollable) {
                        if (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) {
                            activeMotionY = y;
                            isBeingDragged = true;
                            currentMode = Mode.PULL_FROM_END;
                        }
                    } else {
                        isBeingDragged = false;
                        return false;
                    }
                }
                break;
        }

        // Returning true takes the rest of the event stream away from the child and sends it to
        // onTouchEvent.
        return isBeingDragged;
    }

    /**
     * Requests from the child are ignored and not passed to ancestors, so the child can never stop
     * this layout from intercepting.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Do nothing
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // target and totalDragDistance come from the ensureTarget call in onInterceptTouchEvent.
        final int action = MotionEventCompat.getActionMasked(event);

        if (!isEnabled() || returningToStart) {
            return false;
        }

        int pointerIndex;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reached when this layout gets the down event itself, for example when no child
                // consumed it.
                activeMotionY = initialDownY = event.getY();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isBeingDragged = false;
                dragPercent = 0;
                lastMotionY = initialDownY;
                canChildScrollUpAtDown = canChildScrollUp();
                canChildScrollDownAtDown = canChildScrollDown();
                break;

            case MotionEvent.ACTION_MOVE:
                // With activePointerId -1 the lookup gives a negative index and the move is
                // rejected below.
                pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);

                if (pointerIndex < 0) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float yDiff = y - lastMotionY;

                // Movement back against the locked direction is ignored but the stream is still
                // consumed.
                if (currentMode == Mode.PULL_FROM_START && yDiff < 0 ||
                        currentMode == Mode.PULL_FROM_END && yDiff > 0) {
                    break;
                }

                // Starts the drag here when the intercept did not, provided the movement agrees
                // with the locked direction.
                if (!isBeingDragged && (yDiff > 0 && currentMode == Mode.PULL_FROM_START) ||
                        (yDiff < 0 && currentMode == Mode.PULL_FROM_END)) {
                    isBeingDragged = true;
                }

                if (isBeingDragged) {
                    // A downward pull beyond the threshold triggers refresh. Example:
                    // totalDragDistance 360 and yDiff 400 pass; the pending return is cancelled
                    // first and the listener runs only if nothing is already refreshing or
                    // loading.
                    if (yDiff > totalDragDistance) {
                        if (currentMode == Mode.PULL_FROM_END) {
                            break;
                        }
                        if (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_START;
                            if (refreshListener != null && !loading && !refreshing) {
                                removeCallbacks(returnToStartRunnable);
                                refreshRunnable.run();
                                // refreshing is set before onRefresh, so isRefreshing() already
                                // returns true inside the callback and further moves cannot
                                // trigger it again.
                                setRefreshing(true);
                                refreshListener.onRefresh();
                            }
                        }
                    } else if (-yDiff > totalDragDistance) {
                        if (canChildScrollUpAtDown || canChildScrollDownAtDown ||
                                loadWithoutScrollable) {
                            if (currentMode == Mode.PULL_FROM_START) {
                                break;
                            }
                            if (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_END;
                                if (loadListener != null && !loading && !refreshing) {
                                    removeCallbacks(returnToStartRunnable);
                                    refreshRunnable.run();
                                    setLoading(true);
                                    loadListener.onLoadMore2();
                                }
                            }
                        } else {
                            break;
                        }
                    } else {
                        // Inside the threshold: an upward drag over a child that could not scroll
                        // at down moves nothing unless loadWithoutScrollable is set.
                        if (!canChildScrollUpAtDown && !canChildScrollDownAtDown &&
                                yDiff < 0 && !loadWithoutScrollable) {
                            break;
                        }
                        // Progress is the drag fraction through the interpolator: yDiff 180 of 360
                        // gives 0.5, which becomes 0.125.
                        float progress =
                                accelerateInterpolator.getInterpolation(Math.abs(yDiff) /
                                        totalDragDistance);
                        if (progress == 0) {
                            dragPercent = 0;
                        } else {
                            dragPercent = progress;
                            // The top ring grows unless an end pull is locked or a load is
                            // running; otherwise the bottom ring grows unless a start pull is
                            // locked or a refresh is running.
                            if ((mode == Mode.PULL_FROM_START || mode == Mode.BOTH) &&
                                    currentMode != Mode.PULL_FROM_END && !loading) {
                                topProgressView.setScale(progress);
                            } else if ((mode == Mode.PULL_FROM_END || mode == Mode.BOTH) &&
                                    currentMode != Mode.PULL_FROM_START && !refreshing) {
                                bottomProgressView.setScale(progress);
                            }
                        }
                        int offset = (int) yDiff;
                        // Only the upper bound is clamped; upward drags give negative offsets that
                        // move the child up.
                        offset = offset > totalDragDistance ? (int) totalDragDistance : offset;
                        // Subtracting the current top makes the child's top end up at offset: with
                        // top 50 and offset 80 the child moves by 30.
                        offsetTargetBy(offset - target.getTop());
                        // When the child lands back on its padding top nothing is displaced, so
                        // the pending return is cancelled and the direction lock is released.
                        if (target.getTop() == getPaddingTop()) {
                            removeCallbacks(returnToStartRunnable);
                            currentMode = Mode.DISABLED;
                        } else {
                            // Each move reposts the return with a 300 ms delay, so
                            // returnToStartRunnable runs only after the finger has been still that
                            // long while the child is displaced.
                            direction = yDiff > 0 ? 1 : -1;
                            removeCallbacks(returnToStartRunnable);
                            this.postDelayed(returnToStartRunnable, START_DRAG_DELAY);
                        }
                    }
                    activeMotionY = y;
                }
                break;

            // A new finger takes over. The baseline is shifted by the gap between the fingers so
            // yDiff carries on without a jump: old finger at 300, baseline 100, new finger at 500
            // gives baseline 300 and yDiff stays 200.
            case MotionEventCompat.ACTION_POINTER_DOWN:
                pointerIndex = MotionEventCompat.getActionIndex(event);
                final int oldPointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float newPointerY = MotionEventCompat.getY(event, pointerIndex);
                if (oldPointerIndex >= 0) {
                    lastMotionY += newPointerY - MotionEventCompat.getY(event, oldPointerIndex);
                }
                activeMotionY = newPointerY;
                activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                dragPercent = 0;
                activePointerId = -1;
                currentMode = Mode.DISABLED;
                return false;
        }
        // Consuming every other action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * When the tracked finger lifts, tracking moves to pointer index 0, or to 1 if index 0 lifted,
     * and the baseline is shifted by the gap between the two fingers so yDiff stays continuous.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY += MotionEventCompat.getY(event, newPointerIndex) -
                    MotionEventCompat.getY(event, pointerIndex);
            activeMotionY = MotionEventCompat.getY(event, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }

    /**
     * Finds the child on the first call and throws if there is more than one child outside edit
     * mode. The drag distance is retried on each call until the parent has a nonzero height, then
     * kept.
     */
    void ensureTarget() {
        // Don't bother getting the parent height if the parent hasn't been laid
        // out yet.
        if (target == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException(
                        "SwipeRefreshLayout can host only one direct child");
            }
            target = getChildAt(0);
            targetTopStart = target.getTop() + getPaddingTop();
        }

        if (totalDragDistance == -1) {
            if (getParent() != null && ((View) getParent()).getHeight() > 0) {
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The threshold is the smaller of 60% of the parent's height and 120 dp: with a
                // 1000 px parent at density 3 this is min(600, 360) = 360 px.
                totalDragDistance = (int) Math.min(
                        ((View) getParent()).getHeight() * MAX_SWIPE_DISTANCE_FACTOR,
                        REFRESH_SCROLL_DISTANCE /* dp */ * metrics.density);
            }
        }
    }

    /**
     * @return Whether it is possible for the child view of this layout to scroll
     *          up.
     */
    private boolean canChildScrollUp() {
        // Before Ice Cream Sandwich a list counts as scrollable up unless it shows its first item
        // with that item's top at the padding; other views check scrollY.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0 &&
                        (absListView.getFirstVisiblePosition() > 0 ||
                                absListView.getChildAt(0)
                                        .getTop() < absListView.getPaddingTop());
            } else {
                return target.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(target, -1);
        }
    }

    /**
     * @return Whether it is possible for the child view of this layout to scroll
     *          down.
     */
    private boolean canChildScrollDown() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                final int count = absListView.getChildCount();
                final View lastChild = absListView.getChildAt(count - 1);
                return lastChild != null && (absListView.getLastVisiblePosition() <
                        absListView.getCount() - 1 ||
                        lastChild.getBottom() > absListView.getHeight() -
                                absListView.getPaddingBottom());
            } else {
                return target.getHeight() - target.getScrollY() > 0;
            }
        } else {
            // From Ice Cream Sandwich on, the view answers itself: 1 asks about scrolling down and
            // -1 about scrolling up.
            return ViewCompat.canScrollVertically(target, 1);
        }
    }

    /**
     * The four arguments are color resource ids resolved through getColor and applied to both
     * rings in the same order. A child must already be added, since ensureTarget reads its top.
     */
    public final void setColorSchemeColors(int colorScheme1, int colorScheme2, int colorScheme3,
            int colorScheme4) {
        final Resources res = getResources();

        int color1 = res.getColor(colorScheme1);
        int color2 = res.getColor(colorScheme2);
        int color3 = res.getColor(colorScheme3);
        int color4 = res.getColor(colorScheme4);

        ensureTarget();
        topProgressView.setColors(color1, color2, color3, color4);

        final Resources res2 = getResources();

        int color21 = res2.getColor(colorScheme1);
        int color22 = res2.getColor(colorScheme2);
        int color23 = res2.getColor(colorScheme3);
        int color24 = res2.getColor(colorScheme4);
        RefreshProgressRing progressRing = bottomProgressView;

        ensureTarget();
        progressRing.setColors(color21, color22, color23, color24);

    }

    /**
     * Applies to the next threshold checks; a gesture already locked keeps its currentMode.
     */
    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public final void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Notify the widget that refresh state has changed. Do not call this when
     * refresh is triggered by a swipe gesture.
     *
     * @param refreshing Whether or not the view should show refresh progress.
     */
    public final void setRefreshing(boolean refreshing) {
        // Acts only on a change. true starts the top ring; false stops it and releases the
        // direction lock so the next gesture may go either way.
        if (this.refreshing != refreshing) {
            ensureTarget();
            dragPercent = 0;
            this.refreshing = refreshing;
            if (this.refreshing) {
                topProgressView.start();
            } else {
                currentMode = Mode.DISABLED;
                topProgressView.stop();
            }
        }
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Mirrors setRefreshing for the bottom ring and the loading flag, which blocks
     * gesture-triggered refresh while true.
     */
    public final void setLoading(boolean refreshing) {
        if (this.loading != refreshing) {
            ensureTarget();
            dragPercent = 0;
            this.loading = refreshing;
            if (this.loading) {
                bottomProgressView.start();
            } else {
                currentMode = Mode.DISABLED;
                bottomProgressView.stop();
            }
        }
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * When true, an upward pull can load even if the child could scroll neither way at
     * ACTION_DOWN.
     */
    public final void setLoadWithoutScrollable(boolean loadWithoutScrollable) {
        this.loadWithoutScrollable = loadWithoutScrollable;
    }

    /**
     * An animation listener whose callbacks all do nothing.
     */
    class BlankAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // Do nothing
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Do nothing
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Do nothing
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The rings are painted after super.draw so they appear above the child.
        super.draw(canvas);
        topProgressView.draw(canvas);
        bottomProgressView.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Set before the empty check so the top ring has bounds even when there is no child.
        topProgressView.setBounds(0, width, circleSpacing);
        if (getChildCount() == 0) {
            return;
        }
        final View child = getChildAt(0);
        final int childLeft = getPaddingLeft();
        // Adding currentOffsetTop keeps a dragged child at its drag position across relayouts.
        final int childTop = currentOffsetTop + getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        // Any exception from the child's layout is printed and swallowed, so the bottom ring still
        // receives its bounds.
        try {
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        bottomProgressView.setBounds(height - circleSpacing, width, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view measures itself first; the child is then forced to exactly that size minus
        // padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
        }
        if (getChildCount() > 0) {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() -
                            getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() -
                            getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }
    }

    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    /**
     * Max distance in dp to swipe.
     */
    private static final int REFRESH_SCROLL_DISTANCE = 120;
    private static final int CIRCLE_SPACING = 4;
    /**
     * Share of the parent's height used as the upper limit for totalDragDistance.
     */
    private static final float MAX_SWIPE_DISTANCE_FACTOR = .6f;
    /**
     * Whether a load-more operation is in process.
     */
    private boolean loading = false;

    /**
     * Delay in ms before the return-to-start runnable is run.
     */
    private static final long START_DRAG_DELAY = 300;
}
