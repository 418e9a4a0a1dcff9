/*
 * Shows one pupil's answer to one homework topic and lets the teacher mark it right or wrong. The
 * topic info arrives as a serialized argument. onActivityCreated splits its comma-separated image
 * lists into up to four lists, each opening the big image viewer through TopicImageClickListener.
 * Single-option topics hide the image sections and are graded automatically when not yet marked;
 * other topics show the pupil's images, the teacher's correction images and the standard answer
 * images. Marks go to the server through submitAnswer, and the submitting flag, cleared by
 * onCheckFinished, keeps a second tap from sending another mark. The answer_checking button opens
 * SketchActivity on one of the pupil's images or a dialog to choose one, and a file returned under
 * request code 100 is uploaded.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.SketchActivity;
import com.zennoza.teacher.activity.ViewBigImageActivity;
import com.zennoza.teacher.adapter.TopicImageRecycleAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkPupilTopicInfo;
import com.zennoza.teacher.log.AppLogger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class HomeworkCheckingFragment extends BaseFragment {

    @BindView(R.id.recycleviewTopic)
    RecyclerView recycleviewTopic;
    @BindView(R.id.recycleview_checking)
    RecyclerView recycleviewChecking;
    @BindView(R.id.recycleviewStudentAnwser)
    RecyclerView recycleviewStudentAnwser;
    @BindView(R.id.recycleviewStandardAnwser)
    RecyclerView recycleviewStandardAnwser;
    @BindView(R.id.answer_right)
    RadioButton answerRight;
    @BindView(R.id.answer_wrong)
    RadioButton answerWrong;
    @BindView(R.id.answer_checking)
    TextView answerChecking;
    @BindView(R.id.student_answer)
    TextView studentAnswer;
    @BindView(R.id.standard_answer)
    TextView standardAnswer;
    @BindView(R.id.answer_radiogroup)
    RadioGroup answerRadiogroup;
    @BindView(R.id.recycleview_student_answer_layout)
    LinearLayout recycleviewStudentAnswerLayout;
    @BindView(R.id.recycleview_checking_layout)
    View recycleviewCheckingLayout;
    Unbinder unbinder;

    /**
     * Set in onActivityCreated from the arguments and read by the other methods afterwards; stays
     * null if the argument is missing.
     */
    HomeworkPupilTopicInfo topicInfo;
    /**
     * True from the moment a mark is sent until onCheckFinished runs; the right and wrong buttons
     * only show a toast while it is set.
     */
    boolean submitting;

    public static HomeworkCheckingFragment newInstance(HomeworkPupilTopicInfo homeworkPupilTopicsInfo) {
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated, and the info object must be
        // Serializable to go into the Bundle.
        args.putSerializable("homeworkPupilTopicsInfo", homeworkPupilTopicsInfo);
        HomeworkCheckingFragment fragment = new HomeworkCheckingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homework_checking, null);
        // The Unbinder is kept so onDestroyView can clear the bound fields again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each RecyclerView gets its own LayoutManager, since one manager cannot serve two lists;
        // nested scrolling is turned off so the lists do not scroll on their own inside their
        // parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleviewTopic.setLayoutManager(layoutManager);
        recycleviewTopic.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        recycleviewStudentAnwser.setLayoutManager(layoutManager1);
        recycleviewStudentAnwser.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        recycleviewChecking.setLayoutManager(layoutManager2);
        recycleviewChecking.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        recycleviewStandardAnwser.setLayoutManager(layoutManager3);
        recycleviewStandardAnwser.setNestedScrollingEnabled(false);

        topicInfo = (HomeworkPupilTopicInfo) getArguments().getSerializable("homeworkPupilTopicsInfo");

        // Without topic info nothing else is set up: the lists stay empty and the answer texts
        // keep their layout values.
        if (topicInfo == null || topicInfo.getTopicInfo() == null) {
            return;
        }

        HomeworkPupilTopicInfo.TopicInfoBean topicInfoBean = topicInfo.getTopicInfo();

        // Each comma-separated entry becomes one image, e.g. "5,6" gives two topic images.
        List<String> dataTopic = Arrays.asList(topicInfoBean.getTopicUrl().split(","));
        AppLogger.debug("HomeworkCheckingFragment--dataTopic=" + dataTopic);
        TopicImageRecycleAdapter adapter = new TopicImageRecycleAdapter(getActivity(), dataTopic);
        adapter.setItemClickListener(new TopicImageClickListener(10));
        recycleviewTopic.setAdapter(adapter);

        String topicCategory = topicInfoBean.getTopicCategory();
        AppLogger.debug("HomeworkCheckingFragment--topicCategory=" + topicCategory + " getAnswerUrl=" + topicInfo.getAnswerUrl());
        // The category match ignores case, so "SingleOption" also takes this branch.
        if ("singleOption".equalsIgnoreCase(topicCategory)) {

            answerChecking.setVisibility(View.GONE);
            recycleviewCheckingLayout.setVisibility(View.GONE);
            recycleviewStudentAnswerLayout.setVisibility(View.GONE);

            String textAnswer = topicInfo.getTextAnswer();
            String textAnswerStandard = topicInfoBean.getTextAnswer();
            AppLogger.debug("HomeworkCheckingFragment--textAnswer=" + textAnswer + " textAnswerStandard=" + textAnswerStandard);
            // Statuses 1 and 2 are existing marks (wrong and right, as the click handler sends
            // them); any other status counts as not yet marked.
            switch (topicInfo.getAnswerStatus()) {
                case 1:
                case 2:
                    restoreAnswerStatus();
                    break;
                default:
                    // Not yet checked: single-option answers are graded automatically
                    if (!TextUtils.isEmpty(textAnswer) && !TextUtils.isEmpty(textAnswerStandard)) {
                        // The comparison is exact and case-sensitive: "A" against "a" sends a
                        // wrong mark with status 1. If either text is empty, nothing is sent and
                        // the radio group stays unchecked.
                        if (textAnswer.equals(textAnswerStandard)) {
                            submitAnswer(answerRight, 2);
                        } else {
                            submitAnswer(answerWrong, 1);
                        }
                    }
                    break;
            }
        } else {
            String answerUrl = topicInfo.getAnswerUrl();
            // With no pupil images the whole student-answer section is hidden rather than shown
            // empty.
            if (!TextUtils.isEmpty(answerUrl)) {
                List<String> dataStudentAnwser = Arrays.asList(answerUrl.split(","));
                TopicImageRecycleAdapter adapterStudentAnwser = new TopicImageRecycleAdapter(getActivity(), dataStudentAnwser);
                adapterStudentAnwser.setItemClickListener(new TopicImageClickListener(30));
                recycleviewStudentAnwser.setAdapter(adapterStudentAnwser);
            } else {
                recycleviewStudentAnswerLayout.setVisibility(View.GONE);
            }

            loadCorrectingImages();

            String answerUrlStandard = topicInfoBean.getAnswerUrl();
            // Without standard answer images that list gets no adapter and simply shows nothing.
            if (!TextUtils.isEmpty(answerUrlStandard)) {
                List<String> dataStandardAnwser = Arrays.asList(answerUrlStandard.split(","));
                TopicImageRecycleAdapter adapterStandardAnwser = new TopicImageRecycleAdapter(getActivity(), dataStandardAnwser);
                adapterStandardAnwser.setItemClickListener(new TopicImageClickListener(20));
                recycleviewStandardAnwser.setAdapter(adapterStandardAnwser);
            }

            // Image topics always restore the stored mark, whatever the status, since they are
            // never graded automatically.
            restoreAnswerStatus();
        }

        AppLogger.debug("HomeworkCheckingFragment--getAnswerStatus=" + topicInfo.getAnswerStatus() + " 学生答案；" + "getTextAnswer=" + topicInfo.getTextAnswer()
                + " getTextAnswer=" + topicInfoBean.getTextAnswer());

        // Status 0 shows a placeholder text in place of the pupil's answer.
        if (topicInfo.getAnswerStatus() == 0) {
            studentAnswer.setText(R.string.topic_no_answer);
        } else {
            studentAnswer.setText(topicInfo.getTextAnswer());
        }

        standardAnswer.setText(topicInfoBean.getTextAnswer());
    }


    /**
     * Status 2 checks the right button and 1 the wrong button; any other value leaves the group as
     * it is. Only check() is called, so no click handler runs and no mark is sent.
     */
    private void restoreAnswerStatus() {
        if (topicInfo.getAnswerStatus() == 2) {
            answerRadiogroup.check(R.id.answer_right);
        } else if (topicInfo.getAnswerStatus() == 1) {
            answerRadiogroup.check(R.id.answer_wrong);
        }
    }

    /**
     * Shows the teacher's correction images, one per comma-separated entry, or hides that section
     * when there are none.
     */
    final void loadCorrectingImages() {
        String correctingUrlForTeacher = topicInfo.getCorrectingUrlForTeacher();
        if (!TextUtils.isEmpty(correctingUrlForTeacher)) {
            recycleviewCheckingLayout.setVisibility(View.VISIBLE);
            List<String> dataCheck = Arrays.asList(correctingUrlForTeacher.split(","));
            TopicImageRecycleAdapter adapterCheck = new TopicImageRecycleAdapter(getActivity(), dataCheck);
            adapterCheck.setItemClickListener(new TopicImageClickListener(40));
            recycleviewChecking.setAdapter(adapterCheck);
        } else {
            recycleviewCheckingLayout.setVisibility(View.GONE);
        }
    }

    /** The server has answered a mark: the next one may go out. */
    final void onCheckFinished() {
        submitting = false;
    }

    /**
     * Sends the mark (2 for right, 1 for wrong in the callers here) together with the homework,
     * pupil and topic ids and the current correction images; HomeworkCheckingObserver receives
     * this fragment, the status and the button. It does not check submitting itself; the click
     * handler does.
     */
    public final void submitAnswer(RadioButton btn, int status) {
        if (topicInfo == null) {
            showToast(getString(R.string.get_info_failed));
            showLoading(false);
        } else {
            // Set before the request goes out so that a tap during the round trip is turned away.
            submitting = true;
            ApiClient.getInstance().checkHomeworkForPupil(topicInfo.getHomeworkId(),
                topicInfo.getPupilId(),
                topicInfo.getTopicId(),
                status,
                topicInfo.getCorrectingUrlForTeacher())
                .subscribe(new HomeworkCheckingObserver(this, status, btn));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 100 is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Uri uri = data.getData();
                    if (uri != null && topicInfo != null) {
                        // The URI path is used directly as a file path, so only a URI whose path
                        // names an existing file passes the check below.
                        String path = uri.getPath();
                        AppLogger.debug("HomeworkCheckingFragment---onActivityResult---------path=" + path);

                        File file = new File(path);
                        if (!file.exists()) {
                            showToast(getString(R.string.file_not_exist));
                            // This break leaves the switch, so the debug line after the if is
                            // skipped when the file is missing.
                            break;
                        } else {
                            showToast(getString(R.string.file_uploading));
                            showLoading(true);
                            // The file goes up under the "homework" category, and
                            // CorrectingUploadObserver receives the result together with this
                            // fragment.
                            ApiClient.getInstance()
                                .uploadFile(file, "homework")
                                .subscribe(new CorrectingUploadObserver(this));
                        }
                    }

                    AppLogger.debug("HomeworkCheckingFragment---onActivityResult---------data=" + uri);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the fragment can outlive its view, so those fields must not
        // be used after this.
        unbinder.unbind();
    }

    @OnClick({R.id.answer_right, R.id.answer_wrong, R.id.answer_checking})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.answer_right:
                // While a mark is still in flight, a tap only shows a toast, so at most one mark
                // request is outstanding from these buttons.
                if (!submitting)
                    submitAnswer(answerRight, 2);
                else
                    showToast(getString(R.string.waiting_a_minute));
                break;
            case R.id.answer_wrong:
                if (!submitting)
                    submitAnswer(answerWrong, 1);
                else
                    showToast(getString(R.string.waiting_a_minute));
                break;
            case R.id.answer_checking:
                    // Correcting needs the pupil's images; without them there is nothing to draw
                    // on.
                    if (topicInfo == null || TextUtils.isEmpty(topicInfo.getAnswerUrl())) {
                        showToast(getString(R.string.stu_no_answer));
                    } else {
                        AppLogger.debug("HomeworkCheckDetailActivity----getAnswerUrl=" + topicInfo.getAnswerUrl());

                        String correctingUrlForTeacher = topicInfo.getCorrectingUrlForTeacher();
                        // At most three correction images are allowed: e.g. "7,8,9" splits into
                        // three entries and blocks further correcting.
                        if (!TextUtils.isEmpty(correctingUrlForTeacher) && correctingUrlForTeacher.split(",").length >= 3) {
                            showToast(getString(R.string.check_is_full));
                        } else {
                            // One image opens SketchActivity directly; two or three open a
                            // single-choice dialog whose listener gets the photo array; more than
                            // three is reported with a toast.
                            String[] photos = topicInfo.getAnswerUrl().split(",");
                            if (photos.length == 1) {
                                SketchActivity.start(this, photos[0]);
                            }else if (photos.length > 3) {
                                showToast("答案批改超出三张，出错了...");
                            }else {
                                // The choice list has two entries for two photos and three for
                                // three; -1 below means no entry is preselected.
                                int arrayId = R.array.checking_two;
                                if (photos.length == 3) {
                                    arrayId = R.array.checking_three;
                                }
                                new AlertDialog.Builder(getActivity())
                                    .setTitle("批改")
                                        .setSingleChoiceItems(arrayId, -1, new HomeworkCheckingDialogClickListener(this, photos))
                                        .create().show();
                            }
                        }
                    }
                break;
        }
    }

    /**
     * Opens the images of one section in the big image viewer.
     * Types: 10 topic, 20 standard answer, 30 student answer, 40 teacher's corrections.
     */
    private final class TopicImageClickListener implements View.OnClickListener {
        /**
         * Selects which of the four URL lists a tap opens; any other value opens nothing.
         */
        int type;

        public TopicImageClickListener(int type) {
            this.type = type;
        }

        @Override
        public final void onClick(View view) {
            // The URL lists come from topicInfo at tap time, not from the adapter's copy.
            if (topicInfo != null && topicInfo.getTopicInfo() != null) {

                // Stays empty for an unknown type, and the empty check below then skips opening
                // the viewer.
                String urls = "";
                switch (type) {
                    case 10:
                        urls = topicInfo.getTopicInfo().getTopicUrl();
                        break;
                    case 20:
                        urls = topicInfo.getTopicInfo().getAnswerUrl();
                        break;
                    case 30:
                        urls = topicInfo.getAnswerUrl();
                        break;
                    case 40:
                        urls = topicInfo.getCorrectingUrlForTeacher();
                        break;
                }

                if (!TextUtils.isEmpty(urls)) {
                    // Entries made only of digits are file ids rather than URLs
                    boolean isLocal = true;
                    // A single entry that is not all digits switches the whole list to URL keys:
                    // "12,34" opens by file ids, "12,a.png" by URL keys.
                    String[] split = urls.split(",");
                    for (String item : split) {
                        isLocal = TextUtils.isDigitsOnly(item);
                        if (!isLocal)
                            break;
                    }
                    if (isLocal) {
                        // The viewer always starts at the first image, whichever item was tapped.
                        ViewBigImageActivity.startByFileIds(getActivity(), urls, 0);
                    } else {
                        ViewBigImageActivity.startByUrlKeys(getActivity(), urls, 0);
                    }
                }
            }
        }
    }
}
