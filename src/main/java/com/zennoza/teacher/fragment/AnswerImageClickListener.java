/*
 * Opens the answer images full size when one is tapped, starting at the tapped image.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ViewBigImageActivity;

final class AnswerImageClickListener implements View.OnClickListener {
    final HomeworkTopicFinishDetailFragment fragment;

    AnswerImageClickListener(HomeworkTopicFinishDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Integer position = (Integer) view.getTag(R.id.tag_second);
        // Views without a position under tag_second are ignored; the whole answer URL string is
        // passed along with the index.
        if (position != null) {
            String answerUrl = this.fragment.finishDetailInfo.getAnswerUrl();
            ViewBigImageActivity.startByUrlKeys(this.fragment.getActivity(), answerUrl, position.intValue());
        }

    }

}
