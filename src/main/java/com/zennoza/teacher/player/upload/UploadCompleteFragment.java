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

/**
 * Lists uploads whose status is 400 and rebuilds the list on every "video.upload" broadcast. A
 * picked video is turned into a file path before InputInfoActivity is opened.
 */
public class UploadCompleteFragment extends Fragment
{
    private UploadStatusReceiver receiver;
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
     * Reads the "_data" column of the first row. Returns null when there is no cursor, no row or
     * any exception, and the cursor is always closed.
     */
    private static String getRealPath(Context paramContext, Uri paramUri, String paramString, String[] paramArrayOfString)
    {
        Cursor localCursor = null;
        try
        {
            String[] arrayOfString = { "_data" };
            localCursor = paramContext.getContentResolver().query(paramUri, arrayOfString, paramString, paramArrayOfString, null);
            if (localCursor != null)
            {
                boolean bool = localCursor.moveToFirst();
                if (bool)
                {
                    int i = localCursor.getColumnIndexOrThrow(arrayOfString[0]);
                    String str = localCursor.getString(i);
                    return str;
                }
            }
            return null;
        }
        catch (Exception localException)
        {
            AppLogger.error("--UploadCompleteFragment--getRealPath error -----exception: " + localException);
            return null;
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
    }

    /**
     * The confirm listener gets the path. The cancel listener gets only the fragment.
     */
    static void showDeleteDialog(UploadCompleteFragment paramFragment, String paramString)
    {
        new CustomAlertDialog.Builder(paramFragment.activity).setTitle("提示").setMessage("是否删除")
            .setPositiveButton("删除", new UploadCompleteDeleteListener(paramFragment, paramString))
            .setNegativeButton(R.string.buttonCancle, new UploadCompleteCancelListener(paramFragment)).create().show();
    }

    /**
     * A null or empty path shows a toast instead of starting playback. The extras go out with
     * isLocalPlay set to true.
     */
    static void playVideo(UploadCompleteFragment paramFragment, String paramString)
    {
        Intent localIntent = new Intent(paramFragment.getActivity(), MediaPlayActivity.class);
        if (!TextUtils.isEmpty(paramString))
        {
            localIntent.putExtra("videoPath", paramString);
            localIntent.putExtra("isLocalPlay", true);
            paramFragment.startActivity(localIntent);
        }
        else
        {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(paramFragment.getActivity(), "未推荐视频资源", 0).show();
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        String str = null;
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // -1 is Activity.RESULT_OK. Only request code 100 is handled.
        if ((-1 == paramInt2) && (100 == paramInt1))
        {
            // Built up front, but started only once a path has been found.
            Intent localIntent = new Intent(this.context, InputInfoActivity.class);
            Uri localUri = paramIntent.getData();
            String uriString = localUri.toString();
            // resolve the picked video to a file path
            if (uriString.startsWith("content://media"))
                str = getRealPath(this.context, localUri, null, null);
            else if (uriString.startsWith("file"))
                str = localUri.getPath();
            else if (uriString.startsWith("content://com"))
            {
                // The part after the colon is used as the _id in external video media. For example
                // "video:42" queries _id=42.
                String[] arrayOfString = DocumentsContract.getDocumentId(localUri).split(":");
                if (arrayOfString.length > 1)
                {
                    Uri localContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] arrayOfString2 = { arrayOfString[1] };
                    str = getRealPath(this.context, localContentUri, "_id=?", arrayOfString2);
                }
            }
            // A URI of any other form leaves the path null, so it gets this toast too.
            if (str == null)
            {
                Toast.makeText(this.context, "文件有误，请重新选择", 0).show();
            }
            else
            {
                localIntent.putExtra("filePath", str);
                startActivity(localIntent);
            }
        }
    }

    /**
     * Rebuilds the adapter on every call, so callers must use this.adapter only after calling this
     * method.
     */
    final void refreshList()
    {
        this.videoList = TransferDataSet.getAllUploadInfos();
        int i = this.videoList.size();
        int j = 0;
        UploadTask localUploadTask;
        // keep only finished uploads
        while (j < i)
        {
            localUploadTask = this.videoList.get(j);
            if (localUploadTask.getStatus() != 400)
            {
                this.videoList.remove(localUploadTask);
                // remove() shifts the next item into slot j, so j and i step back to keep it from
                // being skipped. Example: statuses [400, 200, 200, 400] leave both 400 entries.
                j--;
                i--;
            }
            j++;
        }
        this.adapter = new UploadViewAdapter(this.context, this.videoList);
        // Only finished entries are listed, so progress is hidden.
        this.adapter.hideProgress();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem paramMenuItem)
    {
        String str = ((UploadTask)this.adapter.getItem(((AdapterView.AdapterContextMenuInfo)paramMenuItem.getMenuInfo()).position)).getUploadId();
        // Cancels the running upload only when the service isn't stopped and the chosen path is
        // playingPath. The entry is removed in every case.
        if ((!this.uploadBinder.service.idle) && (str.equals(this.playingPath)))
            this.uploadBinder.cancelUpload();
        TransferDataSet.removeUploadInfo(str);
        refreshList();
        this.adapter.notifyDataSetChanged();
        this.listView.invalidate();
        return super.onContextItemSelected(paramMenuItem);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        // The receiver registered here is unregistered in onDestroy. Keep the two paired.
        if (this.receiver != null)
            this.activity.unregisterReceiver(this.receiver);
        this.activity = getActivity();
        this.context = this.activity.getApplicationContext();
        this.receiver = new UploadStatusReceiver();
        this.activity.registerReceiver(this.receiver, new IntentFilter("video.upload"));
        RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
        // -1 is Color.WHITE. In the layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        localRelativeLayout.setBackgroundColor(-1);
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
        this.listView = new ListView(this.context);
        this.listView.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        this.listView.setDividerHeight(MediaUtils.dpToPx(this.context, 1));
        // The empty view must sit in the same layout as the list, so ListView can swap between the
        // two.
        View localView = LayoutInflater.from(this.activity).inflate(R.layout.include_empty_view, null);
        this.listView.setEmptyView(localView);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 13 is CENTER_IN_PARENT and 15 is CENTER_VERTICAL.
        localLayoutParams2.addRule(13);
        localLayoutParams2.addRule(15);
        localRelativeLayout.addView(this.listView, localLayoutParams1);
        localRelativeLayout.addView(localView, localLayoutParams2);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        refreshList();
        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM and 14 is CENTER_HORIZONTAL.
        localLayoutParams3.addRule(12);
        localLayoutParams3.addRule(14);
        return localRelativeLayout;
    }

    @Override
    public void onDestroy()
    {
        this.activity.unregisterReceiver(this.receiver);
        this.refreshTimer.cancel();
        super.onDestroy();
    }

    /**
     * Refreshes the list on every broadcast, then shows a toast only for the three codes below. A
     * missing errorCode reads as -1.
     */
    private final class UploadStatusReceiver extends BroadcastReceiver
    {
        private UploadStatusReceiver()
        {
        }

        @Override
        public final void onReceive(Context paramContext, Intent paramIntent)
        {
            UploadCompleteFragment.this.refreshList();
            UploadCompleteFragment.this.adapter.notifyDataSetChanged();
            UploadCompleteFragment.this.listView.invalidate();
            int i = paramIntent.getIntExtra("errorCode", -1);
            if (i == ErrorCode.NETWORK_ERROR.Value())
                Toast.makeText(paramContext, "网络异常，请检查", 0).show();
            else if (i == ErrorCode.PROCESS_FAIL.Value())
                Toast.makeText(paramContext, "上传失败，请重试", 0).show();
            else if (i == ErrorCode.INVALID_REQUEST.Value())
                Toast.makeText(paramContext, "上传失败，请检查账户信息", 0).show();
        }
    }
}
