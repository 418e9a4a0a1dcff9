package com.zennoza.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ScoreListActivity;
import com.zennoza.teacher.adapter.UpdateScoreListAdapter;
import com.zennoza.teacher.common.ScoreListItemInfo;

import java.util.Collections;
import java.util.List;

/**
 * The editing page of ScoreListActivity: each pupil's score of the activity's items as an input.
 * Attaching it to any other activity fails at the cast in onActivityCreated.
 */
public class UpdateScoreFragment extends Fragment {
    private List<ScoreListItemInfo> scoreItems;
    private UpdateScoreListAdapter adapter;
    private RecyclerView recyclerView;

    public static UpdateScoreFragment newInstance() {
        UpdateScoreFragment fragment = new UpdateScoreFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_score, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ScoreListActivity activity = (ScoreListActivity) getActivity();
        scoreItems = activity.getScoreItems();
        adapter = new UpdateScoreListAdapter(activity, scoreItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once the scores are saved and this page is hidden, they are put best first for the list.
        if (hidden && adapter != null && scoreItems != null && !scoreItems.isEmpty()) {
            Collections.sort(scoreItems, new ScoreDescComparator(this));
            adapter.notifyDataSetChanged();
        }
    }
}
