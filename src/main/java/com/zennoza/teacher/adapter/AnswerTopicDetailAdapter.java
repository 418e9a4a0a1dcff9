/*
 * Shows a question's images in a RecyclerView, one row per entry of the topic's comma-separated
 * URL string. Each row loads its image from a fixed download address plus a file name derived from
 * the entry. Callers may turn on a rotation button, which appears only on the first row. Click
 * listeners set before binding are shared by all rows and learn the row from the position stored
 * as each view's tag. The rotation view also carries its row's image view under a second tag, so
 * its listener can reach the image. The static captureView draws any measured view into a new
 * bitmap.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 显示试题图片的适配器
 */

public final class AnswerTopicDetailAdapter extends RecyclerView.Adapter {
    private CreateTopicInfo topicInfo;
    /**
     * Stays null when the info is null or its URL is empty, which getItemCount turns into zero
     * rows.
     */
    private String topicUrls[];
    private DisplayImageOptions imageLoader;
    private ImageLoadingListener imageLoadingListener;
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onRotationClickListener;
    private boolean showRotation;
    private Context context;

    public AnswerTopicDetailAdapter(Context context, CreateTopicInfo info) {
        topicInfo = info;
        this.context = context;
        if (topicInfo != null) {
            String url = topicInfo.getTopicUrl();
            if (!TextUtils.isEmpty(url)) {
                // For example "a.jpg,b.jpg" gives two entries and so two rows, while a URL without
                // commas gives one.
                topicUrls = url.split(",");
            }
        }
        imageLoader = DisplayImageOptions.createSimple();
        imageLoadingListener = new FitWidthImageListener();
    }
    
    /*
     * 设置旋转按钮的显示
     */
    public final void showRotationButton() {
        showRotation = true;
    }

    public final void setOnRotationClickListener(
            View.OnClickListener onRotationClickListener) {
        this.onRotationClickListener = onRotationClickListener;
    }

    public final void setOnItemClickListener(
            View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final int getItemCount() {
        return topicUrls == null ? 0 : topicUrls.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerTopicDetailHolder detailHolder = (AnswerTopicDetailHolder) holder;
        // Only what FileUtils.getFileName returns for the entry is appended, so any folder part of
        // the stored URL is replaced by the cover download address.
        String path = new StringBuilder(ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS)
                .append(FileUtils.getFileName(topicUrls[position])).toString();
        ImageLoader.getInstance().displayImage(path,
                detailHolder.itemAnserTopic, imageLoader,
                imageLoadingListener);
        // Both views carry the position so the shared listeners can tell which row was clicked.
        detailHolder.itemAnserTopic.setTag(Integer.valueOf(position));
        detailHolder.itemAnserTopicRotation.setTag(Integer.valueOf(position));
        // With rotation enabled, only row 0 shows the button, and recycled rows at other positions
        // are hidden again.
        if (showRotation) {
            detailHolder.itemAnserTopicRotation
                    .setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        } else {
            detailHolder.itemAnserTopicRotation.setVisibility(View.GONE);
        }
        detailHolder.itemAnserTopic.setDrawingCacheEnabled(true);
        // A listener is attached only if one was set before this row was bound; setting it later
        // has no effect on rows already shown.
        if (onItemClickListener != null) {
            detailHolder.itemAnserTopic.setOnClickListener(onItemClickListener);
        }
        if (onRotationClickListener != null) {
            // The rotation listener gets the row's image view from this tag and the row position
            // from the plain tag.
            detailHolder.itemAnserTopicRotation.setTag(R.id.tag_second,
                    detailHolder.itemAnserTopic);
            detailHolder.itemAnserTopicRotation
                    .setOnClickListener(onRotationClickListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_topic_detail, parent, false);
        return new AnswerTopicDetailHolder(root);
    }

    public class AnswerTopicDetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_anser_topic)
        ImageView itemAnserTopic;
        @BindView(R.id.item_anser_topic_rotation)
        TextView itemAnserTopicRotation;

        public AnswerTopicDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The view must already have a non-zero width and height, because Bitmap.createBitmap rejects
     * zero sizes. It is then laid out again at its layout-params size and drawn into the bitmap at
     * full ARGB_8888 quality.
     */
    public static Bitmap captureView(View view) {
        Bitmap cacheBmp = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBmp);
        view.layout(0, 0, view.getLayoutParams().width,
                view.getLayoutParams().height);
        view.draw(canvas);
        return cacheBmp;
    }
}
