/*
 * Loads a class's knowledge data for the recent week and hands the result to a handler.
 * onActivityCreated needs rootView from onCreateView. It looks up the chart and scroll view, then
 * sends one TimeLineRequest built from the hosting ClassDetailActivity's class. onRequestFinished
 * stores the time lines and students in fields and then posts only the event code to the handler.
 * Because the message carries no data, these fields are the only way the results travel.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassDetailActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ColumnChartData;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.TimeLineInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TimeLineRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.ColumnChartViewHor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ThisWeekKnowledgeRankFragment extends BaseFragment {
    
    /**
     * Filled, together with timeLines, from the success response before the handler is signalled.
     */
    List<StudentInfo> students;
    
    ClassDetailActivity detailActivity;
    
    float barScale;
    
    ColumnChartViewHor columnChartView;
    
    private View rootView;
    
    ArrayList<TimeLineInfo> timeLines;
    
    private HashMap<String, Integer> countByName = new HashMap<String, Integer>();
    
    private ScrollView scrollView;
    
    private Comparator<ColumnChartData> comparator = new ColumnChartDataComparator(this);
    
    private Handler handler = new ThisWeekRankHandler(this);
    
    /**
     * Top of the scroll view's first child relative to the scroll view, or 0 when it has no child
     * yet.
     */
    public final int getScrollTop() {
        View c = scrollView.getChildAt(0);
        return c != null ? c.getTop() : 0;
    }
    
    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        super.onRequestFinished(requestCode, request);
        switch (requestCode) {

            // The fields are written before the message is sent, since the empty message carries
            // no data.
            case Event.EVENT_GET_RECENT_WEEK_SUCCESS: {
                TimeLineRequest r = (TimeLineRequest) request;
                timeLines = r.getTimeLineList();
                students = r.getStudentList();
                handler.sendEmptyMessage(Event.EVENT_GET_RECENT_WEEK_SUCCESS);
                break;
            }
            // On failure nothing is stored, so timeLines and students keep whatever values they
            // had.
            case Event.EVENT_GET_RECENT_WEEK_FAILED: {
                handler.sendEmptyMessage(Event.EVENT_GET_RECENT_WEEK_FAILED);
                break;
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detailActivity = (ClassDetailActivity) getActivity();
        columnChartView = ((ColumnChartViewHor) rootView.findViewById(R.id.this_week_knowledge_column_view));
        scrollView = ((ScrollView) rootView.findViewById(R.id.scrollview));
        
        scrollView.setOnTouchListener(new ThisWeekRankTouchListener(this));
        // The cast above already throws for any other activity type, so this check only filters
        // out null.
        if (detailActivity instanceof ClassDetailActivity) {
            ClassInfo classInfo = detailActivity.getClassInfo();
            if (classInfo != null) {
                // The class id becomes a string by concatenation, and CommonUtils maps the subject
                // name to a code. Without a ClassInfo, no request is sent.
                TimeLineRequest r = new TimeLineRequest("" + classInfo.classId,
                        CommonUtils.subjectToCode(classInfo.subjectName));
                sendRequest(r);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_this_week_konwledge_rank, null);
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
}
