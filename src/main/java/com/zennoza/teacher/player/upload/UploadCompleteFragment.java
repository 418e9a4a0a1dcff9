/*
 * Shows the uploads that have finished as a list and keeps it current. refreshList reads every
 * upload from TransferDataSet, drops unfinished ones and installs a fresh adapter; it runs when
 * the view is built, when a "video.upload" broadcast arrives and after an entry is deleted. A
 * picked video returned to onActivityResult is resolved to a file path and handed to
 * InputInfoActivity. Item clicks, long clicks, deletion dialogs and the pick button are delegated
 * to separate listener classes that reach back into this fragment's fields.
 */
package com.zennoza.teacher.player.upload;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.MediaUtils;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UploadCompleteFragment extends Fragment
{
    /**
     * Registered against the host activity in onCreateView and unregistered in onDestroy or before
     * a new one is registered.
     */
    private UploadStatusReceiver receiver;
    /**
     * Compared in onContextItemSelected with the upload id being removed, to decide whether the
     * running upload must be cancelled.
     */
    String playingPath;
    UploadService.UploadBinder uploadBinder;
    List<UploadTask> videoList;
    UploadViewAdapter adapter;
    ListView listView;
    Context context;
    Activity activity;
    private Timer refreshTimer = new Timer();

    private AdapterView.OnItemLongClickListener itemLongClickListener = new CompleteItemLongClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new UploadCompleteItemClickListener(this);

    View.OnClickListener clickListener = new UploadCompletePickVideoListener(this);

    Handler handler = new UploadCompleteHandler(this);

    TimerTask refreshTask = new UploadCompleteTimerTask(this);

    /**
     * Queries uri for the _data column and returns its string from the first row, or null when the
     * cursor is null, empty or the query throws; the cursor is closed in every case.
     */
    private static String getRealPath(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        try
        {
            String[] projection = { "_data" };
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    int i = cursor.getColumnIndexOrThrow(projection[0]);
                    return cursor.getString(i);
                }
            }
            return null;
        }
        catch (Exception e)
        {
            AppLogger.error("--UploadCompleteFragment--getRealPath error -----exception: " + e);
            return null;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Asks before deleting the given upload entry; both buttons get listeners bound to this
     * fragment, and the delete listener is also bound to uploadId.
     */
    static void showDeleteDialog(UploadCompleteFragment fragment, String uploadId)
    {
        new CustomAlertDialog.Builder(fragment.activity).setTitle("提示").setMessage("是否删除")
            .setPositiveButton("删除", new UploadCompleteDeleteListener(fragment, uploadId))
            .setNegativeButton(R.string.buttonCancle, new UploadCompleteCancelListener(fragment)).create().show();
    }

    /**
     * Starts MediaPlayActivity in local-play mode for a non-empty path; a null or empty path only
     * shows a toast and starts nothing.
     */
    static void playVideo(UploadCompleteFragment fragment, String videoPath)
    {
        Intent intent = new Intent(fragment.getActivity(), MediaPlayActivity.class);
        if (!TextUtils.isEmpty(videoPath))
        {
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("isLocalPlay", true);
            fragment.startActivity(intent);
        }
        else
        {
            Toast.makeText(fragment.getActivity(), "未推荐视频资源", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String filePath = null;
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks and other request codes are ignored.
        if ((-1 == resultCode) && (100 == requestCode))
        {
            Intent intent = new Intent(this.context, InputInfoActivity.class);
            Uri uri = data.getData();
            String uriString = uri.toString();
            // resolve the picked video to a file path
            if (uriString.startsWith("content://media"))
                filePath = getRealPath(this.context, uri, null, null);
            else if (uriString.startsWith("file"))
                filePath = uri.getPath();
            else if (uriString.startsWith("content://com"))
            {
                // The document id is split at the colon and the part after it is looked up as a
                // row _id among external video media; an id without a colon leaves filePath null.
                String[] documentIdParts = DocumentsContract.getDocumentId(uri).split(":");
                if (documentIdParts.length > 1)
                {
                    Uri videoContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] selectionArgs = { documentIdParts[1] };
                    filePath = getRealPath(this.context, videoContentUri, "_id=?", selectionArgs);
                }
            }
            // A null path, from an unmatched URI scheme or a failed lookup, shows a toast and does
            // not open InputInfoActivity.
            if (filePath == null)
            {
                Toast.makeText(this.context, "文件有误，请重新选择", Toast.LENGTH_SHORT).show();
            }
            else
            {
                intent.putExtra("filePath", filePath);
                startActivity(intent);
            }
        }
    }

    /**
     * Rebuilds the list from scratch on each call, so videoList and the adapter are replaced
     * rather than updated.
     */
    final void refreshList()
    {
        this.videoList = TransferDataSet.getAllUploadInfos();
        int i = this.videoList.size();
        int j = 0;
        UploadTask uploadTask;
        // keep only finished uploads
        while (j < i)
        {
            uploadTask = this.videoList.get(j);
            if (uploadTask.getStatus() != Uploader.FINISH)
            {
                // Removing shifts later items left, so j and i are both decremented to re-read the
                // same index against the shorter size. Example: statuses [FINISH, other, FINISH]
                // remove index 1, then j revisits index 1 and keeps the last entry.
                this.videoList.remove(uploadTask);
                j--;
                i--;
            }
            j++;
        }
        this.adapter = new UploadViewAdapter(this.context, this.videoList);
        this.adapter.hideProgress();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The long-pressed row's position comes from the context menu info and indexes the current
        // adapter.
        String uploadId = ((UploadTask)this.adapter.getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position)).getUploadId();
        // The upload is cancelled only when the service is busy and its entry matches playingPath;
        // the record is then removed either way and the list rebuilt.
        if ((!this.uploadBinder.service.idle) && (uploadId.equals(this.playingPath)))
            this.uploadBinder.cancelUpload();
        TransferDataSet.removeUploadInfo(uploadId);
        refreshList();
        this.adapter.notifyDataSetChanged();
        this.listView.invalidate();
        return super.onContextItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // When the view is rebuilt, the receiver from the previous build is unregistered before a
        // new one is registered, so only one stays active.
        if (this.receiver != null)
            this.activity.unregisterReceiver(this.receiver);
        this.activity = getActivity();
        this.context = this.activity.getApplicationContext();
        this.receiver = new UploadStatusReceiver();
        this.activity.registerReceiver(this.receiver, new IntentFilter("video.upload"));
        RelativeLayout rootLayout = new RelativeLayout(this.context);
        rootLayout.setBackgroundColor(-1);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        this.listView = new ListView(this.context);
        this.listView.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        this.listView.setDividerHeight(MediaUtils.dpToPx(this.context, 1));
        // Passing null as root leaves emptyParams below to size it; addRule 13 and 15 center it in
        // the parent.
        View emptyView = LayoutInflater.from(this.activity).inflate(R.layout.include_empty_view, null);
        this.listView.setEmptyView(emptyView);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(-1, -1);
        emptyParams.addRule(13);
        emptyParams.addRule(15);
        rootLayout.addView(this.listView, listParams);
        rootLayout.addView(emptyView, emptyParams);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        // The list is filled before the view is returned, so the first frame already shows
        // finished uploads or the empty view.
        refreshList();
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
        bottomParams.addRule(12);
        bottomParams.addRule(14);
        return rootLayout;
    }

    @Override
    public void onDestroy()
    {
        // Unregistering pairs with the registration in onCreateView, and the timer is cancelled so
        // nothing it runs outlives the fragment.
        this.activity.unregisterReceiver(this.receiver);
        this.refreshTimer.cancel();
        super.onDestroy();
    }

    /**
     * Refreshes the list on each upload broadcast and then toasts by the errorCode extra; a
     * missing extra reads as -1, and codes other than the three checked show no toast.
     */
    private final class UploadStatusReceiver extends BroadcastReceiver
    {
        private UploadStatusReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            UploadCompleteFragment.this.refreshList();
            UploadCompleteFragment.this.adapter.notifyDataSetChanged();
            UploadCompleteFragment.this.listView.invalidate();
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value())
                Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
            else if (errorCode == ErrorCode.PROCESS_FAIL.Value())
                Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
            else if (errorCode == ErrorCode.INVALID_REQUEST.Value())
                Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT).show();
        }
    }
}
