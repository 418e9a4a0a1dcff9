package com.zennoza.teacher.player.upload;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.upload.Uploader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.player.MediaUtils;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.List;
import java.util.Timer;

/**
 * The uploads not yet finished, with their progress. A tap starts a waiting upload while the
 * service is idle, or pauses and resumes the running one; a long tap offers to delete. The list is
 * rebuilt on every "video.upload" broadcast, and the running row's progress is refreshed every
 * second from the bound UploadService.
 */
public class UploadFragment extends Fragment {

    UploadService.UploadBinder uploadBinder;
    String playingPath;
    UploadViewAdapter adapter;
    ListView listView;
    List<UploadTask> videoList;
    Context context;
    Activity activity;
    Handler handler = new UploadHandler(this);
    private final Timer refreshTimer = new Timer(true);
    private final ServiceConnection connection = new UploadServiceConnection(this);
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            refreshList();
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    };

    /** The confirm listener gets the upload id, the cancel listener only the fragment. */
    static void showDeleteDialog(UploadFragment fragment, String uploadId) {
        new CustomAlertDialog.Builder(fragment.activity).setTitle("提示").setMessage("是否删除")
                .setPositiveButton("删除", new UploadDeleteConfirmListener(fragment, uploadId))
                .setNegativeButton(R.string.buttonCancle, new UploadDeleteCancelListener(fragment)).create().show();
    }

    /** Starts the service on this task; it becomes the running row. */
    final void startPlayback(UploadTask task) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("uploadId", task.getUploadId());
        activity.startService(intent);
        playingPath = task.getUploadId();
    }

    /** The uploads whose status is not finished (400), in a new adapter. */
    final void refreshList() {
        videoList = TransferDataSet.getAllUploadInfos();
        for (int i = videoList.size() - 1; i >= 0; i--) {
            if (videoList.get(i).getStatus() == Uploader.FINISH) {
                videoList.remove(i);
            }
        }
        adapter = new UploadViewAdapter(context, videoList);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity.getApplicationContext();
        activity.registerReceiver(receiver, new IntentFilter("video.upload"));
        activity.bindService(new Intent(context, UploadService.class), connection, Context.BIND_AUTO_CREATE);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        listView.setDividerHeight(MediaUtils.dpToPx(context, 1));
        View empty = LayoutInflater.from(activity).inflate(R.layout.include_empty_view, null);
        listView.setEmptyView(empty);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(-1, -1);
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(listView, new RelativeLayout.LayoutParams(-1, -1));
        layout.addView(empty, emptyParams);
        listView.setOnItemClickListener(new UploadItemClickListener(this));
        listView.setOnItemLongClickListener(new UploadItemLongClickListener(this));
        refreshList();
        refreshTimer.schedule(new UploadTimerTask(this), 0, 1000);
        return layout;
    }

    @Override
    public void onDestroy() {
        refreshTimer.cancel();
        activity.unregisterReceiver(receiver);
        activity.unbindService(connection);
        super.onDestroy();
    }
}
