/*
 * List adapter for upload rows, backed by a List of UploadTask kept by reference, which the
 * fragments mutate before calling notifyDataSetChanged. Each row caches its views in a ViewHolder
 * and remembers the shown upload id under R.id.tag_second, which chooses a full rebind or a
 * progress-only refresh. Each row also stores its UploadTask under R.id.tag_first for the click
 * and long-click listeners. Thumbnails come from FileUtils, whose cache directory
 * Event.VIDEO_FIRST_FRAME is created on construction.
 */
package com.zennoza.teacher.player.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;
import java.util.List;

public final class UploadViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object the fragment edits; the handlers swap entries in it and then notify, so
     * the adapter sees changes without a copy.
     */
    private List<UploadTask> items;
    private LayoutInflater inflater;
    /**
     * Supplies row thumbnails through UploadTask.getThumbnail, using Event.VIDEO_FIRST_FRAME as
     * its cache directory.
     */
    private FileUtils thumbLoader;
    /**
     * Once hideProgress sets this, nothing clears it, so every later bind hides the row's bar.
     */
    private boolean progressHidden = false;

    public UploadViewAdapter(Context context, List<UploadTask> itemList) {
        this.context = context;
        this.items = itemList;
        this.inflater = LayoutInflater.from(context);
        this.thumbLoader = new FileUtils(context);
        this.thumbLoader.setCacheDir(Event.VIDEO_FIRST_FRAME);
        File imageDir = new File(Event.VIDEO_FIRST_FRAME);
        AppLogger.debug("---UploadViewAdapterNew---isExist=" + imageDir.exists());
        // The directory is created when missing, so the thumbnail cache has a place to write.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    /**
     * Affects only rows bound after the call; rows already on screen change on their next getView,
     * for example after notifyDataSetChanged.
     */
    public final void hideProgress() {
        this.progressHidden = true;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        UploadTask item = this.items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent and attachToRoot false, so the root layout params from
            // the XML are not applied to the row.
            convertView = this.inflater.inflate(R.layout.item_upload_list, null,false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_upload_video_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_upload_title);
            holder.status = (TextView) convertView.findViewById(R.id.item_upload_status);
            holder.progressText = (TextView) convertView.findViewById(R.id.item_upload_prg_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_upload_progress);
            convertView.setTag(holder);
            // Set here so the check below matches, and a new row only has its progress and status set again.
            convertView.setTag(R.id.tag_second, item.getUploadId());
            holder.progressText.setText(item.getProgressText());
            holder.progressBar.setProgress(item.getProgress());
            holder.thumbnail.setImageBitmap(item.getThumbnail(this.context, this.thumbLoader));
            holder.title.setText(item.getVideoInfo().getTitle());
            holder.status.setText(item.getStatusText());
            holder.title.setText(item.getVideoInfo().getTitle());
        } else {
            // A recycled row's holder comes from the plain tag, which was set when the row was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // a recycled row showing another upload gets all its fields rebound
        if (item.getUploadId().equals(convertView.getTag(R.id.tag_second))) {
            // Same upload as before: only the progress and status change between refreshes.
            holder.progressText.setText(item.getProgressText());
            holder.progressBar.setProgress(item.getProgress());
            holder.status.setText(item.getStatusText());
        } else {
            // Storing the new id first means the next refresh of this row takes the progress-only
            // path.
            convertView.setTag(R.id.tag_second, item.getUploadId());
            holder.progressText.setText(item.getProgressText());
            holder.progressBar.setProgress(item.getProgress());
            // getThumbnail runs only when an upload is first bound to a row, which keeps bitmap
            // loading out of the frequent progress refreshes.
            holder.thumbnail.setImageBitmap(item.getThumbnail(this.context, this.thumbLoader));
            holder.title.setText(item.getVideoInfo().getTitle());
            holder.status.setText(item.getStatusText());
            holder.title.setText(item.getVideoInfo().getTitle());
        }
        // Applied on every bind, new or recycled, once hideProgress has been called.
        if (this.progressHidden) {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        // Set on every bind, so the tag names the task now shown even in a recycled row; the
        // listeners cast it back to UploadTask.
        convertView.setTag(R.id.tag_first, item);
        return convertView;
    }

    /**
     * Holder for one row's views, kept in the row's plain tag so reuse skips findViewById.
     */
    private static final class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView status;
        TextView progressText;
        ProgressBar progressBar;

        ViewHolder() {
        }
    }
}
