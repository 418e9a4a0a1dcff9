/*
 * Shows the score list that ScoreListActivity holds and re-sorts it whenever the fragment is
 * hidden. onActivityCreated casts the host to ScoreListActivity and takes its list for the
 * adapter. When the fragment is hidden, onHiddenChanged sorts that same list object in place and
 * refreshes the adapter.
 */
package com.zennoza.teacher.fragment;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zennoza.teacher.activity.ScoreListActivity;
import com.zennoza.teacher.adapter.ScoreListAdapter;
import com.zennoza.teacher.common.ScoreListItemInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.Collections;
import java.util.List;

public class ScoreListFragment extends ListFragment {

    private List<ScoreListItemInfo> scoreItems;

    private ScoreListAdapter adapter;

    public static ScoreListFragment newInstance() {
        Bundle args = new Bundle();
        ScoreListFragment fragment = new ScoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means this fragment can only be hosted by ScoreListActivity. Any other host
        // throws ClassCastException.
        ScoreListActivity activity = (ScoreListActivity) getActivity();

        scoreItems = activity.getScoreItems();
        adapter = new ScoreListAdapter(activity, scoreItems);
        setListAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.debug("onHiddenChanged hidden=" + hidden + " getSimpleName="
                + getClass().getSimpleName());

        // Sorting happens only when the fragment becomes hidden, not when it is shown. Because the
        // sort works in place on the list from getScoreItems, any other holder of that list sees
        // the new order too. An empty or null list skips the sort but still notifies the adapter.
        if (hidden) {
            if (adapter != null) {
                if (scoreItems != null && !scoreItems.isEmpty()) {
                    Collections.sort(scoreItems, new ScoreComparator(this));
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    }

}
