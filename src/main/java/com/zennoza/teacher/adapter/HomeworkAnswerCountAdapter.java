/*
 * Backs a list of topics in which each row shows a 1-based topic number, a correct-rate percentage
 * and a level-based background image whose top clip layer is animated from empty up to that rate.
 * getView reuses rows through a ViewHolder kept as the view's default tag. It stores the topic
 * under a second tag and computes the rate from the topic's correcting and incorrect counts. It
 * then sets the image level and starts a one-second ValueAnimator that hands each value to a
 * LevelAnimatorListener holding this adapter and the clip layer.
 */
package com.zennoza.teacher.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.log.AppLogger;

import java.io.Serializable;
import java.util.List;

public final class HomeworkAnswerCountAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    List<TopicCorrectRateInfo> topicCorrectRates;
    private int sendNum;

    private Context context;

    /**
     * A null hInfo leaves sendNum at its default of 0.
     */
    public HomeworkAnswerCountAdapter(Context context, HomeworkInfo hInfo, List<TopicCorrectRateInfo> topicCorrectRates) {
        super();
        this.context = context;
        if (hInfo != null) {
            this.sendNum = hInfo.getSendNum();
        }
        this.topicCorrectRates = topicCorrectRates;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return topicCorrectRates == null ? 0 : topicCorrectRates.size();
    }

    @Override
    public Object getItem(int position) {
        return topicCorrectRates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id follows the slot rather than the topic.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicCorrectRateInfo topicCorrectRate = topicCorrectRates.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homework_answer_check, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the default tag so a recycled convertView can reach its
            // bound views without another lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The topic goes under a separate key so it does not overwrite the holder tag.
        convertView.setTag(R.id.tag_second, topicCorrectRate);
        //计算响应的正确率
        int correctNum = topicCorrectRate.getCorrectingNum();
        // For example, 20 correcting and 5 incorrect give (15 * 1.0 / 20 * 100) = 75. More
        // incorrect than correcting would go negative and is clamped to 0. With zero correcting
        // the rate stays 0 and the division is never reached.
        int correctRate = 0;
        if (correctNum > 0) {
            int inCorrectNum = topicCorrectRate.getInCorrectNum();
            correctRate = (int) ((correctNum - inCorrectNum) * 1.0 / correctNum * 100.0);
            correctRate = Math.max(0, Math.min(correctRate, 100));
        }

        // The rate and the 1-based index are substituted into the right_rate and topic_index
        // format strings.
        holder.itemCountContent.setText(context.getString(R.string.right_rate, correctRate));
        holder.itemCountIndex.setText(context.getString(R.string.topic_index, position + 1));
        //设置响应的levelDrawable
        holder.itemCountBg.setImageLevel(correctRate);

        // The image level set just above picks the LevelListDrawable entry. The level is read back
        // and capped at 100, which is the animation's end value.
        Drawable imageDrawable = holder.itemCountBg.getDrawable();
        if (imageDrawable != null) {
            // Any failure in this block is printed and logged, and the row is still returned with
            // its text set. One such failure is the top layer not being a ClipDrawable, which
            // makes the cast throw.
            try {
                //获取最终的Level
                int level = Math.min(imageDrawable.getLevel(), 100);
                if (imageDrawable instanceof LevelListDrawable) {
                    //返回当前选中的Drawable
                    imageDrawable = ((LevelListDrawable) imageDrawable).getCurrent();
                    if (imageDrawable instanceof LayerDrawable) {
                        LayerDrawable layerDrawable = (LayerDrawable) imageDrawable;
                        int count = layerDrawable.getNumberOfLayers();
                        // Only a layer list with at least two layers is animated; its last,
                        // topmost layer is expected to be the clip that reveals the rate.
                        if (count > 1) {
                            //获取最上层的ClipDrawable
                            final ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.getDrawable(count - 1);
                            // A new animation from 0 to the level starts each time a row is bound,
                            // eased in and out over 1000 ms.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, level);
                            valueAnimator.setDuration(1000);
                            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            //设置动画监听
                            valueAnimator.addUpdateListener(new LevelAnimatorListener(this, clipDrawable));
                            valueAnimator.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("Adapter--------e=" + e.getMessage());
            }
        }
        return convertView;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the generated
     * ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.item_count_bg)
        ImageView itemCountBg;
        @BindView(R.id.item_count_content)
        TextView itemCountContent;
        @BindView(R.id.item_count_index)
        TextView itemCountIndex;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Plain serializable pair of a text and a rate value.
     */
    public class CountInfo implements Serializable {
        public String content;
        public int correctRate;
    }

}
