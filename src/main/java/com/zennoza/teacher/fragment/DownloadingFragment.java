/*
 * Lists the downloads in TransferDataSet whose status is not 400, one DownloadItemView per row,
 * and keeps the list current. onCreateView binds DownloadService, fills downloadList, attaches the
 * row-tap and context-menu listeners, and schedules DownloadingProgressTask on a one-second timer.
 * onContextItemSelected carries out the delete: it pauses the service if needed, removes the entry
 * and rebuilds the list. onDestroy cancels the timer and unbinds, so the binding and the timer
 * last exactly as long as the fragment.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zennoza.teacher.player.DownloadInfo;
import com.zennoza.teacher.player.DownloadItemView;
import com.zennoza.teacher.player.DownloadService;
import com.zennoza.teacher.player.TransferDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The downloads not yet finished, with their progress. A tap starts a waiting one while the
 * service is idle, or pauses and resumes the running one; the context menu deletes. Progress is
 * copied from the bound DownloadService every second.
 */
public class DownloadingFragment extends Fragment {

    /**
     * Starts null. onContextItemSelected checks it for null before asking it anything, because the
     * binding may not have completed yet.
     */
    DownloadService.DownloadBinder service;
    /**
     * Filled in place by loadData rather than replaced, because the adapter reads this same list
     * object.
     */
    List<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();
    ListView listView;
    BaseAdapter adapter;
    Handler progressHandler = new DownloadingProgressHandler(this);
    String selectedTitle;
    Activity activity;
    Context context;
    /**
     * A daemon timer, so its thread never keeps the process alive. It is cancelled in onDestroy.
     */
    private final Timer timer = new Timer(true);
    private final ServiceConnection connection = new DownloadServiceConnection(this);

    /** The downloads whose status is not finished (400). */
    final void loadData() {
        // Clearing first makes each call a full reload; without it, every call would append the
        // unfinished downloads again as duplicates.
        downloadList.clear();
        for (DownloadInfo info : TransferDataSet.getAllDownloadInfos()) {
            if (info.getStatus() != 400) {
                downloadList.add(info);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity.getApplicationContext();
        // BIND_AUTO_CREATE starts the service if it is not running. The same activity unbinds in
        // onDestroy, so binding and unbinding stay paired.
        activity.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        loadData();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return downloadList.size();
            }

            @Override
            public Object getItem(int position) {
                return downloadList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a DownloadItemView; otherwise a new one
                // is built.
                DownloadItemView row = convertView instanceof DownloadItemView ? (DownloadItemView) convertView : new DownloadItemView(context);
                row.show(downloadList.get(position));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DownloadingItemClickListener(this));
        listView.setOnCreateContextMenuListener(new DownloadingContextMenuListener(this));
        // The first tick runs at once (delay 0), then one every 1000 ms. Ticks run on the timer's
        // own thread, not on the UI thread.
        timer.schedule(new DownloadingProgressTask(this), 0, 1000);
        return listView;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only items in group 20000000 belong to this list's menu. Any other group returns false,
        // so another handler can take it.
        if (item.getGroupId() != 20000000) {
            return false;
        }
        DownloadInfo info = downloadList.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // The service is paused only when it is busy with this very title. For example, deleting A
        // while A downloads pauses it, but deleting B while A downloads leaves A running.
        if (service != null && !service.isIdle() && info.getTitle().equals(service.getCurrentTitle())) {
            service.pause();
        }
        TransferDataSet.removeDownloadInfo(info.getTitle());
        // Rebuilt from TransferDataSet after the removal by title, so the deleted row disappears
        // from the adapter.
        loadData();
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelled before unbinding, so no new progress tick is started once the service
        // connection is gone.
        timer.cancel();
        activity.unbindService(connection);
        super.onDestroy();
    }
}
