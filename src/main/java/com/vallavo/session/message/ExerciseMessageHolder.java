/*
 * Shows a practice-exercise notice inside a visible bubble and opens the class practices screen
 * when tapped. bindContent stores the attachment's exercise data in a field and fills the title,
 * icon and source text from it. onContentClick does not use that data; it only starts the
 * practices screen.
 */
package com.vallavo.session.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassPracticesActivity;
import com.zennoza.teacher.common.ClassPracticesInfo;
import com.vallavo.session.extension.ExerciseAttachment;

public class ExerciseMessageHolder extends BaseMessageHolder {

    private TextView titleView;
    private ImageView tipIcon;
    private TextView tipContent;

    private ClassPracticesInfo exerciseInfo;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_exercise;
    }

    @Override
    protected final void findViews() {
        titleView = findView(R.id.tv_exercise_title);
        tipIcon = findView(R.id.iv_tip_icon);
        tipContent = findView(R.id.tv_tip_content);
    }

    @Override
    protected final void bindContent() {
        ExerciseAttachment attachment = (ExerciseAttachment) message.getAttachment();
        exerciseInfo = attachment.exerciseData;
        // With no exercise data the views are left untouched, so a recycled holder keeps whatever
        // it last showed.
        if(exerciseInfo != null){
            titleView.setText(R.string.new_small_exercise_tips);
            tipIcon.setImageResource(R.drawable.notification_exercise);
            // The tip wraps getMsg() in a fixed prefix and suffix naming it as the source small
            // class; a null msg would be shown as the text null.
            tipContent.setText("来自" + exerciseInfo.getMsg() + "小班课");
        }
    }

    @Override
    protected final void onContentClick() {
        ClassPracticesActivity.start(context);
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
