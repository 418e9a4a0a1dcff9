package com.vallavo.session;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.vallavo.session.extension.AnswerQuestionAttachment;
import com.vallavo.session.extension.CustomAttachParser;
import com.vallavo.session.extension.ExerciseAttachment;
import com.vallavo.session.extension.FriendCardAttachment;
import com.vallavo.session.extension.GuessAttachment;
import com.vallavo.session.extension.HomeworkAttachment;
import com.vallavo.session.extension.MicroCourseAttachment;
import com.vallavo.session.extension.RecommendClassAttachment;
import com.vallavo.session.extension.SmallClassAttachment;
import com.vallavo.session.extension.SmallClassCompleteAttachment;
import com.vallavo.session.extension.SmallClassConsultAttachment;
import com.vallavo.session.extension.SmallClassPayAttachment;
import com.vallavo.session.extension.SnapChatAttachment;
import com.vallavo.session.extension.StuFocusCourseAttachment;
import com.vallavo.session.extension.TopicAttachment;
import com.vallavo.session.message.AnswerMessageViewHolder;
import com.vallavo.session.message.ClassMessageHolder;
import com.vallavo.session.message.ExerciseMessageHolder;
import com.vallavo.session.message.ExerciseMessageViewHolder;
import com.vallavo.session.message.FriendCardMessageHolder;
import com.vallavo.session.message.GuessMessageHolder;
import com.vallavo.session.message.HomeworkMessageHolder;
import com.vallavo.session.message.MessageViewHolderFactory;
import com.vallavo.session.message.MicroCourseMessageHolder;
import com.vallavo.session.message.SmallClassCompleteMessageHolder;
import com.vallavo.session.message.SmallClassConsultMessageHolder;
import com.vallavo.session.message.SmallClassMessageHolder;
import com.vallavo.session.message.SmallClassPayMessageHolder;
import com.vallavo.session.message.SnapChatMessageHolder;
import com.vallavo.session.message.TopicMessageHolder;

/**
 * Sets the app's chats up at start: the parser that turns the app's own attachments back into
 * objects, and the holder that shows each of them.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        MessageViewHolderFactory.registerViewHolder(GuessAttachment.class, GuessMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(SnapChatAttachment.class, SnapChatMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(HomeworkAttachment.class, HomeworkMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(AnswerQuestionAttachment.class, AnswerMessageViewHolder.class);
        MessageViewHolderFactory.registerViewHolder(MicroCourseAttachment.class, MicroCourseMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(RecommendClassAttachment.class, ClassMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(ExerciseAttachment.class, ExerciseMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(StuFocusCourseAttachment.class, ExerciseMessageViewHolder.class);
        MessageViewHolderFactory.registerViewHolder(SmallClassAttachment.class, SmallClassMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(SmallClassPayAttachment.class, SmallClassPayMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(SmallClassConsultAttachment.class, SmallClassConsultMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(SmallClassCompleteAttachment.class, SmallClassCompleteMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(TopicAttachment.class, TopicMessageHolder.class);
        MessageViewHolderFactory.registerViewHolder(FriendCardAttachment.class, FriendCardMessageHolder.class);
    }
}
