/*
 * Fills the activity's view fields by looking up each id in the source view, casting to the
 * field's type where one is needed, and unbind clears them all again. Each lookup is required, so
 * a layout lacking any of these ids fails at bind time, and the quoted field name goes into that
 * error.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class TopicDetailForAnswerNewActivity_ViewBinding<T extends TopicDetailForAnswerNewActivity> implements Unbinder {
    protected T target;

    public TopicDetailForAnswerNewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_confirm, "field 'toolbarConfirm'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerViewTopic = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerViewTopic'", RecyclerView.class);
        // Plain View fields need no cast, so the untyped lookup is used.
        target.topicDetailMsgContainer = Utils.findRequiredView(source, R.id.topic_detail_msg_container, "field 'topicDetailMsgContainer'");
        target.topicDetailMsgSound = Utils.findRequiredViewAsType(source, R.id.topic_detail_msg_sound, "field 'topicDetailMsgSound'", TextView.class);
        target.topicDetailMsgText = Utils.findRequiredViewAsType(source, R.id.topic_detail_msg_text, "field 'topicDetailMsgText'", TextView.class);
        target.sendMicroCourse = Utils.findRequiredViewAsType(source, R.id.send_micro_course, "field 'sendMicroCourse'", TextView.class);
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.estimates_times_recycleview, "field 'recyclerView'", RecyclerView.class);
        target.lookMicRecordLayout = Utils.findRequiredView(source, R.id.look_micro_course_record_layout, "field 'lookMicRecordLayout'");
        target.estimatesTimesLayout = Utils.findRequiredView(source, R.id.estimates_times_layout, "field 'estimatesTimesLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.toolbarConfirm = null;
        target.toolbar = null;
        target.recyclerViewTopic = null;
        target.topicDetailMsgContainer = null;
        target.topicDetailMsgSound = null;
        target.topicDetailMsgText = null;
        target.sendMicroCourse = null;
        target.bottomLayout = null;
        target.recyclerView = null;
        target.lookMicRecordLayout = null;
        target.estimatesTimesLayout = null;

        // Clearing target here is what makes a second unbind fail.
        this.target = null;
    }
}
