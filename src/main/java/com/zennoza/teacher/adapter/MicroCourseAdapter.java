/*
 * Shows micro courses in a RecyclerView. Each row has a title, a teacher, a
 * stage/subject/knowledge line, up to three question images or else the description, an average
 * rating and a creation time. When the adapter is built with showCheckBox true, rows also show a
 * checkbox that mirrors mSelectedPositions; toggleSelection edits that list and
 * getSelectedCourseIds joins it into a comma-separated id string. Row clicks go through
 * MicroCourseClickListener to mItemClickListener with the position bound at that time. Loaded
 * images pass through ScaleImageListener, which resizes each ImageView to a fixed width and the
 * bitmap's aspect ratio.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MicroCourseAdapter extends RecyclerView.Adapter
{
    /**
     * Formats createTime as year-month-day hour:minute using Locale.CHINA; createTime is read as
     * milliseconds since the epoch.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private LayoutInflater mInflater;
    
    /**
     * Null until the caller assigns it; MicroCourseClickListener checks it before each call.
     */
    public OnItemClickListener mItemClickListener;
    private List<MicroCourseInfo> mCourses;
    //判断是否显示CheckBox，true  显示  false 不显示
    private boolean mShowCheckBox;
    /**
     * Holds indices into mCourses in the order they were selected, not course ids, so they stay
     * meaningful only while mCourses keeps the same order and size.
     */
    private List<Integer> mSelectedPositions; 
    
    /**
     * A single listener instance is shared by every image load in every row.
     */
    private ImageLoadingListener mDisplayListener = new ScaleImageListener();
    private DisplayImageOptions mDisplayOptions;
    
    public MicroCourseAdapter(Context context, List<MicroCourseInfo> microhCourses, boolean showCheckBox)
    {
        mInflater = LayoutInflater.from(context);
        mCourses = microhCourses;
        
        mShowCheckBox = showCheckBox;
        mSelectedPositions = new ArrayList<Integer>();
        // Images are cached in memory but not on disk, and EXIF orientation is honoured.
        mDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
    }

    /**
     * Returns the average score per vote; zero votes return 0 instead of dividing, which would
     * give NaN or infinity. For example, a total of 9 over 2 votes gives 4.5.
     */
    private static float calculateRating(float score, int numberOfVotes)
    {
        if(numberOfVotes == 0)
        {
            return 0.0F;
        }

        return (1.0F* score)/numberOfVotes;
    }
    
    public int getSelectedCount()
    {
        return (mSelectedPositions == null) ? 0 : mSelectedPositions.size();
    }
    
    /**
     * Adds the position if it is absent and removes it if present, then rebinds only that row so
     * its checkbox matches.
     */
    public void toggleSelection(int position)
    {
        if(mSelectedPositions.contains(position))
        {
            // Integer.valueOf is needed here because remove(int) would delete by index instead of
            // removing the matching value.
            mSelectedPositions.remove(Integer.valueOf(position));
        }
        else
        {
            mSelectedPositions.add(Integer.valueOf(position));
        }
        
        notifyItemChanged(position);
    }
    
    /**
     * Returns null when nothing is selected. Otherwise it joins courseId values in selection
     * order: selecting rows whose ids are 12 and then 7 gives "12,7" once the trailing comma is
     * dropped.
     */
    public String getSelectedCourseIds()
    {
        String courseIds = null;
        
        if(mSelectedPositions.isEmpty())
        {
            return courseIds;
        }
        
        StringBuilder sb = new StringBuilder();
        for(int pos : mSelectedPositions)
        {
            sb.append(mCourses.get(pos).courseId).append(",");
        }
        
        courseIds = sb.toString();
        if(courseIds.endsWith(","))
        {
            courseIds = courseIds.substring(0, courseIds.length() - 1);
        }
        AppLogger.debug("-----------courseIds = " + courseIds);
        return courseIds;
    }
    
    @Override
    public int getItemCount()
    {
        // A null course list counts as empty.
        return (mCourses == null) ? 0 : mCourses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        MicroCourseViewHolder mircroViewHolder = (MicroCourseViewHolder) viewHolder;

        MicroCourseInfo mircroCourseInfo = mCourses.get(position);
        mircroViewHolder.titleView.setText(mircroCourseInfo.title);
        mircroViewHolder.teacherView.setText(mircroCourseInfo.username);
        
        // Builds "stage subject / point / point"; with an empty stage, subject Math and
        // knowledgePoint "a,b", the text is "Math / a / b".
        StringBuilder subjectAndKnowledgeBuilder = new StringBuilder();
        
        // The stage and its trailing space are skipped when the stage is empty, but subjectName is
        // appended in every case.
        if(!TextUtils.isEmpty(mircroCourseInfo.stage))
        {
            subjectAndKnowledgeBuilder.append(mircroCourseInfo.stage).append(" ");
        }
        subjectAndKnowledgeBuilder.append(mircroCourseInfo.subjectName);
        
        //知识点可以有多个，用,逗号隔开
        if(!TextUtils.isEmpty(mircroCourseInfo.knowledgePoint))
        {
            String[] knowledgePoints = mircroCourseInfo.knowledgePoint.split(",");
            for(String knowledgePoint : knowledgePoints)
            {
                subjectAndKnowledgeBuilder.append(" / ").append(knowledgePoint);
            }
        }
        mircroViewHolder.subjectView.setText(subjectAndKnowledgeBuilder.toString());
        //加载图片，要么加载图片，要么显示课程描述
        if(!TextUtils.isEmpty(mircroCourseInfo.questionIds))
        {
            // Question ids take precedence over the description, and the description is hidden
            // whenever ids exist. Only the first three ids are used; each one becomes
            // FILE_DOWNLOAD plus "?file_id=" and the id. Image views left unused are set to GONE
            // so a recycled row drops its old images.
            String[] questionIds = mircroCourseInfo.questionIds.split(",");
            
            String singleQuestionId;
            if(questionIds.length == 1)
            {
                singleQuestionId = questionIds[0];
                String singlePicUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="+singleQuestionId;
                ImageLoader.getInstance().displayImage(singlePicUrl, mircroViewHolder.imageView1, mDisplayOptions, mDisplayListener);
                mircroViewHolder.imageView1.setVisibility(View.VISIBLE);
                mircroViewHolder.imageView2.setVisibility(View.GONE);
                mircroViewHolder.imageView3.setVisibility(View.GONE);
            }
            else if(questionIds.length == 2)
            {
                singleQuestionId = questionIds[0];
                String singlePicUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="+singleQuestionId;
                ImageLoader.getInstance().displayImage(singlePicUrl, mircroViewHolder.imageView1, mDisplayOptions, mDisplayListener);
                mircroViewHolder.imageView1.setVisibility(View.VISIBLE);
                
                String singlePicUrl1 = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="+questionIds[1];
                ImageLoader.getInstance().displayImage(singlePicUrl1, mircroViewHolder.imageView2, mDisplayOptions, mDisplayListener);
                mircroViewHolder.imageView2.setVisibility(View.VISIBLE);
                mircroViewHolder.imageView3.setVisibility(View.GONE);
            }
            else if(questionIds.length >= 3)
            {
                singleQuestionId = questionIds[0];
                String singlePicUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="+singleQuestionId;
                ImageLoader.getInstance().displayImage(singlePicUrl, mircroViewHolder.imageView1, mDisplayOptions, mDisplayListener);
                mircroViewHolder.imageView1.setVisibility(View.VISIBLE);
                
                String singlePicUrl1 = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="+questionIds[1];
                ImageLoader.getInstance().displayImage(singlePicUrl1, mircroViewHolder.imageView2, mDisplayOptions, mDisplayListener);
                mircroViewHolder.imageView2.setVisibility(View.VISIBLE);
                
                String singlePicUrl2 = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="+questionIds[2];
                ImageLoader.getInstance().displayImage(singlePicUrl2, mircroViewHolder.imageView3, mDisplayOptions, mDisplayListener);
                mircroViewHolder.imageView3.setVisibility(View.VISIBLE);
            }
            mircroViewHolder.descriptionView.setVisibility(View.GONE);
        }
        else
        {
            mircroViewHolder.descriptionView.setText(mircroCourseInfo.description);
            mircroViewHolder.descriptionView.setVisibility(View.VISIBLE);
            
            mircroViewHolder.imageView1.setVisibility(View.GONE);
            mircroViewHolder.imageView2.setVisibility(View.GONE);
            mircroViewHolder.imageView3.setVisibility(View.GONE);
        }
        
        // A zero or negative average, including the no-votes case, shows the no-score text instead
        // of the rating bar.
        float score = calculateRating(mircroCourseInfo.totalScore, mircroCourseInfo.numberOfVotes);
        //如果还没有得分，就显示暂无评分
        if (score <= 0)
        {
            mircroViewHolder.ratingLayout.setVisibility(View.GONE);
            mircroViewHolder.noScoreView.setVisibility(View.VISIBLE);
        }
        else
        {
            mircroViewHolder.ratingLayout.setVisibility(View.VISIBLE);
            mircroViewHolder.noScoreView.setVisibility(View.GONE);
            mircroViewHolder.ratingBar.setRating(calculateRating(mircroCourseInfo.totalScore, mircroCourseInfo.numberOfVotes));
        }
        
        // A non-positive createTime clears the text so a recycled row does not keep another
        // course's time.
        if(mircroCourseInfo.createTime > 0)
        {
            String createTime = mDateFormat.format(new Date(mircroCourseInfo.createTime));
            mircroViewHolder.createTimeView.setText(createTime);
        }
        else
        {
            mircroViewHolder.createTimeView.setText("");
        }
        
        // When this is false the checkbox is not touched here, so it keeps the visibility set by
        // the layout.
        if(mShowCheckBox)
        {
            mircroViewHolder.selectCheckBox.setVisibility(View.VISIBLE);
            // The checked state is rebuilt from mSelectedPositions on every bind, because a
            // recycled checkbox keeps its previous state.
            if(mSelectedPositions.contains(position))
            {
                mircroViewHolder.selectCheckBox.setChecked(true);
            }
            else
            {
                mircroViewHolder.selectCheckBox.setChecked(false);
            }
        }
        // Captures the bound position; notifyItemChanged in toggleSelection rebinds the row, and
        // that rebind replaces this listener.
        mircroViewHolder.itemContainer.setOnClickListener(new MicroCourseClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        // The second argument is the view type and is ignored, because every row uses this one
        // layout.
        View itemView = mInflater.inflate(R.layout.item_topic_mic_list, viewGroup, false);
        return new MicroCourseViewHolder(itemView);
    }

    final class MicroCourseViewHolder extends RecyclerView.ViewHolder
    {
        public CheckBox selectCheckBox;
        TextView titleView;
        TextView subjectView;

        public TextView teacherView;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView noScoreView;
        TextView createTimeView;
        public TextView descriptionView;
        

        RatingBar ratingBar;
        LinearLayout ratingLayout;
        
        private RelativeLayout itemContainer;

        public MicroCourseViewHolder(View itemView)
        {
            super(itemView);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_select_mic);
            titleView = (TextView) itemView.findViewById(R.id.mic_title);
            subjectView = (TextView) itemView.findViewById(R.id.subject_name_and_knowledge);
            teacherView = (TextView) itemView.findViewById(R.id.teacher_name);
            
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_mic_image);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_mic_image1);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_mic_image2);

            noScoreView = (TextView) itemView.findViewById(R.id.tv_show_no_score);

            createTimeView = (TextView) itemView.findViewById(R.id.tv_mic_create_time);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_mic_describe);
            
            
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_score_bar);
            ratingLayout = (LinearLayout) itemView.findViewById(R.id.ll_ratingbar_layout);

            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_mic_item);
        }
    }
    
    /**
     * Receives the row position captured at bind time, not a course id.
     */
    public static interface OnItemClickListener
    {
        public void onItemClick(int position);
    }
    
    /**
     * Resizes each loaded image's view to a width of screenWidth minus 31 times density, with the
     * height taken from the bitmap's aspect ratio. For example, screenWidth 1080 and density 3
     * give a width of 987, and a 600 by 400 bitmap then gets a height of 658.
     */
    private final class ScaleImageListener extends SimpleImageLoadingListener
    {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            Bitmap bmp = loadedImage;
            if (bmp != null)
            {
                ImageView img = (ImageView) view;
                if (img != null)
                {
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    
                    layoutParams.width = CommonUtils.screenWidth - (int)(31*CommonUtils.density);
                    // The width is cast to float before dividing, so the ratio is not truncated to
                    // a whole number.
                    layoutParams.height = (int) ((float) layoutParams.width / bmp.getWidth() * bmp.getHeight());
                    img.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
