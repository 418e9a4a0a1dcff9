/*
 * Shows a fixed list of blank placeholder rows, whose count depends on the class type in the
 * arguments, and opens the student detail screen when any row is tapped. Views are looked up from
 * rootView in onActivityCreated, which runs after onCreateView has set it. Load-more only stops
 * the indicator and loads nothing.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.StudentManageDetailActivity;
import com.zennoza.teacher.adapter.ImageAdapter;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StudentManageFragement extends BaseFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {
    private View rootView;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageAdapter adapter;
    private List<String> items;
    /**
     * Read from "class_type"; stays 0 when there are no arguments or the key is missing.
     */
    private int classType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stu_manage, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) rootView.findViewById(R.id.stu_manage_listview);
        listView.setOnItemClickListener(this);
        items = new ArrayList<String>();
        adapter = new ImageAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
            R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnLoadListener(this);
        // No refresh listener is set; only the load listener is registered.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefreshLayout.setLoadWithoutScrollable(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            classType = bundle.getInt("class_type", 0);
        }
        // Type 0 shows four rows and every other value shows eight, all of them empty strings
        // given to ImageAdapter.
        if (classType == 0) {
            items.add("");
            items.add("");
            items.add("");
            items.add("");
        }
        else {
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            items.add("");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        // The detail screen receives no extras, so every row opens it in the same way.
        startActivity(new Intent(getActivity(), StudentManageDetailActivity.class));
    }

    @Override
    public final void onLoadMore2() {
        // Only the loading indicator is stopped; nothing is added to items.
        swipeRefreshLayout.setLoading(false);
    }
}
