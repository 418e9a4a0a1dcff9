/*
 * Lists downloaded videos in a ListView built in code, showing only TransferDataSet entries whose
 * status is 400, and reloads whenever the "demo.service.downloaded" broadcast arrives. A context
 * menu item in group 20000001 removes the entry, deletes its mp4 file from external storage and
 * reloads the list. The receiver is registered in onCreateView and unregistered in onDestroy. Row
 * clicks and context-menu creation go to listener objects created with this fragment.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.DownloadAdapter;
import com.zennoza.teacher.player.DownloadInfo;
import com.zennoza.teacher.player.TransferDataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends Fragment {

    private ListView listView;
    /**
     * Title paired with the play icon; replaced by a new list on every loadData.
     */
    private List<Pair<String, Integer>> items;
    private Activity activity;
    private DownloadReceiver receiver;
    private DownloadAdapter adapter;
    Context appContext;
    /**
     * Created when the fragment is constructed, before any view exists.
     */
    AdapterView.OnItemClickListener itemClickListener = new DownloadedItemClickListener(this);
    View.OnCreateContextMenuListener contextMenuListener = new DownloadedContextMenuListener(this);

    private void loadData() {
        List<DownloadInfo> downloadInfos = TransferDataSet.getAllDownloadInfos();
        AppLogger.debug("----DownloadedFragment--initData--uploadInfos=" + TransferDataSet.getAllUploadInfos());
        AppLogger.debug("----DownloadedFragment--initData--downloadInfos=" + downloadInfos);
        // Both the list and the adapter are rebuilt on each call, so the later
        // notifyDataSetChanged calls act on the new adapter.
        items = new ArrayList<>();
        for (DownloadInfo downloadInfo : downloadInfos) {
            AppLogger.debug("----DownloadedFragment--initData--downloadInfos.getTitle()=" + downloadInfo.getTitle());
            // Only status 400 is kept; the inline comment marks it as a finished download.
            if (downloadInfo.getStatus() == 400/*400代表下载成功*/) {
                Pair<String, Integer> pair = new Pair<String, Integer>(downloadInfo.getTitle(), R.drawable.play);
                items.add(pair);
            }
        }
        AppLogger.debug("----DownloadedFragment--initData--pairs=" + items.size());
        adapter = new DownloadAdapter(appContext, items);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items from other groups return false, so other handlers can still receive them.
        if (item.getGroupId() != 20000001)
            return false;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int position = info.position;
        // pair.first is the title, which serves both as the TransferDataSet key and as the file
        // name.
        Pair<String, Integer> pair = (Pair<String, Integer>) adapter.getItem(position);
        TransferDataSet.removeDownloadInfo(pair.first);
        // For the title "lesson1" this is CCDownload/lesson1.mp4 under external storage.
        File filePath = new File(Environment.getExternalStorageDirectory()
                + "/CCDownload", pair.first + ".mp4");
        if (filePath.exists())
            filePath.delete();
        loadData();
        adapter.notifyDataSetChanged();
        listView.invalidate();

        // Reports the item as handled only on API 15 or later while the fragment's user-visible
        // hint is true; otherwise it returns false even after deleting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && getUserVisibleHint()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the view is recreated, the earlier receiver is unregistered before a new one is
        // made, so only one is registered at a time.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        activity = getActivity();
        // The application context is used for the views and the adapter.
        appContext = activity.getApplicationContext();
        RelativeLayout relativeLayout = new RelativeLayout(activity.getApplicationContext());
        relativeLayout.setBackgroundColor(Color.WHITE);
        // 注册广播，用于在有新下载后刷新下载完成列表
        receiver = new DownloadReceiver();
        activity.registerReceiver(receiver, new IntentFilter("demo.service.downloaded"));
        // 新建一个listview，显示当前已下载的视频
        listView = new ListView(appContext);
        listView.setPadding(10, 10, 10, 10);
        listView.setDivider(getResources().getDrawable(R.drawable.line));
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.addView(listView, listParams);
        // 下载信息
        loadData();

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        return relativeLayout;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; it is skipped if no view was ever created.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * On each matching broadcast it rebuilds the list from TransferDataSet and redraws it.
     */
    private final class DownloadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            AppLogger.debug("----DownloadedFragment--onReceive intent=" + intent);
            loadData();
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }
}
