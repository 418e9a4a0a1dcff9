/*
 * Builds a subject screen with a list, a horizontal slide view, a display-type radio group and a
 * tag panel that opens and closes. onCreateView inflates the layout into contentView, and
 * onActivityCreated then looks up every child view from it and attaches listeners, so the two must
 * run in that order. The tag panel has two states, tagsScrollView shown or tagsContainer shown.
 * toggleTagsPanel, the tag and cancel clicks, and onHiddenChanged all switch between these states,
 * and each switch leaves exactly one of the two visible.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.HorizontalSlideView;
import com.zennoza.teacher.view.XListViewCopy;

public class SubjectChineseFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Set in onActivityCreated from getActivity(). It is the Context for loading the slide-in
     * animation and for building the adapter.
     */
    Activity activity;
    
    private RadioGroup showTypeGroup;
    
    private TextView topicTagUpView, cancelView, clearView, confirmView;
    
    HorizontalSlideView slideView;
    
    private View contentView;
    
    private XListViewCopy listView;
    
    /**
     * These listener objects are created at construction with a reference to this fragment, before
     * any view exists. They are attached in onActivityCreated.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new SubjectChineseCheckedListener(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new SubjectChineseItemClickListener(this);
    
    private CreateTopicAdapter adapter;
    
    LinearLayout tagsContainer;
    
    ScrollView tagsScrollView;
    
    /**
     * isShown() is true only when the scroll view and all its ancestors are visible. Opening plays
     * the slide-in animation, scrolls back to the top so the panel reopens at its start, then
     * shows the scroll view and hides the container. Closing swaps them back with no animation.
     */
    final void toggleTagsPanel() {
        if (tagsScrollView.isShown()) {
            tagsScrollView.setVisibility(View.GONE);
            tagsContainer.setVisibility(View.VISIBLE);
        } else {
            Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_in);
            tagsScrollView.startAnimation(inAnim);
            tagsScrollView.scrollTo(0, 0);
            tagsScrollView.setVisibility(View.VISIBLE);
            tagsContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key string must match the one used when the arguments were filled. The value is
            // only logged here.
            SubjectInfo subjectInfo = (SubjectInfo) bundle.getSerializable("subjuectInfo");
            if (subjectInfo != null) {
                AppLogger.debug("--subjectChinese---subjectInfo.subjectName=" + subjectInfo.subjectName);
            }
        }
        listView = (XListViewCopy) contentView.findViewById(R.id.subject_xlistview);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDragListener(new SubjectChineseSlideListener(this));
        adapter = new CreateTopicAdapter(activity, null);
        listView.setAdapter(adapter);
        
        slideView = (HorizontalSlideView) contentView.findViewById(R.id.subject_horizontalslideview);
        showTypeGroup = (RadioGroup) contentView.findViewById(R.id.subject_show_type_group);
        showTypeGroup.setOnCheckedChangeListener(checkedListener);
        
        topicTagUpView = (TextView) contentView.findViewById(R.id.subject_topic_tag_up_tv);
        topicTagUpView.setOnClickListener(this);
        
        tagsScrollView = (ScrollView) contentView.findViewById(R.id.subject_tags_scrollview);
        tagsContainer = (LinearLayout) contentView.findViewById(R.id.subject_topic_tag_contain_ll);
        
        cancelView = (TextView) contentView.findViewById(R.id.subject_cancel);
        cancelView.setOnClickListener(this);
        
        clearView = (TextView) contentView.findViewById(R.id.subject_clear_tv);
        clearView.setOnClickListener(this);
        
        confirmView = (TextView) contentView.findViewById(R.id.subject_confirm);
        confirmView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Any other id, including those of clearView and confirmView, reaches the default branch
        // and does nothing here.
        switch (v.getId()) {
            case R.id.subject_topic_tag_up_tv:
                // An open right side of the slide view is closed before the tag panel toggles. The
                // cancel button skips this step.
                if (slideView.isRightOpen()) {
                    slideView.closeRight();
                }
                toggleTagsPanel();
                break;
            
            case R.id.subject_cancel:
                toggleTagsPanel();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes are not resolved against
        // container. The view is kept in contentView for the lookups in onActivityCreated.
        contentView = inflater.inflate(R.layout.frg_subject_chinese, null);
        return contentView;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.debug("--SubjectChineseFragment--hidden=" + hidden + " this=" + this);
        // If the fragment becomes visible again with the tag panel open, the panel is collapsed
        // without animation.
        if (!hidden && tagsScrollView.isShown()) {
            tagsContainer.setVisibility(View.VISIBLE);
            tagsScrollView.setVisibility(View.GONE);
        }
    }
    
}
