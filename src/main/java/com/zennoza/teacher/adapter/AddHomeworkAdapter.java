/*
 * RecyclerView adapter that lists CreateTopicInfo items, each row showing the topic's image and a
 * remove control. onBindViewHolder takes the first image name from the topic's comma-separated
 * topicUrl, maps it to a file in the external cache directory and loads that file URI with a
 * FitWidthImageListener. A topic with no URL has any pending load cancelled and its image cleared.
 * The remove control is tagged with its row position, so the one removeClickListener shared by all
 * rows can tell which topic was tapped.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public final class AddHomeworkAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    public class AddHomeworkHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {

        @BindView(R.id.answer_view)
        ImageView answerView;
        @BindView(R.id.item_add_homework_answer)
        TextView itemAddHomeworkAnswer;
        @BindView(R.id.item_add_homework_answer_layout)
        LinearLayout itemAddHomeworkAnswerLayout;
        @BindView(R.id.item_add_homework_index)
        TextView itemAddHomeworkIndex;
        @BindView(R.id.item_add_homework_layout)
        LinearLayout itemAddHomeworkLayout;
        @BindView(R.id.item_add_homework_remove)
        TextView itemAddHomeworkRemove;
        @BindView(R.id.topic_view)
        ImageView topicView;

        public AddHomeworkHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private Context context;
    private LayoutInflater inflater;
    private List<CreateTopicInfo> topics;
    /**
     * One FitWidthImageListener, passed to the image loader as the loading listener for every row.
     */
    private ImageLoadingListener imageDisplayer;
    private View.OnClickListener removeClickListener;

    public AddHomeworkAdapter(Context context, List<CreateTopicInfo> topics)
    {
        this.context = context;
        this.topics = topics;
        inflater = LayoutInflater.from(context);
        imageDisplayer = new FitWidthImageListener();
    }

    public final void setRemoveClickListener(View.OnClickListener onclicklistener)
    {
        removeClickListener = onclicklistener;
    }

    @Override
    public final int getItemCount()
    {
        // A null topic list shows as an empty list.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int position)
    {
        AddHomeworkHolder holder = (AddHomeworkHolder)viewholder;
        String topicUrl = topics.get(position).getTopicUrl();
        if (!TextUtils.isEmpty(topicUrl))
        {
            // Only the first of the comma separated images is shown
            String s = topicUrl.split(",")[0];
            // Example: for topicUrl "a.png,b.png" only "a.png" is used. If getFileName returns a
            // non-empty name for it, that name is looked up in the cache directory; otherwise
            // "a.png" itself is.
            String cacheName = FileUtils.getFileName(s);
            String url = TextUtils.isEmpty(cacheName) ? Uri.fromFile(new File(context.getExternalCacheDir(), s)).toString()
                    : Uri.fromFile(new File(context.getExternalCacheDir(), cacheName)).toString();
            ImageLoader.getInstance().displayImage(url, holder.topicView, imageDisplayer);
        }
        else
        {
            // Holders are recycled, so without the cancel a load started for an earlier topic
            // could still finish into this view.
            ImageLoader.getInstance().cancelDisplayTask(holder.topicView);
            holder.topicView.setImageDrawable(null);
        }
        if (removeClickListener != null)
        {
            // The tag is the position at the time of this bind and is set again on each bind.
            holder.itemAddHomeworkRemove.setTag(Integer.valueOf(position));
            holder.itemAddHomeworkRemove.setOnClickListener(removeClickListener);
        }
    }

    @Override
    public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View view = inflater.inflate(R.layout.item_add_homework, null);
        return new AddHomeworkHolder(view);
    }
}
