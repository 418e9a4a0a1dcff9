/*
 * Binds one row per CreateTopicInfo into a plain RecyclerView. Each row shows a title, a date and
 * a nested ListView of the topic's image keys. onBindViewHolder splits the topic URL and hands the
 * keys to a fresh ImageListAdapter. When a click listener is present, it attaches that listener to
 * the row with the topic as the tag.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 答题广场自有试题的适配器
 */
@Deprecated
public final class AnswerSquareOwnAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<CreateTopicInfo> topics;
    private SimpleDateFormat dateFormat;
    private OnClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.topics == null ? 0 : this.topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base type, so every row has the same type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnswerHoder answerHoder = (AnswerHoder) holder;
        // Positions map directly to list indices because this adapter has no header rows.
        CreateTopicInfo topic = topics.get(position);
        answerHoder.title.setText(TextUtils.isEmpty(topic.getKnowledgePoint()) ? "未指定知识点" : topic
                .getKnowledgePoint());
        // The subtitle shows the time of binding, not a field of the topic.
        answerHoder.subTitle.setText(dateFormat.format(new Date()));
        
        AppLogger.debug("AnswerSquareOwnAdapter--onBindViewHolder--11--info.mTopUrlKey=" + topic.getTopicUrl() + ",position=" + position);
        
        if (!TextUtils.isEmpty(topic.getTopicUrl())) {
            
            // Each comma-separated key becomes one list entry. An empty URL clears the list's
            // adapter.
            List<String> list = Arrays.asList(topic.getTopicUrl().split(","));
            
            // A new ImageListAdapter is built on each bind, so a recycled row drops the previous
            // topic's list.
            ImageListAdapter adapter = new ImageListAdapter(answerHoder.itemView.getContext(), list);
            
            answerHoder.listview.setAdapter(adapter);
            AppLogger.debug("AnswerSquareOwnAdapter--onBindViewHolder----info.getTopicUrl()=" + topic.getTopicUrl() + ",position=" + position);
        } else {
            answerHoder.listview.setAdapter(null);
        }
        
        // When no listener is set, nothing is attached and the row's tag is left as it was.
        if (itemClickListener != null) {
            answerHoder.itemView.setOnClickListener(itemClickListener);
            answerHoder.itemView.setTag(topic);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLogger.debug("--AnswerSquareAdapter--onCreateViewHolder---viewType=" + viewType);
        View v = inflater.inflate(R.layout.item_topic_common_answer_square_own, null, false);
        AnswerHoder answerHoder = new AnswerHoder(v);

        return answerHoder;
    }

    public class AnswerHoder extends ViewHolder {

        /**
         * 试题标题
         */  
        @BindView(R.id.answer_square_item_title) TextView title;
        @BindView(R.id.answer_square_item_subtitle) TextView subTitle;
        @BindView(R.id.custom_listveiw) ListView listview;

        /**
         * Binds the three fields by id, so the layout must contain all three.
         */
        public AnswerHoder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
