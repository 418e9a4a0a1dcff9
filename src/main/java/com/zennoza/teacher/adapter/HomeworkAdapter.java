/*
 * Lists homework items as cards showing name, status, subject with creation time, class, deadline,
 * and the send, receive and correcting counts. The status text depends on correctingMode, which
 * the owner sets before rows are bound. In that mode a homework counts as fully corrected only
 * when at least one copy is corrected and every sent copy is. Each row is tagged with its adapter
 * position so the shared click listener can find which row was tapped.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class HomeworkAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null gives an empty list.
     */
    private List<HomeworkInfo> homeworks;
    private View.OnClickListener clickListener;
    /**
     * There are three formats: the full date for the deadline, month-day-time for creation times
     * in the same year, and the full date with time for other creation times.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
    private boolean correctingMode;

    public HomeworkAdapter(List<HomeworkInfo> homeworks) {
        this.homeworks = homeworks;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Changing the mode does not refresh rows already shown; they change on their next bind.
     */
    public final void setCorrectingMode(boolean correctingMode) {
        this.correctingMode = correctingMode;
    }

    @Override
    public final int getItemCount() {
        return homeworks == null ? 0 : homeworks.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeworkHolder homeworkHolder = (HomeworkHolder) holder;
        final HomeworkInfo homeworkInfo = homeworks.get(position);
        final Context context = homeworkHolder.itemView.getContext();
        homeworkHolder.itemView.setTag(position);
        if (clickListener != null) {
            homeworkHolder.itemView.setOnClickListener(clickListener);
        }
        homeworkHolder.itemHomeworkName.setText(homeworkInfo.getHomeWorkName());
        // The send count colour is reset to the finished colour first, because the waiting branch
        // below recolours it and a recycled row would otherwise keep that colour.
        homeworkHolder.itemHomeworkSend.setTextColor(ContextCompat.getColor(context, R.color.homework_status_finish_checking));
        homeworkHolder.itemHomeworkSend.setText("全部人数:" + homeworkInfo.getSendNum());
        if (correctingMode) {
            // For example, sendNum 30 with correctingNum 30 shows "完成批改". Either 30 with 29, or 0
            // with 0, shows "待批改", and that branch also recolours the send count.
            if (homeworkInfo.getCorrectingNum() > 0 && homeworkInfo.getSendNum() == homeworkInfo.getCorrectingNum()) {
                homeworkHolder.itemHomeworkStatus.setText("完成批改");
                homeworkHolder.itemHomeworkStatus.setTextColor(ContextCompat.getColor(context, R.color.homework_status_finish_checking));
            } else {
                homeworkHolder.itemHomeworkStatus.setText("待批改");
                homeworkHolder.itemHomeworkStatus.setTextColor(ContextCompat.getColor(context, R.color.homework_status_finish_waiting_check));
                homeworkHolder.itemHomeworkSend.setTextColor(ContextCompat.getColor(context, R.color.homework_status_finish_waiting_check));
            }
        } else {
            // Outside correcting mode, every item shows "进行中" whatever its counts.
            homeworkHolder.itemHomeworkStatus.setText("进行中");
            homeworkHolder.itemHomeworkStatus.setTextColor(ContextCompat.getColor(context, R.color.homework_status_ongoing));
        }
        // When CommonUtils.isSameYear accepts the creation time the year is left out; otherwise
        // the full yyyy.MM.dd HH:mm form is used, both after the subject name.
        if (CommonUtils.isSameYear(homeworkInfo.getCreateTime())) {
            homeworkHolder.itemHomeworkCreateTime.setText(homeworkInfo.getSubjectName() + " / " + shortDateFormat.format(new Date(homeworkInfo.getCreateTime())));
        } else {
            homeworkHolder.itemHomeworkCreateTime.setText(homeworkInfo.getSubjectName() + " / " + dateTimeFormat.format(new Date(homeworkInfo.getCreateTime())));
        }
        HomeworkInfo.ClassInfoBean classInfoBean = homeworkInfo.getClassInfo();
        // A missing class info clears the text, so a recycled row does not show another homework's
        // class.
        if (classInfoBean != null) {
            homeworkHolder.itemHomeworkClassName.setText(classInfoBean.getName());
        } else {
            homeworkHolder.itemHomeworkClassName.setText("");
        }
        // The deadline is shown as a date without time. The two counts below are placed on a
        // second line under their labels.
        homeworkHolder.itemHomeworkDeadline.setText("交作业日期：" + dateFormat.format(new Date(homeworkInfo.getClosingDate())));
        homeworkHolder.itemHomeworkReceiver.setText("已交作业\n" + homeworkInfo.getReceiveNum());
        homeworkHolder.itemHomeworkCorrecting.setText("已批改\n" + homeworkInfo.getCorrectingNum());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeworkHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
        viewHolder = new HomeworkHolder(view);
        return viewHolder;
    }

    static class HomeworkHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_homework_name)
        TextView itemHomeworkName;
        @BindView(R.id.item_homework_status)
        TextView itemHomeworkStatus;
        @BindView(R.id.item_homework_create_time)
        TextView itemHomeworkCreateTime;
        @BindView(R.id.item_homework_send)
        TextView itemHomeworkSend;
        @BindView(R.id.item_homework_class_name)
        TextView itemHomeworkClassName;
        @BindView(R.id.item_homework_deadline)
        TextView itemHomeworkDeadline;
        @BindView(R.id.item_homework_receiver)
        TextView itemHomeworkReceiver;
        @BindView(R.id.item_homework_correcting)
        TextView itemHomeworkCorrecting;

        public HomeworkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
