/*
 * Binds a list of ExerciseInfo records to rows of one shared layout for a finished exercise list.
 * getView picks the row's content by question type: type 0 shows the choice block with the
 * student's and the standard text answer plus a right/wrong icon. Any other type shows up to three
 * answer images, a correction state and the standard text answer. Both types then fill up to three
 * standard-answer images. Every image view is tagged with its row position and image index, and
 * taps go through onClick to the listener given to setListener, which receives only the clicked
 * view.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ExerciseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ExerciseAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Backing list, which may be null; getCount then reports 0. setExercises replaces it as a
     * whole.
     */
    private List<ExerciseInfo> exercises;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Built once in the constructor and shared by every displayImage call: images are cached in
     * memory only, not on disk, and a failed load shows topic_load_fail.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Optional; while it is null, image taps are dropped in onClick.
     */
    private OnExerciseClickListener listener;

    public ExerciseAdapter(Context context, List<ExerciseInfo> exercises) {
        this.exercises = exercises;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.topic_load_fail).build();
    }

    /**
     * onClick reads this field on every tap, so a new listener applies to the next click without
     * rebinding any row.
     */
    public void setListener(OnExerciseClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference and calls notifyDataSetChanged so the list view asks again
     * for counts and rows.
     */
    public void setExercises(List<ExerciseInfo> exercises) {
        this.exercises = exercises;
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Null and empty both give 0, so no rows appear before a non-empty list is supplied.
        return (null == exercises || exercises.size() <= 0) ? 0 : exercises.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change meaning whenever the list is replaced.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ExerciseViewHolder viewHolder;
        ExerciseInfo info = exercises.get(position);

        AppLogger.debug("jiangbiao--------------i:"+position);
        AppLogger.debug("jiangbiao--------------anserUrl:"+info.getAnswerUrl());

        AppLogger.debug("jiangbiao-----------1---anserUrl:"+info.getAnswerUrl());

        // Inflates only when the list offers no recycled row; the holder rides on the row's
        // default tag and is read back on reuse. The parent is passed with attachToRoot false so
        // layout params come from the list without attaching the row here.
        if(view == null) {
            viewHolder = new ExerciseViewHolder();
            view = inflater.inflate(R.layout.finished_small_class_exercise_list_item, viewGroup, false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ExerciseViewHolder)view.getTag();
        }
        // Every holder field is looked up again on each bind, so a recycled row's holder always
        // points at that row's own views.
        viewHolder.choiceContainer = (LinearLayout)view.findViewById(R.id.ll_choice_container);
        viewHolder.otherTopicContainer = (LinearLayout)view.findViewById(R.id.ll_other_topic_container);
        viewHolder.myOtherTopicContainer = (LinearLayout)view.findViewById(R.id.ll_my_other_topic_container);
        viewHolder.standardAnswerContainer = (LinearLayout)view.findViewById(R.id.ll_standard_answer_container);
        viewHolder.standardAnswerImageContainer = (LinearLayout)view.findViewById(R.id.ll_standard_answer_image_container);
        viewHolder.standardTextAnswer = (TextView)view.findViewById(R.id.text_standard_text_answer);
        viewHolder.standardAnswerTitle = (TextView)view.findViewById(R.id.text_standard_answer);

        viewHolder.standardImage1 = (ImageView)view.findViewById(R.id.iv_standard_answer_image01);
        // Each image carries two tags: tag_first holds the row position and tag_second the image
        // index 0 to 2, so a listener given only the clicked view can tell which exercise and
        // which picture was tapped. The tags are rewritten on every bind because a recycled row
        // may have shown another position.
        viewHolder.standardImage1.setTag(R.id.tag_first,position);
        viewHolder.standardImage1.setTag(R.id.tag_second, 0);
        viewHolder.standardImage1.setOnClickListener(this);
        viewHolder.standardImage2 = (ImageView)view.findViewById(R.id.iv_standard_answer_image02);
        viewHolder.standardImage2.setTag(R.id.tag_first,position);
        viewHolder.standardImage2.setTag(R.id.tag_second,1);
        viewHolder.standardImage2.setOnClickListener(this);
        viewHolder.standardImage3 = (ImageView)view.findViewById(R.id.iv_standard_answer_image03);
        viewHolder.standardImage3.setTag(R.id.tag_first,position);
        viewHolder.standardImage3.setTag(R.id.tag_second,2);
        viewHolder.standardImage3.setOnClickListener(this);

        // Question type 0 takes the choice content; every other value takes the image-answer
        // content.
        if(info.getQuestionType() == 0) {
            //选择题
            viewHolder.selectTopicText = (TextView)view.findViewById(R.id.exercise_select_topic);
            // The heading number is 1-based: position 0 is shown as 1.
            viewHolder.selectTopicText.setText(String.format(context.getResources().getString(R.string.text_exercise_select_type), (position+1)));
            viewHolder.myChoiceAnswerText = (TextView)view.findViewById(R.id.my_choice_answer);
            viewHolder.myChoiceAnswerText.setText("我的答案: "+info.getTextAnswer());
            viewHolder.standardChoiceAnswerText = (TextView)view.findViewById(R.id.standard_choice_answer);
            viewHolder.standardChoiceAnswerText.setText("标准答案: "+info.getStdAnswer());
            viewHolder.selectUncorrectIcon = (ImageView)view.findViewById(R.id.select_topic_uncorrect);
            // For choice questions, correction states 0 and 1 both show the wrong icon; any other
            // value shows the right icon.
            if(info.getIsCorrected() == 0 || info.getIsCorrected() == 1) {
                viewHolder.selectUncorrectIcon.setImageResource(R.drawable.exercise_false);
            } else {
                viewHolder.selectUncorrectIcon.setImageResource(R.drawable.exercise_ture);
            }
            // Each branch sets every container's visibility explicitly, because a recycled row may
            // still be showing the other question type's views.
            viewHolder.standardTextAnswer.setVisibility(View.GONE);
            viewHolder.standardAnswerTitle.setVisibility(View.GONE);
            viewHolder.choiceContainer.setVisibility(View.VISIBLE);
            viewHolder.otherTopicContainer.setVisibility(View.GONE);
            viewHolder.myOtherTopicContainer.setVisibility(View.GONE);
            // Hidden here but shown again after the if/else, so the standard-answer container ends
            // up visible for both question types.
            viewHolder.standardAnswerContainer.setVisibility(View.GONE);
            viewHolder.standardAnswerImageContainer.setVisibility(View.GONE);
        } else {
            //其他题
            viewHolder.otherTopicText = (TextView)view.findViewById(R.id.exercise_other_topic);
            viewHolder.otherTopicText.setText(String.format(context.getResources().getString(R.string.text_exercise_other_type), (position+1)));

            viewHolder.uncorrectText = (TextView)view.findViewById(R.id.text_uncorrect);
            viewHolder.otherUncorrectIcon = (ImageView)view.findViewById(R.id.other_topic_uncorrect);
            // State 0 shows the not-yet-corrected text and hides the icon, 1 shows the wrong icon,
            // and any other value hides both.
            if(info.getIsCorrected() == 0) {
                viewHolder.uncorrectText.setVisibility(View.VISIBLE);
                viewHolder.otherUncorrectIcon.setVisibility(View.GONE);
            }
            else if(info.getIsCorrected() == 1) {
                viewHolder.uncorrectText.setVisibility(View.GONE);
                viewHolder.otherUncorrectIcon.setVisibility(View.VISIBLE);
                viewHolder.otherUncorrectIcon.setImageResource(R.drawable.exercise_false);
            }

            else {
                viewHolder.uncorrectText.setVisibility(View.GONE);
                viewHolder.otherUncorrectIcon.setVisibility(View.GONE);

                viewHolder.otherUncorrectIcon.setImageResource(R.drawable.exercise_ture);
            }


            // Answer images use the same tag scheme as the standard images: row position under
            // tag_first, index 0 to 2 under tag_second.
            viewHolder.answerImage1 = (ImageView)view.findViewById(R.id.iv_answer_image01);
            viewHolder.answerImage1.setTag(R.id.tag_first,position);
            viewHolder.answerImage1.setTag(R.id.tag_second, 0);
            viewHolder.answerImage1.setOnClickListener(this);
            viewHolder.answerImage2 = (ImageView)view.findViewById(R.id.iv_answer_image02);
            viewHolder.answerImage2.setTag(R.id.tag_first,position);
            viewHolder.answerImage2.setTag(R.id.tag_second,1);
            viewHolder.answerImage2.setOnClickListener(this);
            viewHolder.answerImage3 = (ImageView)view.findViewById(R.id.iv_answer_image03);
            viewHolder.answerImage3.setTag(R.id.tag_first,position);
            viewHolder.answerImage3.setTag(R.id.tag_second,2);
            viewHolder.answerImage3.setOnClickListener(this);
            // With no answer string, all three answer images and the whole block around them are
            // hidden.
            if(TextUtils.isEmpty(info.getAnswerUrl())) {
                viewHolder.answerImage1.setVisibility(View.GONE);
                viewHolder.answerImage2.setVisibility(View.GONE);
                viewHolder.answerImage3.setVisibility(View.GONE);
                viewHolder.myOtherTopicContainer.setVisibility(View.GONE);
            } else {
                viewHolder.myOtherTopicContainer.setVisibility(View.VISIBLE);
                // The count of comma-separated entries picks the layout: 1 fills image 1, 2 fills
                // images 1 and 2, and 3 or more fill all three. For example "12,a-b" loads
                // FILE_DOWNLOAD?file_id=12 into image 1 and a cover path for "a-b" into image 2,
                // and hides image 3. String.split drops trailing empty entries, so "12," counts as
                // one entry.
                String answerUrls[] = info.getAnswerUrl().split(",");
                if(answerUrls.length == 1) {
                    String uriStr = "";
                    // Entries without "-" are file ids fetched through FILE_DOWNLOAD. Entries
                    // containing "-" are turned into a cover path with FileUtils.getFileName.
                    if (!answerUrls[0].contains("-")) {// 第一张照片,不包含
                        uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                                + "?file_id=" + answerUrls[0];
                    } else {
                        uriStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(answerUrls[0]);
                    }
                    // Each case sets all three image visibilities, so a recycled row never keeps
                    // an extra picture from its earlier position.
                    ImageLoader.getInstance().displayImage(uriStr, viewHolder.answerImage1, displayOptions);
                    viewHolder.answerImage1.setVisibility(View.VISIBLE);
                    viewHolder.answerImage2.setVisibility(View.GONE);
                    viewHolder.answerImage3.setVisibility(View.GONE);
                } else if(answerUrls.length == 2) {
                    String uriStr = "";
                    if (!answerUrls[0].contains("-")) {// 第一张照片,不包含
                        uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                                + "?file_id=" + answerUrls[0];
                    } else {
                        uriStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(answerUrls[0]);
                    }
                    ImageLoader.getInstance().displayImage(uriStr, viewHolder.answerImage1, displayOptions);
                    uriStr = "";
                    if (!answerUrls[1].contains("-")) {// 第二张照片,不包含
                        uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                                + "?file_id=" + answerUrls[1];
                    } else {
                        uriStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(answerUrls[1]);
                    }
                    ImageLoader.getInstance().displayImage(uriStr, viewHolder.answerImage2, displayOptions);
                    viewHolder.answerImage1.setVisibility(View.VISIBLE);
                    viewHolder.answerImage2.setVisibility(View.VISIBLE);
                    viewHolder.answerImage3.setVisibility(View.GONE);
                } else {
                    // Any count of three or more lands here, and entries after the third are never
                    // displayed.
                    String uriStr = "";
                    if (!answerUrls[0].contains("-")) {// 第一张照片,不包含
                        uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                                + "?file_id=" + answerUrls[0];
                    } else {
                        uriStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(answerUrls[0]);
                    }
                    ImageLoader.getInstance().displayImage(uriStr, viewHolder.answerImage1, displayOptions);
                    uriStr = "";
                    if (!answerUrls[1].contains("-")) {// 第二张照片,不包含
                        uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                                + "?file_id=" + answerUrls[1];
                    } else {
                        uriStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(answerUrls[1]);
                    }
                    ImageLoader.getInstance().displayImage(uriStr, viewHolder.answerImage2, displayOptions);
                    uriStr = "";
                    if (!answerUrls[2].contains("-")) {// 第三张照片,不包含
                        uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                                + "?file_id=" + answerUrls[2];
                    } else {
                        uriStr = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                                + FileUtils.getFileName(answerUrls[2]);
                    }
                    ImageLoader.getInstance().displayImage(uriStr, viewHolder.answerImage3, displayOptions);
                    viewHolder.answerImage1.setVisibility(View.VISIBLE);
                    viewHolder.answerImage2.setVisibility(View.VISIBLE);
                    viewHolder.answerImage3.setVisibility(View.VISIBLE);
                }
            }
            // The choice block is hidden here so a row recycled from a choice question does not
            // show through.
            viewHolder.otherTopicContainer.setVisibility(View.VISIBLE);

            viewHolder.choiceContainer.setVisibility(View.GONE);
            // An empty standard text answer hides the text, and the title too unless standard
            // answer images follow it.
            if(TextUtils.isEmpty(info.getStdAnswer())) {
                viewHolder.standardTextAnswer.setVisibility(View.GONE);
                viewHolder.standardAnswerTitle.setVisibility(TextUtils.isEmpty(info.getStdAnswerUrl()) ? View.GONE : View.VISIBLE);
            } else {
                // A non-empty standard text always shows both the title and the text.
                viewHolder.standardAnswerTitle.setVisibility(View.VISIBLE);
                viewHolder.standardTextAnswer.setText(info.getStdAnswer());
                viewHolder.standardTextAnswer.setVisibility(View.VISIBLE);
            }
        }
        // Runs for both question types and overrides the GONE set in the choice branch, so
        // standard-answer images can appear under choice questions too.
        viewHolder.standardAnswerContainer.setVisibility(View.VISIBLE);
        // Standard answer images follow the same 1, 2, 3-or-more slot rule as the answer images,
        // but every entry is fetched as a file id through FILE_DOWNLOAD with no "-" check.
        if(TextUtils.isEmpty(info.getStdAnswerUrl())) {
            viewHolder.standardAnswerImageContainer.setVisibility(View.GONE);
            viewHolder.standardImage1.setVisibility(View.GONE);
            viewHolder.standardImage2.setVisibility(View.GONE);
            viewHolder.standardImage3.setVisibility(View.GONE);
        } else {
            viewHolder.standardAnswerImageContainer.setVisibility(View.VISIBLE);
            String standardAnswerUrls[] = info.getStdAnswerUrl().split(",");
            if (standardAnswerUrls.length == 1) {
                String uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                        + "?file_id=" + standardAnswerUrls[0];
                ImageLoader.getInstance().displayImage(uriStr, viewHolder.standardImage1, displayOptions);
                viewHolder.standardImage1.setVisibility(View.VISIBLE);
                viewHolder.standardImage2.setVisibility(View.GONE);
                viewHolder.standardImage3.setVisibility(View.GONE);
            } else if (standardAnswerUrls.length == 2) {
                String uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                        + "?file_id=" + standardAnswerUrls[0];
                ImageLoader.getInstance().displayImage(uriStr, viewHolder.standardImage1, displayOptions);
                uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                        + "?file_id=" + standardAnswerUrls[1];
                ImageLoader.getInstance().displayImage(uriStr, viewHolder.standardImage2, displayOptions);
                viewHolder.standardImage1.setVisibility(View.VISIBLE);
                viewHolder.standardImage2.setVisibility(View.VISIBLE);
                viewHolder.standardImage3.setVisibility(View.GONE);
            } else {
                String uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                        + "?file_id=" + standardAnswerUrls[0];
                ImageLoader.getInstance().displayImage(uriStr, viewHolder.standardImage1, displayOptions);
                uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                        + "?file_id=" + standardAnswerUrls[1];
                ImageLoader.getInstance().displayImage(uriStr, viewHolder.standardImage2, displayOptions);
                uriStr = ProtocolAddressManager.FILE_DOWNLOAD
                        + "?file_id=" + standardAnswerUrls[2];
                ImageLoader.getInstance().displayImage(uriStr, viewHolder.standardImage3, displayOptions);
                viewHolder.standardImage1.setVisibility(View.VISIBLE);
                viewHolder.standardImage2.setVisibility(View.VISIBLE);
                viewHolder.standardImage3.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Taps on any tagged image are forwarded as the raw view; with no listener set they are
        // dropped.
        if(null != listener) {
            listener.onItemClick(v);
        }
    }

    /**
     * Created once per inflated row and stored as that row's tag; getView refreshes its fields on
     * each bind.
     */
    final class ExerciseViewHolder {
        private LinearLayout choiceContainer;
        private LinearLayout otherTopicContainer;
        private LinearLayout myOtherTopicContainer;
        private LinearLayout standardAnswerContainer;
        private LinearLayout standardAnswerImageContainer;
        private TextView selectTopicText;
        private TextView otherTopicText;
        private TextView uncorrectText;
        private ImageView selectUncorrectIcon;
        private ImageView otherUncorrectIcon;
        private TextView myChoiceAnswerText;
        private TextView standardChoiceAnswerText;
        private TextView standardTextAnswer;
        private TextView standardAnswerTitle;

        public ImageView standardImage1;
        public ImageView standardImage2;
        public ImageView standardImage3;

        public ImageView answerImage1;
        public ImageView answerImage2;
        public ImageView answerImage3;
    }

    /**
     * The view passed in is the tapped image, whose tag_first and tag_second tags give the row
     * position and image index.
     */
    public interface OnExerciseClickListener {
        void onItemClick(View view);
    }
}
