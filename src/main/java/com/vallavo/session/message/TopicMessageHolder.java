/*
 * A mistake-question message in the homework item layout: a fixed title and the question's
 * knowledge point. A tap starts IMTopicDetailActivity with the sender, the session type and the
 * topic info taken from the TopicAttachment, and that screen reads them back under the same extra
 * keys.
 */
package com.vallavo.session.message;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.IMTopicDetailActivity;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.vallavo.session.extension.TopicAttachment;

/**
 * 错题消息：错题的知识点；点开为错题详情，可回复秒讲或微课。
 */
public class TopicMessageHolder extends BaseMessageHolder {

    private TextView titleView;
    private TextView knowledgeView;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_homework;
    }

    @Override
    protected final void findViews() {
        titleView = findView(R.id.tv_homework_title);
        knowledgeView = findView(R.id.tv_tip_content);
    }

    @Override
    protected final void bindContent() {
        CreateTopicInfo topic = ((TopicAttachment) message.getAttachment()).getTopicInfo();
        titleView.setText(R.string.text_topic_card);
        // With no topic info, or an empty knowledge point, the no_knowledge text is shown.
        String knowledge = topic == null ? null : topic.getKnowledgePoint();
        knowledgeView.setText(TextUtils.isEmpty(knowledge) ? context.getString(R.string.no_knowledge) : knowledge);
    }

    @Override
    protected final void onContentClick() {
        Intent intent = new Intent(context, IMTopicDetailActivity.class);
        // The sender's account and session type tell the detail screen which conversation a reply
        // belongs to.
        intent.putExtra("account", message.getFromAccount());
        intent.putExtra("sessionType", message.getSessionType());
        // The topic info is passed as is, including when it is null.
        intent.putExtra("topicInfo", ((TopicAttachment) message.getAttachment()).getTopicInfo());
        context.startActivity(intent);
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
