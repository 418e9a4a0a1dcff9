/*
 * Lists homework checking entries, one row per entry. Each row shows the entry's submit number
 * over the homework's topic count, plus the pupil's name or username. getCount reports zero until
 * a HomeworkInfo is present, and getView reads topicInfo from that object. Rows are reused through
 * a tagged ViewHolder and always get the same background image.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

public final class HomeworkSubmitedUncheckAdapter extends BaseAdapter {
    private List<HomeworkCheckingInfo> checkingInfos;
    /**
     * Gates the whole list: while null, no rows are requested, even if checkingInfos has entries.
     */
    private HomeworkInfo homeworkInfo;
    private LayoutInflater inflater;
    private Context context;

    public HomeworkSubmitedUncheckAdapter(Context context,
                                          HomeworkInfo homeworkInfo, List<HomeworkCheckingInfo> checkingInfos) {
        this.context = context;
        this.checkingInfos = checkingInfos;
        this.homeworkInfo = homeworkInfo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returning 0 without homeworkInfo keeps getView from reaching homeworkInfo.topicInfo on a
        // null object.
        if (homeworkInfo != null) {
            AppLogger.debug("HomeworkSubmitedUncheckAdapter--getCount=="
                    + checkingInfos);
            return checkingInfos == null ? 0 : checkingInfos.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return checkingInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeworkCheckingInfo item = checkingInfos.get(position);
        AppLogger.debug("HomeworkSubmitedUncheckAdapter--getView==" + item);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_homework_answer_check, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String submits;
        // Example: a submit number of 3 with 5 topics gives "3/5". With no topic list, the text
        // becomes "3/0".
        if (homeworkInfo.topicInfo != null) {
            submits = item.getSubmitNum() + "/"
                    + homeworkInfo.topicInfo.size();
        } else {
            submits = item.getSubmitNum() + "/0";
        }
        holder.itemCountContent.setText("答题情况\n" + submits);
        holder.itemCountBg
                .setImageResource(R.drawable.bg_homework_submited_unchecking);
        StudentBean pupil = item.getPupilInfo();
        // The default label is topic_index formatted with the 1-based position, e.g. position 0
        // passes 1. It stays only when the entry has no pupil.
        holder.itemCountIndex.setText(context.getString(R.string.topic_index,
                position + 1));

        // With a pupil, the name wins over the username. If both are empty, the label is blanked
        // rather than left as the index text.
        if (pupil != null) {
            String name = pupil.getPupilName();
            String userName = pupil.getPupilUsername();
            if (!TextUtils.isEmpty(name)) {
                holder.itemCountIndex.setText(name);
            } else if (!TextUtils.isEmpty(userName)) {
                holder.itemCountIndex.setText(userName);
            } else {
                holder.itemCountIndex.setText("");
            }
        }

        return convertView;
    }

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
}
