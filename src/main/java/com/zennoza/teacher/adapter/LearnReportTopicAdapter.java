/*
 * Shows CreateTopicInfo entries as rows with the knowledge point, the creation time, a
 * lecture-status label and a cover picture loaded through Universal Image Loader. The date
 * formatter, display options and sizing listener are built once in the constructor and shared by
 * every bind. Each bind also attaches fresh click handlers for the send icon and the whole row.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LearnReportTopicAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    private List<CreateTopicInfo> topics;
    private SimpleDateFormat dateFormat;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener imageListener;
    /**
     * Package-visible and null until setItemClickListener is called. The click handlers built in
     * onBindViewHolder are handed this adapter.
     */
    OnRecyclerItemClickListener itemClickListener;

    public LearnReportTopicAdapter(Context context, List<CreateTopicInfo> dataList)
    {
        this.imageListener = new TopicImageSizer();
        this.inflater = LayoutInflater.from(context);
        this.topics = dataList;
        // Renders a four-digit year, month and day separated by dots, followed by 24-hour time.
        // One instance is reused for every row.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.topic_load_fail);
        builder.showImageOnLoading(R.drawable.topic_loading);
        builder.cacheOnDisk(true);
        this.displayOptions = builder.build();
    }

    public final void setItemClickListener(OnRecyclerItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemCount()
    {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        CreateTopicInfo topic = topics.get(position);
        // A null or empty knowledge point is replaced by a fixed placeholder text.
        String knowledge = TextUtils.isEmpty(topic.getKnowledgePoint()) ? "暂无知识点" : topic.getKnowledgePoint();
        viewHolder.tvKnowledge.setText(knowledge);
        viewHolder.tvCreateTime.setText(dateFormat.format(new Date(topic.getCreateTime())));
        // 处理讲解状态
        if (topic.getCourseNum() <= 0 && topic.getStudyPlanNum() <= 0) {
            // The label is hidden only when both the course count and the study-plan count are
            // zero or below. Both branches set visibility because a recycled row keeps its
            // previous state.
            viewHolder.tvLectureStatus.setVisibility(View.GONE);
        } else {
            viewHolder.tvLectureStatus.setVisibility(View.VISIBLE);
        }

        // Only the first entry of the comma-separated URL list is displayed, with its file name
        // appended to the cover download address. A value without commas yields a one-element
        // array.
        String[] urlArray = topic.getTopicUrl().split(",");
        String uri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(urlArray[0]);
        ImageLoader.getInstance().displayImage(uri, viewHolder.ivTopicImage1, displayOptions, this.imageListener);
        // New listeners replace whatever a recycled row held for its previous position.
        viewHolder.ivSend.setOnClickListener(new LearnReportTopicClickListener(this));
        viewHolder.rootView.setOnClickListener(new LearnReportTopicItemClickListener(this, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_learn_report_topic_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * After a successful load, sets the image width to the screen width minus 15 dp on each side
     * and scales the height to keep the bitmap's aspect. With screenWidth 1080 and density 3, the
     * width is 1080 - 90 = 990, and a 600x400 bitmap gets a height of 990 / 600 * 400 = 660. A
     * null bitmap leaves the size untouched.
     */
    private static final class TopicImageSizer extends SimpleImageLoadingListener {
        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap)
        {
            if (bitmap != null) {
                ImageView imgView = (ImageView)view;
                if (imgView != null) {
                    ViewGroup.LayoutParams params = imgView.getLayoutParams();
                    params.width = CommonUtils.screenWidth - (int)((float)(2 * 15) * CommonUtils.density);
                    params.height = (int)(((float)params.width / (float)bitmap.getWidth()) * (float)bitmap.getHeight());
                    imgView.setLayoutParams(params);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_topic_knowledge) TextView tvKnowledge;
        @BindView(R.id.tv_lecture_status) TextView tvLectureStatus;
        @BindView(R.id.item_topic_time) TextView tvCreateTime;
        @BindView(R.id.iv_send) ImageView ivSend;
        @BindView(R.id.iv_topic_image_1) ImageView ivTopicImage1;
        /**
         * The inflated row itself, which receives the whole-row click handler.
         */
        View rootView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
