/*
 * Renders a recommended-class chat message as a card and opens the class detail screen when
 * tapped. findViews caches the icon, title and creator views from the card layout. bindContent
 * then reads the ClassInfo carried by the message's RecommendClassAttachment to fill them.
 * onContentClick reads the ClassInfo again from the attachment rather than from a field, so it
 * follows the currently bound message. Both bubble sides use white backgrounds.
 */
package com.vallavo.session.message;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.IMClassInfoActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.vallavo.session.extension.RecommendClassAttachment;

/**
 * 推荐班级的消息
 */
public class ClassMessageHolder extends BaseMessageHolder {

    private ImageView subjectIcon;
    private TextView titleView;
    private TextView creatorView;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_class;
    }

    @Override
    protected final void findViews() {
        subjectIcon = findView(R.id.iv_class_icon);
        titleView = findView(R.id.tv_class_title);
        creatorView = findView(R.id.tv_class_create_name);
    }

    @Override
    protected final void bindContent() {
        // The attachment is cast without a check, so this holder must only be bound to messages
        // whose attachment is a RecommendClassAttachment.
        ClassInfo classInfo =
                ((RecommendClassAttachment) message.getAttachment()).getClassInfo();
        ImageView icon = subjectIcon;
        String s = classInfo.subjectName;
        // Picks the subject icon by exact string match against nine subject names. Any other
        // value, including a null subjectName, falls through to class_none.
        if("语文".equals(s)){
            icon.setImageResource(R.drawable.class_chinese);
        } else if("数学".equals(s)){
            icon.setImageResource(R.drawable.class_math);
        } else if("英语".equals(s)){
            icon.setImageResource(R.drawable.class_english);
        } else if("物理".equals(s)){
            icon.setImageResource(R.drawable.class_physics);
        } else if("化学".equals(s)){
            icon.setImageResource(R.drawable.class_chemistry);
        } else if("生物".equals(s)){
            icon.setImageResource(R.drawable.class_biology);
        } else if("政治".equals(s)){
            icon.setImageResource(R.drawable.class_politics);
        } else if("历史".equals(s)){
            icon.setImageResource(R.drawable.class_history);
        } else if("地理".equals(s)){
            icon.setImageResource(R.drawable.class_geography);
        } else{
            icon.setImageResource(R.drawable.class_none);
        }
        titleView.setText(classInfo.className);
        creatorView.setText(classInfo.createUserName);
    }

    @Override
    protected final void onContentClick() {
        ClassInfo classInfo =
                ((RecommendClassAttachment) message.getAttachment()).getClassInfo();
        Intent intent = new Intent(context, IMClassInfoActivity.class);
        // Passes the whole ClassInfo as an extra under the key imClassInfo; putExtra needs it to
        // be Parcelable or Serializable.
        intent.putExtra("imClassInfo", classInfo);
        context.startActivity(intent);
    }

    @Override
    protected final int getLeftBubbleBg() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected final int getRightBubbleBg() {
        return R.drawable.nim_message_right_white_bg;
    }
}
