/*
 * Shows one topic's topic images followed by its answer images as rows, each with the picture, a
 * section label and a rotation control. The constructor flattens both comma-separated URL lists
 * into one array and records where the topic part ends. onBindViewHolder uses that boundary for
 * the label and tags the views so the click and rotate listeners, set from outside before binding,
 * can find the position, image view and URL entry.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EditTopicAdapter extends RecyclerView.Adapter {
    private CreateTopicInfo createTopicInfo;
    /**
     * Topic entries first, then answer entries; stays null when no topic info is given, which
     * makes the count zero.
     */
    private String[] imageUrls;
    private Context context;
    private View.OnClickListener rotateClickListener;
    private View.OnClickListener imageClickListener;
    private DisplayImageOptions imageLoader;
    private ImageLoadingListener loadingListener;
    /**
     * Number of leading topic entries in imageUrls; positions from here on are answer images.
     */
    public int topicCount;

    public EditTopicAdapter(Context context, CreateTopicInfo createTopicInfo) {
        this.createTopicInfo = createTopicInfo;
        this.context = context;
        if (this.createTopicInfo != null) {
            String imgs = createTopicInfo.getTopicUrl();
            String answers = createTopicInfo.getAnswerUrl();
            List<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(imgs)) {
                // split drops trailing empty strings, so "a,b," gives two entries while "a,,b"
                // keeps an empty middle one.
                urls.addAll(Arrays.asList(imgs.split(",")));
            }
            // Read before the answers are added so it counts only topic entries. Example: topic
            // "a,b" and answer "c" give imageUrls [a, b, c] and topicCount 2.
            this.topicCount = urls.size();
            if (!TextUtils.isEmpty(answers)) {
                urls.addAll(Arrays.asList(answers.split(",")));
            }
            this.imageUrls = new String[urls.size()];
            urls.toArray(this.imageUrls);
        }
        this.imageLoader = DisplayImageOptions.createSimple();
        this.loadingListener = new FitWidthImageListener();
    }

    public final void setRotateClickListener(View.OnClickListener rotateClickListener) {
        this.rotateClickListener = rotateClickListener;
    }

    public final void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.imageUrls == null ? 0 : this.imageUrls.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerTopicDetailHolder answerTpicHolder = (AnswerTopicDetailHolder) holder;
        String img_id = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(this.imageUrls[position]);
        ImageLoader.getInstance().displayImage(img_id, answerTpicHolder.itemAnserTopic, this.imageLoader, this.loadingListener);
        // With topicCount 2, positions 0 and 1 get the topic-section label and position 2 the
        // answer-section label.
        if (position >= this.topicCount) {
            answerTpicHolder.topicIndex.setText("\u7b54\u6848\u56fe\u7247");
        } else {
            answerTpicHolder.topicIndex.setText("\u9898\u5e72\u56fe\u7247");
        }
        answerTpicHolder.itemAnserTopic.setTag(Integer.valueOf(position));
        answerTpicHolder.itemAnserTopicRotation.setTag(Integer.valueOf(position));
        answerTpicHolder.itemAnserTopicRotation.setVisibility(View.VISIBLE);
        answerTpicHolder.itemAnserTopic.setDrawingCacheEnabled(true);
        // Listeners are attached only when set, so the setters must be called before rows are
        // bound.
        if (this.imageClickListener != null) {
            answerTpicHolder.itemAnserTopic.setOnClickListener(this.imageClickListener);
        }
        if (this.rotateClickListener != null) {
            // Keyed tags give the rotate listener the target image view and the raw URL entry,
            // alongside the position in the plain tag.
            answerTpicHolder.itemAnserTopicRotation.setTag(R.id.tag_second, answerTpicHolder.itemAnserTopic);
            answerTpicHolder.itemAnserTopicRotation.setTag(R.id.tag_first, this.imageUrls[position]);
            answerTpicHolder.itemAnserTopicRotation.setOnClickListener(this.rotateClickListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerTopicDetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_topic, null));
    }

    public class AnswerTopicDetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_anser_topic)
        ImageView itemAnserTopic;
        @BindView(R.id.item_anser_topic_rotation)
        TextView itemAnserTopicRotation;
        @BindView(R.id.item_edit_topic_index)
        TextView topicIndex;

        public AnswerTopicDetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
