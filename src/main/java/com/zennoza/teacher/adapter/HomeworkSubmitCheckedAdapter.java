/*
 * Shows a list of items as rows, each with a label and a correct rate, giving the rate as text and
 * as the level of a background image. getView reuses rows through a ViewHolder stored as the row's
 * tag and clamps the rate to 0..100. It uses that rate as the image level. When the image's
 * current drawable is a layer drawable with more than one layer, it animates the last layer from 0
 * up to that level over one second through a HomeworkSubmitClipListener. Each row also carries its
 * item and position under two keyed tags.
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
import com.zennoza.teacher.log.AppLogger;

import java.io.Serializable;
import java.util.List;

public final class HomeworkSubmitCheckedAdapter extends BaseAdapter {
    /**
     * May be null, and getCount then reports zero rows, but getItem and getView index it directly
     * and need a non-null list.
     */
    private List<CountInfo> countInfos;
    private LayoutInflater inflater;
    private Context context;

    public HomeworkSubmitCheckedAdapter(Context context, List<CountInfo> countInfos) {
        this.context = context;
        this.countInfos = countInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countInfos == null ? 0 : countInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return countInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CountInfo item = countInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout root's own layout_ attributes are not applied to the
            // row.
            convertView = inflater.inflate(
                    R.layout.item_homework_answer_check, null);
            holder = new ViewHolder(convertView);
            // The holder stays on the view, so a recycled convertView takes the else branch and
            // reuses the views already looked up.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These keyed tags sit beside the plain holder tag, so the item and position can be read
        // back from the row view.
        convertView.setTag(R.id.tag_second, item);
        convertView.setTag(R.id.tag_positon, position);

        // Clamping example: a rate of 130 becomes 100 and -5 becomes 0, so the text and the image
        // level both stay within 0..100.
        int num = item.correctRate;
        num = Math.max(0, num);
        num = Math.min(100, num);

        holder.itemCountContent.setText("正确率\n" + num
                + "%");
        holder.itemCountIndex.setText(item.content);
        // The level set here is what getDrawable().getLevel() reads back just below. For a level
        // list, it also picks which entry is current.
        holder.itemCountBg.setImageLevel(num);
        Drawable mDrawable = holder.itemCountBg.getDrawable();
        try {
            if (mDrawable != null) {
                int level = mDrawable.getLevel();
                level = Math.min(level, 100);

                // Only a level list whose current entry is a layer drawable with at least two
                // layers gets animated. Any other drawable keeps its static level.
                if (mDrawable instanceof LevelListDrawable) {
                    LevelListDrawable mLevelDrawable = (LevelListDrawable) mDrawable;
                    Drawable current = mLevelDrawable.getCurrent();
                    if (current instanceof LayerDrawable) {
                        LayerDrawable mLayDrawable = (LayerDrawable) current;
                        int size = mLayDrawable.getNumberOfLayers();
                        if (size > 1) {
                            // the last layer is the clip layer that gets animated
                            ClipDrawable clipDrawable = (ClipDrawable) mLayDrawable.getDrawable(size - 1);
                            // Each getView call starts a fresh animator, so a row bound again
                            // while scrolling replays from 0. Example: level 80 runs 0→80 over
                            // 1000 ms, easing in and out.
                            ValueAnimator animator = ValueAnimator.ofInt(0, level);
                            long durationm = 1000;
                            animator.setDuration(durationm);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.addUpdateListener(new HomeworkSubmitClipListener(this, clipDrawable));
                            animator.start();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.debug("Adapter--------e=" + e.getMessage());
        }
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind when the row is first inflated.
     */
    static class ViewHolder {
        @BindView(R.id.item_count_bg)
        ImageView itemCountBg;
        @BindView(R.id.item_count_content)
        TextView itemCountContent;
        @BindView(R.id.item_count_index)
        TextView itemCountIndex;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class CountInfo implements Serializable {
        public String content;
        /**
         * Treated as a percentage. Values outside 0..100 are clamped only when shown; the stored
         * value is left unchanged.
         */
        public int correctRate;
    }
}
