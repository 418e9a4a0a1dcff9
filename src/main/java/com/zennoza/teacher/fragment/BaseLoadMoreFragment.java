/*
 * Template for list screens that pair the custom SwipeRefreshLayout with a vertical RecyclerView.
 * onCreateView inflates the shared layout, onCreate captures the activity, and onActivityCreated
 * wires the swipe listeners and layout manager, then calls the setupList hook. Subclasses fill in
 * setupList, onLoadMore2 and onRefresh, keeping pageIndex and loading as paging state.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class BaseLoadMoreFragment extends BaseFragment
        implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    protected View rootView;
    protected Activity activity;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    /**
     * Page to request next, starting at 1.
     */
    protected int pageIndex = 1;
    protected boolean loading = false;

    /**
     * Only resets pageIndex; subclasses that override it should call super or reset it themselves.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
    }

    @Override
    public void onLoadMore2() {
    }

    protected void setupList() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        refreshLayout.setLoadWithoutScrollable(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        // Relies on activity being set in onCreate, which runs before this method.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Runs after the views exist, so subclasses can attach their adapter here.
        setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with the container and attachToRoot false applies the container's layout
        // params without adding the view twice.
        rootView = inflater.inflate(R.layout.fragment_base_load_more, container, false);

        return rootView;
    }
}
