/*
 * Loads one topic's finish detail. onNext parses the data object into the fragment's
 * finishDetailInfo; onComplete fills in the text answer, the topic image list and the answer image
 * list, then shows the pupils. The disposable is handed to the fragment in onSubscribe, and errors
 * only show a toast.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.TopicImageRecycleAdapter;
import com.zennoza.teacher.common.HomeworkFinishDetailInfo;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class TopicDetailObserver implements Observer {
    TopicDetailObserver(HomeworkTopicFinishDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final HomeworkTopicFinishDetailFragment fragment;

    @Override
    public final void onComplete() {
        String answer;
        TopicImageRecycleAdapter adapter;
        // If parsing failed in onNext, finishDetailInfo keeps its earlier value, and when that
        // value is null nothing is drawn.
        if (this.fragment.finishDetailInfo != null) {
            answer = this.fragment.finishDetailInfo.getTextAnswer();
            // XOR with true negates the check. The layout is visible only when a text answer
            // exists, and answer images may show it again below.
            this.fragment.answerLayout.setVisibility(TextUtils.isEmpty(answer) ^ true ? View.VISIBLE : View.GONE);
            this.fragment.topicAnswer.setText(answer);
            // Image keys are split on commas, so "a,b" gives a two-item list. Topic images use
            // rightClickListener and answer images use wrongClickListener.
            adapter = new TopicImageRecycleAdapter(this.fragment.getActivity(), Arrays.asList(this.fragment.finishDetailInfo.getTopicUrl().split(",")));
            adapter.setItemClickListener(this.fragment.rightClickListener);
            this.fragment.recycleview.setAdapter(adapter);
            answer = this.fragment.finishDetailInfo.getAnswerUrl();
            // The answer layout stays shown if there are either answer images or text. It is
            // hidden only when both are absent.
            if (!TextUtils.isEmpty(answer)) {
                this.fragment.answerLayout.setVisibility(View.VISIBLE);
                adapter = new TopicImageRecycleAdapter(this.fragment.getActivity(), Arrays.asList(answer.split(",")));
                adapter.setItemClickListener(this.fragment.wrongClickListener);
                this.fragment.recycleviewAnswer.setAdapter(adapter);
            } else if (TextUtils.isEmpty(this.fragment.finishDetailInfo.getTextAnswer())) {
                this.fragment.answerLayout.setVisibility(View.GONE);
            }

            // showPupils runs only when detail info is present, after both image lists are set.
            this.fragment.showPupils();
        }

    }

    @Override
    public final void onError(@NonNull Throwable e) {
        this.fragment.showToast(this.fragment.getString(R.string.something_wrong));
    }

    @Override
    public final void onNext(@NonNull Object o) {
        ResponseBody body = (ResponseBody) o;
        try {
            String result = body.string();
            JSONObject data = (new JSONObject(result)).optJSONObject("data");
            // A reply without a data object throws on toString and is only printed; onComplete
            // still follows.
            this.fragment.finishDetailInfo = JSON.parseObject(data.toString(), HomeworkFinishDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        // Stored on the fragment, which then holds the handle needed to dispose this request.
        this.fragment.disposable = disposable;
    }
}
