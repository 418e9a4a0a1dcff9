/*
 * ListView with a pull-down header and a pull-up footer, driven by raw touch tracking.
 * onTouchEvent resizes the header, or the footer's bottom margin, while the list sits at its top
 * or bottom. On release it either calls the XListViewListener or animates the header or footer
 * back with a Scroller, which computeScroll advances frame by frame. onScroll keeps totalItems
 * current for the bottom check and forwards events to any listener set through
 * setOnScrollListener.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zennoza.teacher.R;

import java.text.SimpleDateFormat;

public class XListView extends ListView implements
        AbsListView.OnScrollListener
{
    /**
     * Raw Y of the previous touch event; -1 means unset, so the next event seeds it and produces a
     * zero delta.
     */
    private float lastY = -1;

    private Scroller scroller;
    private OnScrollListener scrollListener;

    private XListViewHeader headerView;
    RelativeLayout headerContent;
    private TextView headerTime;
    private int scrollingTarget;// 0:header,1:footer
    /**
     * Header height that a pull must exceed to refresh; it is package-visible and no code in this
     * class assigns it.
     */
    int headerThreshold;

    private XListViewFooter footerView;
    private boolean pullLoadEnabled;
    private boolean loadingMore;
    /**
     * Item count from the last onScroll, header and footer rows included; the touch code treats
     * the list as at its bottom when the last visible position equals totalItems - 1.
     */
    private int totalItems;

    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private boolean footerAdded = false;
    private XListViewListener listener;

    /**
     * Formats the refresh time as month, day, hour and minute for the header's time label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Time of the previous refresh; the header shows it at the next refresh, and it is empty
     * before the first.
     */
    private String lastRefreshTime = "";

    public XListView(Context context)
    {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers this view as the list's own scroll listener through super, because the
        // override below only stores an outside listener for forwarding.
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout)headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView)headerView.findViewById(R.id.xlistview_header_time);
        // The header is added here, but the footer is added only when the first adapter is set.
        addHeaderView(headerView);

        footerView = new XListViewFooter(context);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new XListViewLayoutListener(this));
    }

    /**
     * Sets loadingMore before calling onLoadMore, so later footer clicks or releases don't start a
     * second load while the flag stays set.
     */
    final void startLoadMore() {
    	loadingMore = true;
        footerView.setState(2);
        if (listener != null)
        {
            listener.onLoadMore();
        }
	}
    
    /**
     * 禁用下拉刷新功能
     */
    public final void disablePullRefresh()
    {
        // Hides the header content. Pulls still stretch the header and roll it back, but with
        // pullRefreshEnabled false they set no header state and never call onRefresh.
        this.pullRefreshEnabled = false;
        if(!pullRefreshEnabled)
        {
            headerContent.setVisibility(View.INVISIBLE);
        }
        else
        {
            headerContent.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * Turns on pull-to-load: it clears loadingMore, shows the footer in state 0, and makes a
	 * footer click start a load when none is running. It is the only method here that clears
	 * loadingMore.
	 */
	public final void enablePullLoad() {
    	pullLoadEnabled = true;
    	if (!pullLoadEnabled){
    		footerView.hideContent();
            footerView.setOnClickListener(null);
    	}else{
    		loadingMore = false;
    		footerView.showContent();
            footerView.setState(0);
            footerView.setOnClickListener(new OnClickListener() {
                public void onClick(View v){
                	if (!loadingMore) {
                		startLoadMore();
                	}
                }
            });
    	}
	}

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current Y is applied to the header's visible height or to
        // the footer's bottom margin, chosen by scrollingTarget; postInvalidate schedules the next
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if(scrollingTarget == 0){
                headerView.setVisibleHeight(scroller.getCurrY());
            }else{
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    	// Stored for the last-row check in onTouchEvent before the event is forwarded.
    	totalItems = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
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

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Header branch: the list is at its top and either the header is already open or
                // the finger is moving down. The header grows by deltaY / 1.8, so a 90 px drag
                // adds 50 px.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getHeaderHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / 1.8F);
                    if(pullRefreshEnabled && !refreshing){//非刷新状态才设置状态
                        if (headerView.getHeaderHeight() > headerThreshold) {
                            headerView.setState(1);
                        } else {
                            headerView.setState(0);
                        }
                    }
                    // Keeps the list pinned to its first row while the header changes height.
                    setSelection(0);
                }else if(getLastVisiblePosition() == totalItems - 1&&(footerView.getBottomMargin() > 0 || deltaY < 0)){
                    // The bottom margin grows by the upward drag divided by 1.8; e.g. moving up 36
                    // px adds 20 to the margin.
                    int footerHeight = (int) (-deltaY / 1.8F) + footerView.getBottomMargin();
                    // This guard covers only the state choice. The margin below is set either way,
                    // so the footer stretches even with pull-load off.
                    if(pullLoadEnabled && !loadingMore)//非刷新状态才设置状态
                    if(footerHeight>50){
                        footerView.setState(1);
                    }else{
                        footerView.setState(0);
                    }
                    footerView.setBottomMargin(footerHeight);
                }
                break;
            // Every action other than DOWN and MOVE lands here, including UP, CANCEL and
            // secondary-pointer actions, since the action value isn't masked.
            default:
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && headerView.getHeaderHeight() > headerThreshold) {
                    	//进行刷新
                        refreshing = true;
                        headerView.setState(2);
                        
                        // The label shows the previous refresh time before lastRefreshTime is
                        // replaced with the current time.
                        headerTime.setText(lastRefreshTime);
                        lastRefreshTime = dateFormat.format(System.currentTimeMillis());
                        if (listener != null) {
                            listener.onRefresh();
                        }
                        // onRefresh is the whole refresh: nothing else ends it, so the header
                        // rolls back and the next pull updates its state again.
                        refreshing = false;
                    }
                    //回滚
                    int height = headerView.getHeaderHeight();
                    //是否需要回滚
                    if(height!=0 && (!refreshing || height>headerThreshold)){
                        // With refreshing cleared above, finalHeight stays 0, so the header
                        // animates from its current height to 0 over 400 ms.
                        int finalHeight = 0;
                        if(refreshing && height > headerThreshold)
                            finalHeight = headerThreshold;
                        scrollingTarget = 0;
                        scroller.startScroll(0, height, 0, finalHeight - height,400);
                        invalidate();
                    }
                }else if(getLastVisiblePosition() == totalItems - 1){
					//如果footer可用并且超过阀值行为加载更多
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50 && !loadingMore) {
                    	// Starts a load on release when the bottom margin is above 50 and no load
                    	// is running.
                    	startLoadMore();
                    }
					//回滚
                    int height = footerView.getBottomMargin();
                    // The footer margin then springs back to 0 over 400 ms from wherever the drag
                    // left it.
                    if(height > 0 ){
                        scrollingTarget = 1;
                        scroller.startScroll(0, height, 0, - height,400);
                        invalidate();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // The int cast truncates the scaled delta, so a 1 px move (about 0.55 after the 1.8
        // divisor) leaves the height unchanged.
        headerView.setVisibleHeight((int) delta + headerView.getHeaderHeight());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // footerAdded stops a replaced adapter from adding the footer a second time.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }
    
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener for forwarding instead of replacing this view as the list's scroll
        // listener.
        scrollListener = l;
    }

    /**
     * onRefresh runs on a release past headerThreshold; onLoadMore runs from startLoadMore, after
     * either a release or a footer click.
     */
    public interface XListViewListener {
        public void onRefresh();
        public void onLoadMore();
    }
}
