/*
 * Lists classes for the learning report in a RecyclerView. Each row shows a class name, score and
 * report buttons, and two grids of pupil avatars, split by whether that pupil's report was sent.
 * onBindViewHolder turns each ReportPupilInfo into a StudentBean, sorts it into a sent or unsent
 * list, and gives each non-empty list a fresh StudentHeaderAdapter. Every clickable view is tagged
 * with the row position, so the button listener and the grid item listener can map a tap back to
 * its ReportItemInfo. The button listener must be set before holders are created; the grid
 * listener is applied on each bind.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.log.AppLogger;
import com.vallavo.team.ui.TeamInfoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 学情报告的班级列表的适配器
 */
public final class AnalysisReportAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with whatever it receives, including null, which
     * getItemCount treats as zero rows.
     */
    private List<ReportItemInfo> reports = new ArrayList<>();
    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public AnalysisReportAdapter(List<ReportItemInfo> reports) {
        this.reports = reports;
    }

    /**
     * This listener is read only in the holder constructor, so it must be set before the
     * RecyclerView creates its first rows. Holders made earlier never get it.
     */
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This listener is attached to both grids on every bind, so a later change reaches rows as
     * they are rebound.
     */
    public final void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analysis_report_list, parent, false);
        AnalysReportHolder holder = new AnalysReportHolder(contentView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalysReportHolder holder_ = (AnalysReportHolder) holder;
        AppLogger.debug("onBindViewHolder position=" + position);
        ReportItemInfo itemInfo = reports.get(position);
        // 班级名称
        holder_.className.setText(itemInfo.getClassName());
        // 该班级下的学生信息集合
        List<ReportPupilInfo> pupilInfos = itemInfo.getPupils();
        // With no pupils, both avatar areas are hidden while the class name and buttons still
        // show.
        if (pupilInfos == null || pupilInfos.isEmpty()) {
            holder_.sendLayout.setVisibility(View.GONE);
            holder_.gridviewUnsend.setVisibility(View.GONE);
        } else {
            // Both lists are created lazily, so a side with no pupils stays null; the
            // null-or-empty checks below then hide its grid.
            List<StudentBean> sendInfos = null;
            List<StudentBean> unsendInfos = null;
            for (ReportPupilInfo pupilInfo : pupilInfos) {
                StudentBean studentBean = new StudentBean();
                studentBean.setPupilId(pupilInfo.getPupilId());
                studentBean.setPupilName(pupilInfo.getPupilName());
                studentBean.setGrade(pupilInfo.getGrade());
                studentBean.setPupilHeaderPic(pupilInfo.getPupilHeaderPic());
                // hasSendReport 是否发送过报告
                studentBean.setGender(pupilInfo.isHasSendReport() ? "1" : "");
                if (pupilInfo.isHasSendReport()) {
                    if (sendInfos == null) {
                        sendInfos = new ArrayList<>();
                    }
                    sendInfos.add(studentBean);
                } else {
                    if (unsendInfos == null) {
                        unsendInfos = new ArrayList<>();
                    }
                    unsendInfos.add(studentBean);
                }
            }
            // The tip shows the device's current date as month and day without the year. It is
            // taken at bind time, not from any report data.
            holder_.sendTips.setText(DateUtils.formatDateTime(holder_.itemView.getContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR));
            if (sendInfos == null || sendInfos.isEmpty()) {
                holder_.sendLayout.setVisibility(View.GONE);
            } else {
                holder_.sendLayout.setVisibility(View.VISIBLE);
                // A new StudentHeaderAdapter is built on every bind, and only the sent grid calls
                // showIndicator.
                StudentHeaderAdapter headerAdapter = new StudentHeaderAdapter(sendInfos);
                headerAdapter.showIndicator();
                holder_.gridviewSend.setAdapter(headerAdapter);
                holder_.gridviewSend.setOnItemClickListener(itemClickListener);
            }
            if (unsendInfos == null || unsendInfos.isEmpty()) {
                holder_.gridviewUnsend.setVisibility(View.GONE);
            } else {
                holder_.gridviewUnsend.setVisibility(View.VISIBLE);
                StudentHeaderAdapter headerAdapter = new StudentHeaderAdapter(unsendInfos);
                holder_.gridviewUnsend.setAdapter(headerAdapter);
                holder_.gridviewUnsend.setOnItemClickListener(itemClickListener);
            }
        }
        // Tags are set on every bind, including rows without pupils, because recycled views would
        // otherwise keep another row's position.
        holder_.sendLayout.setTag(position);
        holder_.gridviewUnsend.setTag(position);
        holder_.gridviewSend.setTag(position);
        holder_.addScore.setTag(position);
        holder_.addReport.setTag(position);
        holder_.lookScore.setTag(position);
        holder_.lookReport.setTag(position);
    }

    public class AnalysReportHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.class_name)
        TextView className;
        @BindView(R.id.look_score)
        TextView lookScore;
        @BindView(R.id.input_score)
        TextView addScore;
        @BindView(R.id.look_report)
        TextView lookReport;
        @BindView(R.id.input_report)
        TextView addReport;

        @BindView(R.id.send_tips)
        TextView sendTips;
        @BindView(R.id.gridview_send)
        TeamInfoGridView gridviewSend;
        @BindView(R.id.send_layout)
        LinearLayout sendLayout;
        @BindView(R.id.gridview_unsend)
        TeamInfoGridView gridviewUnsend;

        public AnalysReportHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
            // The listeners are attached once per holder, not per bind. This still works because
            // they read the row from the tag that onBindViewHolder refreshes.
            if (clickListener != null) {
                addScore.setOnClickListener(clickListener);
                addReport.setOnClickListener(clickListener);
                lookScore.setOnClickListener(clickListener);
                lookReport.setOnClickListener(clickListener);
            }
        }
    }
}
