/*
 * Renders a single header row for one homework inside a vlayout DelegateAdapter, showing its
 * subject, title, creation time, deadline and description. The row exists only when a HomeworkInfo
 * was supplied. onBindViewHolder copies the fields into a ButterKnife-bound HeaderHolder,
 * formatting the two timestamps with the adapter's own SimpleDateFormat instances in the default
 * locale.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HomeworkDetailHeaderAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    private Context context;
    private HomeworkInfo homeworkInfo;
    private LayoutInflater inflater;

    public HomeworkDetailHeaderAdapter(Context context, HomeworkInfo homeworkInfo) {
        super();
        this.context = context;
        this.homeworkInfo = homeworkInfo;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper, since this section holds at most one row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Either one header row or, when no homework is given, none. Because of this,
        // onBindViewHolder is never called while homeworkInfo is null.
        return homeworkInfo == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_homework_detail_header, null);
        return new HeaderHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.title.setText(homeworkInfo.getHomeWorkName());
        headerHolder.subject.setText(homeworkInfo.getSubjectName());
        // Both timestamps are passed to Date(long), so they are read as milliseconds since the
        // epoch. The creation time keeps hours and minutes, while the deadline shows the day only.
        headerHolder.createDate.setText(dateTimeFormat.format(new Date(homeworkInfo.getCreateTime())));
        headerHolder.deadline.setText(dateFormat.format(new Date(homeworkInfo.getClosingDate())));
        headerHolder.desc.setText(homeworkInfo.getHomeWorkDes());
    }

    /**
     * SimpleDateFormat keeps mutable state, so each adapter holds its own instances for formatting
     * during binding.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm"
            , Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.homework_detail_subject)
        TextView subject;
        @BindView(R.id.homework_detail_title)
        TextView title;
        @BindView(R.id.homework_detail_create_date)
        TextView createDate;
        @BindView(R.id.homework_detail_deadline)
        TextView deadline;
        @BindView(R.id.homework_detail_desc)
        TextView desc;

        public HeaderHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
