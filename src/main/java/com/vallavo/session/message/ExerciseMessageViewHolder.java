/*
 * Renders a notice that a student followed a course: a fixed title and icon, then three lines from
 * the attachment giving the student's name, phone number and the course followed. Tapping the
 * content does nothing.
 */
package com.vallavo.session.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.vallavo.session.extension.StuFocusCourseAttachment;

public class ExerciseMessageViewHolder extends BaseMessageHolder {
    private TextView titleText;
    private ImageView tipIcon;
    private TextView tipContent;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_exercise;
    }

    @Override
    protected final void findViews() {
        this.titleText = (TextView) findView(R.id.tv_exercise_title);
        this.tipIcon = (ImageView) findView(R.id.iv_tip_icon);
        this.tipContent = (TextView) findView(R.id.tv_tip_content);
    }

    @Override
    protected final void bindContent() {
        StuFocusCourseAttachment stuFocusCourseAttachment = (StuFocusCourseAttachment) this.message.getAttachment();
        this.titleText.setText(R.string.new_stu_focus_course_tips);
        this.tipIcon.setImageResource(R.drawable.my_class_course_teacher);
        // Fields are appended as they are, so a null field shows as the text "null"; the three
        // labelled lines are separated by newline characters.
        this.tipContent.setText(new StringBuilder("学生姓名：").append(stuFocusCourseAttachment.studentName).append("\n").append("手机号：").append(stuFocusCourseAttachment.phoneNumber).append("\n").append("关注的课程：").append(stuFocusCourseAttachment.className));
    }

    @Override
    protected final void onContentClick() {
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
