/*
 * Adapts a topic list, a map of recent days to topic counts and five statistics strings, each set
 * through its own setter, into one ListView. The setters do not call notifyDataSetChanged, so
 * callers must call it. Position 0 is always rendered as the header from the statistics and the
 * days, and every other position binds its topic. Taps are forwarded to the AdapterListener given
 * at construction.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class page of ClassDetailActivityCopy as one list: the first row (the list's placeholder
 * topic) shows the class's counts and its topics of the last seven days, each other row a pupil's
 * topic. A topic row's pupil opens the pupil; its "more" picks the topic and asks for the menu.
 */
public final class ClassDetailAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final AdapterListener listener;
    /**
     * Null until setTopicList is called, and getCount gives 0 then. The caller's list is kept, not
     * copied.
     */
    private List<CreateTopicInfo> topics;
    private HashMap<Calendar, Integer> recentDays;
    /**
     * Starts empty so the header shows blank statistics until setStatistics is called.
     */
    private String[] statistics = new String[0];

    public ClassDetailAdapter(Context context, AdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Does not refresh the list: call notifyDataSetChanged afterwards.
     */
    public final void setTopicList(List<CreateTopicInfo> topics) {
        this.topics = topics;
    }

    public final void setRecentDays(HashMap<Calendar, Integer> recentDays) {
        this.recentDays = recentDays;
    }

    /** The class's pupils, topics to teach, micro-courses, board messages and study plans. */
    public final void setStatistics(String students, String spokenTopics, String courses, String messages, String studyPlans) {
        // The array order is the order of the format arguments in
        // text_class_detail_copy_statistics.
        this.statistics = new String[]{students, spokenTopics, courses, messages, studyPlans};
    }

    @Override
    public final int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public final Object getItem(int position) {
        // Needs setTopicList to have been called. The ListView asks only for positions below
        // getCount.
        return topics.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // With two view types, a recycled header is never handed to a topic row or the reverse, so
        // reusing convertView always gets the right layout.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            View header = convertView != null ? convertView : inflater.inflate(R.layout.item_class_detail_copy_header, parent, false);
            ((TextView) header.findViewById(R.id.class_detail_copy_statistics)).setText(statisticsText(header.getContext()));
            ((TextView) header.findViewById(R.id.class_detail_copy_recent_days)).setText(recentDaysText());
            return header;
        }
        // The topic at position 0 is never shown as a row. It only holds the header's place.
        final CreateTopicInfo topic = topics.get(position);
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_class_detail_copy_topic, parent, false);
        TextView pupil = (TextView) row.findViewById(R.id.class_detail_copy_pupil_name);
        pupil.setText(topic.getPupilName());
        // Listeners are set again on each bind, so a recycled row reports the topic it now shows.
        pupil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowStudentInfo(topic);
            }
        });
        ((TextView) row.findViewById(R.id.class_detail_copy_knowledge)).setText(topic.getKnowledgePoint());
        row.findViewById(R.id.class_detail_copy_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic is passed before the menu is asked for, so the screen knows which
                // topic the menu acts on.
                listener.onShowCreateTopic(topic);
                listener.onShowPopWindow();
            }
        });
        return row;
    }

    private String statisticsText(Context context) {
        if (statistics.length == 0) {
            return "";
        }
        // The cast spreads the array over the varargs as five arguments instead of one.
        return context.getString(R.string.text_class_detail_copy_statistics, (Object[]) statistics);
    }

    /** The days oldest first, each as month-day and its count of topics. */
    private String recentDaysText() {
        if (recentDays == null) {
            return "";
        }
        // A HashMap has no order, so the days are sorted by Calendar, oldest first.
        List<Map.Entry<Calendar, Integer>> days = new ArrayList<Map.Entry<Calendar, Integer>>(recentDays.entrySet());
        java.util.Collections.sort(days, new java.util.Comparator<Map.Entry<Calendar, Integer>>() {
            @Override
            public int compare(Map.Entry<Calendar, Integer> a, Map.Entry<Calendar, Integer> b) {
                return a.getKey().compareTo(b.getKey());
            }
        });
        // Only month and day are printed, so the same date in different years looks the same.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        StringBuilder text = new StringBuilder();
        // Entries are joined by two spaces with none in front. For example, {03-05→2, 03-04→1}
        // gives "03-04 1  03-05 2".
        for (Map.Entry<Calendar, Integer> day : days) {
            text.append(text.length() > 0 ? "  " : "").append(format.format(day.getKey().getTime())).append(' ').append(day.getValue());
        }
        return text.toString();
    }
}
