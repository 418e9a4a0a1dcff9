/*
 * Lists a class's practices in a RecyclerView, one row per practice, showing its name, update
 * time, "class/school" subtitle and a status coloured by state. Rows in status 1 also show a
 * delete area with delete and send-now buttons. One click listener serves the delete and send-now
 * buttons and the whole row. Each of these views is tagged with the row position, so the listener
 * tells them apart by view and reads the position from the tag.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassPracticesInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 班级练习列表的适配器
 */

public final class ClassPracticesAdapter extends RecyclerView.Adapter {
    private List<ClassPracticesInfo> practicesList;
    private View.OnClickListener onItemClickListener;
    
    /**
     * Formats times as month without padding, then day, hour and minute; March 5 at 14:30 shows as
     * "3月05日 14:30".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月dd日 HH:mm", Locale.getDefault());

    public ClassPracticesAdapter(List<ClassPracticesInfo> practicesList) {
        this.practicesList = practicesList;
    }
    
    public final void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero rows.
        return practicesList == null ? 0 : practicesList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeworkHolder homeworkHolder = (HomeworkHolder) holder;
        ClassPracticesInfo info = practicesList.get(position);
        Context context = homeworkHolder.itemView.getContext();
        homeworkHolder.mPracticesName.setText(info.getName());
        // The update time goes into the Date constructor, so it is read as milliseconds since the
        // epoch.
        homeworkHolder.mPracticesCreateTime.setText(dateFormat.format(new Date(info
                .getUpdateTime())));
        // The subtitle joins class and school with a slash, such as "ClassA/SchoolB", and prints
        // "null" for a missing part.
        homeworkHolder.mPracticesSubtitle.setText(info.getClassName() + "/"
                + info.getSchoolName());
        // Hidden first because recycled holders may still show it from a status-1 row; only the
        // status-1 case shows it again.
        homeworkHolder.mPracticesDelLayout.setVisibility(View.GONE);
        // Status 0 shows as ongoing and status 2 as waiting for marking; status 3 shows the
        // accuracy text in the ongoing colour.
        switch (info.getStatus()) {
            case 0:// 进行中
                homeworkHolder.mPracticesStatus.setText("进行中");
                homeworkHolder.mPracticesStatus.setTextColor(ContextCompat
                        .getColor(context, R.color.homework_status_ongoing));
                break;
            case 1:// 待发布
                homeworkHolder.mPracticesStatus.setText("待发布");
                homeworkHolder.mPracticesStatus.setTextColor(ContextCompat
                        .getColor(context, R.color.app_color));
                homeworkHolder.mPracticesDelLayout.setVisibility(View.VISIBLE);
                break;
            case 2:// 待批改
                homeworkHolder.mPracticesStatus.setText("待批改");
                homeworkHolder.mPracticesStatus.setTextColor(ContextCompat
                        .getColor(context, R.color.app_color));
                break;
            case 3:
                homeworkHolder.mPracticesStatus.setText("正确率："
                        + info.getAccuracy());
                homeworkHolder.mPracticesStatus.setTextColor(ContextCompat
                        .getColor(context, R.color.homework_status_ongoing));
                break;
            default:
                break;
        }
        // The same listener is attached even when null, which clears any click handling on
        // recycled views.
        homeworkHolder.mPracticesDel.setOnClickListener(onItemClickListener);
        homeworkHolder.mPracticesDel.setTag(position);
        homeworkHolder.mPracticesSendNow.setOnClickListener(onItemClickListener);
        homeworkHolder.mPracticesSendNow.setTag(position);

        // The whole row uses the same listener, so the listener has to tell it apart from the two
        // buttons by view.
        homeworkHolder.itemView.setOnClickListener(onItemClickListener);
        homeworkHolder.itemView.setTag(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_class_practices, parent, false);
        return new HomeworkHolder(view);
    }

    static class HomeworkHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.practices_name)
        TextView mPracticesName;
        @BindView(R.id.practices_status)
        TextView mPracticesStatus;
        @BindView(R.id.practices_create_time)
        TextView mPracticesCreateTime;
        @BindView(R.id.practices_subtitle)
        TextView mPracticesSubtitle;
        @BindView(R.id.practices_del)
        TextView mPracticesDel;
        @BindView(R.id.practices_send_now)
        TextView mPracticesSendNow;
        @BindView(R.id.practices_root)
        LinearLayout mPracticesRoot;
        @BindView(R.id.practices_del_layout)
        View mPracticesDelLayout;

        public HomeworkHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
