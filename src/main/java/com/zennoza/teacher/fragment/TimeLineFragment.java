/*
 * Shows one horizontal column chart per day for a class, built from a per-date map of time-line
 * entries. onActivityCreated sends a WeekTimeLineRequest for the hosting activity's class.
 * onRequestFinished stores the students and the date-keyed map, then posts the event code to the
 * handler. TimeLineAdapter builds each row from the map entry found under dates[position]. It
 * draws topic counts per knowledge point next to course counts and sizes the chart by the number
 * of entries. The adapter reads dates and timeLineMap at draw time, so both must be set before the
 * list is refreshed.
 */
package com.zennoza.teacher.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassDetailActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ColumnChartData;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.TimeLineInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.WeekTimeLineRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.ColumnChartViewHor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeLineFragment extends BaseFragment {
    
    /**
     * Date keys in list order. getView indexes this array by position, so it must hold at least as
     * many entries as getCount() returns, which is the map size.
     */
    String[] dates;
    
    float scale;
    
    ClassDetailActivity detailActivity;
    
    ListView listView;
    
    TimeLineAdapter adapter;
    
    /**
     * Maps a day string to that day's entries. It stays null until a success response arrives, and
     * while it is null the adapter reports zero rows.
     */
    HashMap<String, ArrayList<TimeLineInfo>> timeLineMap;
    
    private View rootView;
    
    private List<StudentInfo> students;
    
    /**
     * 获取最近7天的日期（含今天）
     */
    public static String[] getRecentDates() {
        // Index 0 is today and index i is i days earlier, so the newest date comes first.
        // Calendar.add rolls over month and year boundaries. The zero-padded year-month-day
        // pattern must match the map's keys for lookups to hit.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String[] dates = new String[7];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            dates[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }
    
    private Handler handler = new TimeLineHandler(this);
    
    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        super.onRequestFinished(requestCode, request);
        switch (requestCode) {
        
            case Event.EVENT_GET_RECENT_WEEK_SUCCESS: {
                // students and timeLineMap are replaced together from the same response before the
                // handler is signalled.
                WeekTimeLineRequest r = (WeekTimeLineRequest) request;
                students = r.getStudentList();
                timeLineMap = r.getTimeLineByDate();
                if (timeLineMap != null) {
                    
                    Iterator<Map.Entry<String, ArrayList<TimeLineInfo>>> iter = timeLineMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, ArrayList<TimeLineInfo>> entry = (Map.Entry<String, ArrayList<TimeLineInfo>>) iter
                                .next();
                        String key = (String) entry.getKey();
                        ArrayList<TimeLineInfo> val = (ArrayList<TimeLineInfo>) entry.getValue();
                    }
                }
                handler.sendEmptyMessage(Event.EVENT_GET_RECENT_WEEK_SUCCESS);
                break;
            }
            case Event.EVENT_GET_RECENT_WEEK_FAILED: {
                handler.sendEmptyMessage(Event.EVENT_GET_RECENT_WEEK_FAILED);
                break;
            }
        }
    }
    
    /**
     * Top of the list's first visible child, or 0 when no child is laid out. A negative value
     * means that row is partly scrolled off.
     */
    public final int getScrollTop() {
        View c = listView.getChildAt(0);
        return c != null ? c.getTop() : 0;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detailActivity = (ClassDetailActivity) getActivity();
        
        listView = ((ListView) rootView.findViewById(R.id.time_line_listview));
        adapter = new TimeLineAdapter(detailActivity);
        listView.setOnTouchListener(touchListener);
        
        // getActivity() can return null, and then no request is sent.
        if (detailActivity != null) {
            ClassInfo classInfo = detailActivity.getClassInfo();
            if (classInfo != null) {
                WeekTimeLineRequest r = new WeekTimeLineRequest(detailActivity, "" + classInfo.classId,
                        CommonUtils.subjectToCode(classInfo.subjectName));
                sendRequest(r);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_time_line, null);
        return rootView;
    }
    
    View.OnTouchListener touchListener = new TimeLineTouchListener(this);
    
    /**
     * As an inner class, the adapter reads the fragment's dates, timeLineMap and students directly
     * instead of holding its own references.
     */
    final class TimeLineAdapter extends BaseAdapter {
        private Context context;
        
        private LayoutInflater inflater;
        
        public TimeLineAdapter(Context activity) {
            context = activity;
            inflater = LayoutInflater.from(context);
        }
        
        @Override
        public final int getCount() {
            // The row count is the number of dates present in the map, not the length of dates.
            return timeLineMap == null ? 0 : timeLineMap.size();
        }
        
        @Override
        public final Object getItem(int pos) {
            // No item objects are exposed, because rows are built straight from the map.
            return null;
        }
        
        @Override
        public final long getItemId(int pos) {
            return pos;
        }
        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_time_line, null);
                holder.legendLayout = (LinearLayout) convertView.findViewById(R.id.time_line_legend_ll);
                holder.chartView = (ColumnChartViewHor) convertView.findViewById(R.id.time_line_column_chart_view);
                holder.dataView = (TextView) convertView.findViewById(R.id.time_line_data_tv);
                // The ViewHolder is stored under the tag_first key, which leaves the plain tag
                // free.
                convertView.setTag(R.id.tag_first, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }
            
            // Only the first row shows the legend.
            if (position == 0) {
                holder.legendLayout.setVisibility(View.VISIBLE);
            } else {
                holder.legendLayout.setVisibility(View.GONE);
            }
            holder.dataView.setText(dates[position]);
            holder.chartView.setTag(dates[position]);
            List<ColumnChartData> datas = new ArrayList<ColumnChartData>();
            // Both series below come from the same entry list, so they have equal length. Item i
            // of the second series is the course count for the knowledge point in item i of the
            // first.
            if (timeLineMap != null && timeLineMap.size() > 0 && dates != null) {
                ArrayList<TimeLineInfo> infoList = timeLineMap.get(dates[position]);
                for (int i = 0; infoList != null && i < infoList.size(); i++) {
                    TimeLineInfo info = infoList.get(i);
                    ColumnChartData data = new ColumnChartData();
                    data.setLabel(info.knowledge);
                    data.setValue(info.topic_num + "");
                    data.setColorValue(Color.parseColor("#fea73b"));
                    datas.add(data);
                }
            }
            holder.chartView.setData(datas);
            
            List<ColumnChartData> compareDatas = new ArrayList<ColumnChartData>();
            if (timeLineMap != null && timeLineMap.size() > 0 && dates != null) {
                ArrayList<TimeLineInfo> infoList = timeLineMap.get(dates[position]);
                for (int i = 0; infoList != null && i < infoList.size(); i++) {
                    TimeLineInfo info = infoList.get(i);
                    ColumnChartData data = new ColumnChartData();
                    data.setLabel(dates[position]);
                    data.setValue(info.course_num + "");
                    data.setColorValue(Color.parseColor("#666666"));
                    compareDatas.add(data);
                }
            }
            holder.chartView.setCompareData(compareDatas);
            holder.chartView.setStudents(students);
            // timeLineMap is non-null here, because getCount returns 0 when it is null and then no
            // rows are drawn.
            int subCount = timeLineMap.get(dates[position]) == null ? 0 : timeLineMap.get(dates[position]).size();
            if (subCount > 0) {
                // The height fits n bars plus n+1 half-bar gaps. With bar height B and n = 3, it
                // is 3B + B/2·4 = 5B, truncated to int. The width is the full screen width.
                int columnHeight = (int) (com.zennoza.teacher.view.ColumnChartViewHor.BAR_HEIGHT * subCount
                        + com.zennoza.teacher.view.ColumnChartViewHor.BAR_HEIGHT / 2f * (subCount + 1));
                holder.chartView.setLayoutParams(
                        new LinearLayout.LayoutParams(CommonUtils.screenWidth, columnHeight));
            } else {
                // A day with no entries gets a 0 by 0 chart, which hides the chart while the date
                // text stays visible.
                holder.chartView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            return convertView;
        }
        
    }
    
    /**
     * Holds the three views that are looked up once per inflated row.
     */
    private final static class ViewHolder {
        LinearLayout legendLayout;
        
        ColumnChartViewHor chartView;
        
        TextView dataView;
    }
    
}
