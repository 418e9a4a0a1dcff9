package com.vallavo.session.message;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.session.extension.AnswerQuestionAttachment;

public class AnswerMessageViewHolder extends BaseMessageHolder {
    private ImageView topicImage;
    private TextView subjectText;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_answer;
    }

    @Override
    protected final void findViews() {
        this.topicImage = (ImageView) findViewById(R.id.iv_answering_topic);
        this.subjectText = (TextView) findViewById(R.id.tv_answer_subject);
    }

    @Override
    protected final void bindContent() {
        // The attachment must be an AnswerQuestionAttachment. With null topic info, neither the
        // subject nor the cover is set.
        CreateTopicInfo topicInfo = ((AnswerQuestionAttachment) this.message.getAttachment()).getTopicInfo();
        if (topicInfo != null) {
            // Subject text is set only when a subject code is present.
            if (!TextUtils.isEmpty(topicInfo.getSubjectType())) {
                this.subjectText.setText(CommonUtils.codeToSubject(topicInfo.getSubjectType()));
            }
            // Only the first entry of the comma-separated topic URL is used. For example,
            // "a.jpg,b.jpg" loads the cover named for "a.jpg".
            ImageLoader.getInstance().displayImage(ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicInfo.getTopicUrl().split(",")[0]), this.topicImage);
        }
    }

    @Override
    protected final void onContentClick() {
        AnswerSquareActivity.start(this.context, true);
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
