/*
 * Lays out one grid tile per TopicCorrectRateInfo inside a vlayout DelegateAdapter. Each tile
 * shows the topic number, the share of correct answers or a waiting text, and a background whose
 * clip level animates up to that share. The background's drawable level carries the percentage
 * from 0 to 100. Each bind cancels the holder's previous animator before starting a new one, so a
 * reused tile never runs two at once. Every tile gets the same click listener, with its
 * TopicCorrectRateInfo in the view tag.
 */
package com.zennoza.teacher.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.List;

public final class PracticesRateCountAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutInflater inflater;
    List<TopicCorrectRateInfo> topicRates;
    private View.OnClickListener clickListener;

    public PracticesRateCountAdapter(Context context, List<TopicCorrectRateInfo> topicRates) {
        this.context = context;
        this.topicRates = topicRates;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A grid of four columns built with the current list size; topicRates must be non-null
        // here, unlike in getItemCount.
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(4, topicRates.size());
        gridLayoutHelper.disableAutoExpand();
        gridLayoutHelper.setGap(CommonUtils.scaleValue(14), CommonUtils.scaleValue(10));
        return gridLayoutHelper;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.topicRates == null ? 0 : this.topicRates.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        TopicCorrectRateInfo rateInfo = this.topicRates.get(position);
        int turePercent = 0;
        // The percent is correct answers over correct plus incorrect, truncated. For example, 7
        // correct and 2 incorrect give 7/9 = 0.777…, shown as 77. With no answers the total is 0
        // and the percent stays 0, so no division happens.
        int total = rateInfo.getCorrectingNum() + rateInfo.getInCorrectNum();
        if (total > 0) {
            double full = total;
            double percent = rateInfo.getCorrectingNum() * 1.0 / full;
            turePercent = (int) (percent * 100);
        }
        // A tile waiting for correction shows the waiting text instead of the rate, but its
        // background level is still set from the computed percent.
        if (rateInfo.isToBeCorrect()) {
            holder.itemCountContent.setText(context.getString(R.string.text_waiting_check));
        } else {
            holder.itemCountContent.setText("正确率:\n" + turePercent + "%");
        }
        // The index is 1-based: position 0 shows topic 1.
        holder.itemCountIndex.setText(context.getString(R.string.topic_index, position + 1));
        // Holders are reused, so an animator still running from the previous item is cancelled and
        // dropped before this bind may start its own.
        if (holder.levelAnimator != null) {
            holder.levelAnimator.cancel();
            holder.levelAnimator = null;
        }
        // The percent becomes the image level, which a level-list background uses to pick its
        // current item. The level read back is capped at 100 to serve as the animation's end
        // value.
        holder.itemCountBg.setImageLevel(turePercent);
        Drawable levelBg = holder.itemCountBg.getDrawable();
        if (levelBg != null) {
            try {
                int level = Math.min(levelBg.getLevel(), 100);
                if (levelBg instanceof LevelListDrawable) {
                    // Animation needs a LevelListDrawable whose current item is a LayerDrawable
                    // with at least two layers. The top layer is cast to ClipDrawable; if it is
                    // not one, the ClassCastException is caught below and the tile simply has no
                    // animation.
                    Drawable drawable = ((LevelListDrawable) levelBg).getCurrent();
                    if (drawable instanceof LayerDrawable) {
                        int layers = ((LayerDrawable) drawable).getNumberOfLayers();
                        // 最上层的ClipDrawable做进度动画
                        if (layers > 1) {
                            Drawable adapt = ((LayerDrawable) drawable).getDrawable(layers - 1);
                            ClipDrawable clipDrawable = (ClipDrawable) adapt;
                            // Runs from 0 up to the level over one second with an ease-in-out
                            // curve. The update listener gets this adapter and the ClipDrawable,
                            // and the animator is kept on the holder so a later bind can cancel
                            // it.
                            ValueAnimator animator = ValueAnimator.ofInt(0, level);
                            animator.setDuration(1000);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.addUpdateListener(new LevelAnimatorUpdateListener(this, clipDrawable));
                            holder.levelAnimator = animator;
                            animator.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("Adapter--------e=" + e.getMessage());
            }
        }
        // The tag is always refreshed, so a listener attached on a later bind still finds the
        // current item's data. The listener itself is attached only when one is set.
        holder.itemView.setTag(rateInfo);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_homework_answer_check, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_count_bg)
        ImageView itemCountBg;

        @BindView(R.id.item_count_content)
        TextView itemCountContent;

        @BindView(R.id.item_count_index)
        TextView itemCountIndex;

        ValueAnimator levelAnimator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
