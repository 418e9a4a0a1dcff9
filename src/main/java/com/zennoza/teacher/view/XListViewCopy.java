/*
 * ListView with a pull-down header and a pull-up footer that reports drag distance instead of
 * refresh or load callbacks. Each MOVE resizes the header or the footer margin as the list's top
 * or bottom allows, then passes the finger's offset from its last DOWN point to a DragListener. A
 * release past headerThreshold only switches the header to state 2 and updates its time label. A
 * Scroller, advanced in computeScroll, animates the header height or footer margin back to 0.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import java.text.SimpleDateFormat;

public class XListViewCopy extends ListView implements AbsListView.OnScrollListener {

	private float lastY = -1;
	/**
	 * Raw Y of the last DOWN. Unlike lastY it is not reset on release, so a MOVE without a fresh
	 * DOWN measures from the previous gesture's start.
	 */
	private float downY = -1;

	private Scroller scroller;
	private OnScrollListener scrollListener;

	private XListViewHeader headerView;
	RelativeLayout headerContent;
	private TextView headerTime;
	private int scrollingTarget;// 0:header,1:footer
	int headerThreshold;

	private XListViewFooter footerView;
	private boolean pullLoadEnabled;
	private boolean loadingMore;
	private int totalItems;

	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private boolean footerAdded = false;
	/**
	 * Optional; when set, it receives the total offset from downY on every MOVE.
	 */
	private DragListener dragListener;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	private String lastRefreshTime = "";

	public XListViewCopy(Context context) {
		super(context);
		init(context);
	}

	public XListViewCopy(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListViewCopy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		footerView = new XListViewFooter(context);
		headerView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new XListViewCopyLayoutListener(this));
	}

	public final void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	public void computeScroll() {
		// Applies the Scroller's current Y to the header height or the footer margin, chosen by
		// scrollingTarget, and redraws until the animation finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollingTarget == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItems feeds the last-row check in onTouchEvent.
		totalItems = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		if (downY == -1) {
			downY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			AppLogger.debug("--xlistview----mLastY=" + lastY + " getY="
					+ ev.getY() + " deltaY=" + deltaY);
			if (getFirstVisiblePosition() == 0
					&& (headerView.getHeaderHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / 1.8F);
				if (pullRefreshEnabled && !refreshing) {// 非刷新状态才设置状态
					if (headerView.getHeaderHeight() > headerThreshold) {
						headerView.setState(1);
					} else {
						headerView.setState(0);
					}
				}
				setSelection(0);
			} else if (getLastVisiblePosition() == totalItems - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				int footerHeight = (int) (-deltaY / 1.8F)
						+ footerView.getBottomMargin();
				// This guard covers only the state choice; the margin below is set even with
				// pull-load off or a load running.
				if (pullLoadEnabled && !loadingMore)// 非刷新状态才设置状态
					if (footerHeight > 50) {
						footerView.setState(1);
					} else {
						footerView.setState(0);
					}
				footerView.setBottomMargin(footerHeight);
			}
			// Reported on every MOVE, whichever branch ran: DOWN at 300 and MOVE at 420 report
			// 120, and moving up gives negative values.
			if (dragListener != null) {
				dragListener.onDrag(ev.getRawY() - downY);
			}
			break;
		// UP, CANCEL and secondary-pointer actions, whose action values are not masked, all arrive
		// here.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& headerView.getHeaderHeight() > headerThreshold) {
					// 进行刷新
					refreshing = true;
					headerView.setState(2);
					// Shows the previous refresh time, then records the current time for the next
					// refresh.
					headerTime.setText(lastRefreshTime);
					lastRefreshTime = dateFormat.format(System
							.currentTimeMillis());
					// Nothing else ends the refresh, so the header rolls back and the next pull
					// updates its state again.
					refreshing = false;
				}
				// 回滚
				int height = headerView.getHeaderHeight();
				// 是否需要回滚
				if (height != 0 && (!refreshing || height > headerThreshold)) {
					// refreshing is false by this point, so the header animates from its height to
					// 0 over 400 ms.
					int finalHeight = 0;
					if (refreshing
							&& height > headerThreshold)
						finalHeight = headerThreshold;
					scrollingTarget = 0;
					scroller.startScroll(0, height, 0, finalHeight - height,
							400);
					invalidate();
				}
			} else if (getLastVisiblePosition() == totalItems - 1) {
				// 如果footer可用并且超过阀值行为加载更多
				if (pullLoadEnabled && footerView.getBottomMargin() > 50
						&& !loadingMore) {
					loadingMore = true;
					footerView.setState(2);
				}
				// 回滚
				int height = footerView.getBottomMargin();
				// The footer margin springs back to 0 over 400 ms from wherever the drag left it.
				if (height > 0) {
					scrollingTarget = 1;
					scroller.startScroll(0, height, 0, -height, 400);
					invalidate();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		// The int cast truncates the scaled delta, so moves under 1.8 px leave the header height
		// unchanged.
		headerView.setVisibleHeight((int) delta + headerView.getHeaderHeight());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Adds the footer only once, however often the adapter is replaced.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Keeps the outside listener for forwarding, since init registered this view through
		// super.
		scrollListener = l;
	}

	/**
	 * Receives the vertical offset from the gesture's DOWN point on each MOVE, positive when
	 * dragging down.
	 */
	public interface DragListener {
		public void onDrag(float y);
	}
}
