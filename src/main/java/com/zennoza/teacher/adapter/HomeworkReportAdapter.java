/*
 * Shows one pupil's homework report as a list of section cards, one per ReportItem. A full bind
 * (bindReport) resets a recycled card, fills its title and text according to item.type, and wires
 * fresh click listeners that are each built around this adapter. Partial updates arrive as Bundle
 * payloads whose keys pick an in-place change: exam ranking, remark text, picked images, overall
 * score, knowledge mastery list or the 30-day trend chart. The payload branches share llCustomView
 * as a slot that is emptied and refilled. The knowledge list reuses one RecyclerView and one
 * adapter, both held by this object, across all cards.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.TopicTrendView;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 作业报告适配器
 */

public final class HomeworkReportAdapter extends RecyclerView.Adapter
{
    OnRecyclerItemClickListener itemClickListener;
    List<HomeworkReportActivity.ReportItem> reports;
    /**
     * Starts at -1. It changes only through setSelectedPosition.
     */
    int selectedPosition = -1;
    Context context;
    /**
     * The pupil this report belongs to. Exam rows whose pupil id matches are highlighted and give
     * the card its title, and the overall-score card shows this pupil's name and avatar.
     */
    private ReportPupilInfo pupilInfo;
    private LayoutInflater inflater;
    /**
     * Avatar loading options that keep images in both memory and disk cache. Exam and
     * overall-score avatars use them; trend avatars pass a fixed target size instead.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Created by the first knowledgeDegreeList payload and kept for the life of the adapter, so a
     * single instance is moved between cards rather than one being made per card.
     */
    private RecyclerView knowledgeRecyclerView;
    private LearnReportKnowledgeAdapter knowledgeAdapter;

    public HomeworkReportAdapter(Context context, ReportPupilInfo pupilInfo, List<HomeworkReportActivity.ReportItem> reports)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pupilInfo = pupilInfo;
        this.reports = reports;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    public final void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }

    public final void setOnItemClickListener(OnRecyclerItemClickListener l)
    {
        this.itemClickListener = l;
    }

    @Override
    public final int getItemCount()
    {
        // A null list is treated as empty, so no cards are shown.
        return reports == null ? 0 : reports.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindReport((ViewHolder) holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        // RecyclerView passes an empty payload list when it wants a full rebind, so that case
        // falls back to bindReport.
        if(payloads == null || payloads.isEmpty())
        {
            bindReport(viewHolder, position);
            return;
        }

        HomeworkReportActivity.ReportItem item = reports.get(position);
        // All payloads queued for this position are merged into one Bundle, and where a key
        // appears twice the later payload wins. Each non-null payload must be a Bundle, or the
        // cast fails.
        Bundle bundle = new Bundle();
        for(Object payload : payloads)
            if(payload != null)
                bundle.putAll((Bundle) payload);
        if(bundle == null)
        {
            AppLogger.debug("-----------payload == null");
            return;
        }

        Set<String> keySet = bundle.keySet();
        // Keys are handled in the Bundle's iteration order. A return inside any case ends the
        // whole pass, so keys not yet reached are skipped.
        for(String key : keySet)
        {
            switch(key)
            {
                /****************************通知考试成绩********************************/
                case "updateExamScore":
                    List<ExamInfo> examInfos = (List<ExamInfo>) bundle.getSerializable(key);
                    // With no exams the card goes back to the default title and hides the comment
                    // button. The return also skips any keys that remain.
                    if(examInfos == null || examInfos.isEmpty())
                    {
                        viewHolder.tvReportType.setText("考试成绩");
                        viewHolder.btnAddContent.setVisibility(View.GONE);
                        return;
                    }
                    // Only the first exam whose pupil id matches sets the title and remark. If
                    // none matches, the title and content text stay as they were, but the button
                    // is still shown below.
                    for(ExamInfo exam : examInfos)
                    {
                        if(exam.getPupilId() == pupilInfo.getPupilId())
                        {
                            String examTitle = TextUtils
                                    .isEmpty(exam.getExamName()) ? "考试成绩" : exam.getExamName();
                            viewHolder.tvReportType.setText(examTitle);
                            if(!TextUtils.isEmpty(exam.getRemark()))
                            {
                                viewHolder.tvReportContent.setVisibility(View.VISIBLE);
                                viewHolder.tvReportContent.setText(exam.getRemark());
                                viewHolder.btnAddContent.setText("修改评价");
                            } else
                            {
                                viewHolder.tvReportContent.setVisibility(View.GONE);
                                viewHolder.btnAddContent.setText("评价");
                            }
                            break;
                        }
                    }
                    viewHolder.btnAddContent.setVisibility(View.VISIBLE);
                    // The list is stored on the item so it outlives this payload. The ranking
                    // below reads it back from there.
                    item.examInfos = examInfos;
                    /********开始更新或显示成绩详情*********/
                    List<ExamInfo> scoreData = item.examInfos;
                    LinearLayout llCustomView = viewHolder.llCustomView;
                    llCustomView.setVisibility(View.VISIBLE);
                    llCustomView.removeAllViews();

                    // With fewer than three exams, every entry is shown in list order with rank =
                    // index + 1. Otherwise a window of three around the current pupil is shown:
                    // indices 0, 1, 2 if the pupil is first, the last three if the pupil is last,
                    // and one neighbour on each side if the pupil is in between.
                    if(scoreData.size() < 3)
                    {
                        for(int i = 0; i < scoreData.size(); i++)
                        {
                            ExamInfo info = scoreData.get(i);
                            boolean isCurrent = info.getPupilId() == pupilInfo.getPupilId();
                            addExamItem(i, info, llCustomView, isCurrent);
                        }
                    } else
                    {
                        int size = scoreData.size();
                        for(int j = 0; j < size; j++)
                        {
                            // The --size below runs only when the matching exam isn't first, and
                            // the loop breaks right after it, so it turns size into the last index
                            // once. Example: with 5 exams and the pupil at index 4, size becomes
                            // 4, j == 4 holds, and ranks 3, 4 and 5 are shown. If no exam matches,
                            // the container stays visible but empty.
                            ExamInfo exam = scoreData.get(j);
                            if(exam.getPupilId() == pupilInfo.getPupilId())
                            {
                                if(j == 0)
                                {
                                    addExamItem(j, exam, llCustomView, true);
                                    addExamItem(j + 1, scoreData.get(j + 1), llCustomView, false);
                                    addExamItem(j + 2, scoreData.get(j + 2), llCustomView, false);
                                } else if(j == --size)
                                {
                                    addExamItem(j - 2, scoreData.get(j - 2), llCustomView, false);
                                    addExamItem(j - 1, scoreData.get(j - 1), llCustomView, false);
                                    addExamItem(j, exam, llCustomView, true);
                                } else
                                {
                                    addExamItem(j - 1, scoreData.get(j - 1), llCustomView, false);
                                    addExamItem(j, exam, llCustomView, true);
                                    addExamItem(j + 1, scoreData.get(j + 1), llCustomView, false);
                                }
                                break;
                            }
                        }
                    }
                    /********更新成绩详情完毕*********/
                    break;
                /****************************更新报告************************************/
                case "reportContent":
                    String content = bundle.getString(key);
                    if(TextUtils.isEmpty(content))
                        return;
                    // Only types 0 and 6 can have the content line hidden by bindReport, so only
                    // they need it shown again here. Type 0 gets the comment-edit label; every
                    // other type gets the generic edit label.
                    if((item.type == 0 || item.type == 6) && viewHolder.tvReportContent.getVisibility() == View.GONE)
                        viewHolder.tvReportContent.setVisibility(View.VISIBLE);
                    viewHolder.tvReportContent.setText(content);
                    if(item.type == 0)
                        viewHolder.btnAddContent.setText("修改评价");
                    else
                        viewHolder.btnAddContent.setText("修改");
                    break;
                /****************************添加图片************************************/
                case "addHwImage":
                    // Only one, two or three URIs fill image slots. Any other count changes no
                    // image view. Slots beyond the given count are hidden. The Uri
                    // path is passed to the loader as a file path.
                    ArrayList<Uri> uris = bundle.getParcelableArrayList(key);
                    // The container is shown whatever the count, even when no image slot is
                    // filled.
                    viewHolder.clImageContainer.setVisibility(View.VISIBLE);
                    if(uris.size() == 1)
                    {
                        viewHolder.ivImage1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance()
                                .displayImage(uris.get(0).getPath(), viewHolder.ivImage1);
                        viewHolder.ivImage2.setVisibility(View.GONE);
                        viewHolder.ivImage3.setVisibility(View.GONE);
                    } else if(uris.size() == 2)
                    {
                        viewHolder.ivImage1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance()
                                .displayImage(uris.get(0).getPath(), viewHolder.ivImage1);
                        viewHolder.ivImage2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance()
                                .displayImage(uris.get(1).getPath(), viewHolder.ivImage2);
                        viewHolder.ivImage3.setVisibility(View.GONE);
                    } else if(uris.size() == 3)
                    {
                        viewHolder.ivImage1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance()
                                .displayImage(uris.get(0).getPath(), viewHolder.ivImage1);
                        viewHolder.ivImage2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance()
                                .displayImage(uris.get(1).getPath(), viewHolder.ivImage2);
                        viewHolder.ivImage3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance()
                                .displayImage(uris.get(2).getPath(), viewHolder.ivImage3);
                    }
                    viewHolder.btnAddContent.setText("修改");
                    break;
                /****************************更新报告综合评分****************************/
                case "overallScore":
                    // A missing key gives 0. The card is rebuilt from item_hw_report_exam_layout
                    // each time and shows the report's pupil. The bar runs on a 0 to 100 scale, so
                    // a score of 75 animates to three quarters of its length.
                    int overallScore = bundle.getInt(key, 0);
                    LinearLayout customContainer = viewHolder.llCustomView;
                    customContainer.setVisibility(View.VISIBLE);
                    if(customContainer.getChildCount() > 0)
                        customContainer.removeAllViews();
                    View itemView = inflater
                            .inflate(R.layout.item_hw_report_exam_layout, null);
                    TextView tvStuName = itemView.findViewById(R.id.tv_stu_name);
                    tvStuName.setText(pupilInfo.getPupilName());
                    CircleImageView ivHeaderImage = itemView
                            .findViewById(R.id.iv_stu_header_image);
                    ivHeaderImage.reset();
                    // The avatar URL is the download address followed by only the file name of the
                    // stored picture path.
                    String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                            .getFileName(pupilInfo.getPupilHeaderPic());
                    ImageLoader.getInstance().displayImage(url, ivHeaderImage, imageOptions);
                    TextView tvExamScore = itemView.findViewById(R.id.tv_exam_score);
                    tvExamScore.setText(String.valueOf(overallScore));
                    ProgressBar examScoreProgress = itemView
                            .findViewById(R.id.progress_exam_score);
                    examScoreProgress.setMax(100);
                    animateScoreBar(examScoreProgress, overallScore);
                    customContainer.addView(itemView);
                    viewHolder.btnAddContent.setText("修改");
                    break;
                /*****************************更新知识点掌握程度***********************************/
                case "knowledgeDegreeList":
                    ArrayList degreeList = (ArrayList) bundle.getSerializable(key);
                    // An empty or missing list ends the pass, and the card's current content is
                    // left in place.
                    if(degreeList == null || degreeList.isEmpty())
                        return;
                    LinearLayout container = viewHolder.llCustomView;
                    container.setVisibility(View.VISIBLE);
                    if(container.getChildCount() > 0)
                        container.removeAllViews();
                    // Created lazily, with a layout manager that is given this adapter.
                    if(knowledgeRecyclerView == null)
                    {
                        knowledgeRecyclerView = new RecyclerView(context);
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        knowledgeRecyclerView.setLayoutParams(layoutParams);
                        HomeworkReportLayoutManager layoutManager =
                                new HomeworkReportLayoutManager(this, context);
                        knowledgeRecyclerView.setLayoutManager(layoutManager);
                    }
                    // The first list creates the inner adapter. Later lists go to setDegrees on
                    // that same adapter, so every card showing the list shares its data.
                    if(knowledgeAdapter == null)
                    {
                        knowledgeAdapter = new LearnReportKnowledgeAdapter(context, degreeList);
                        knowledgeRecyclerView.setAdapter(knowledgeAdapter);
                    } else
                        knowledgeAdapter.setDegrees(degreeList);
                    // A View can have only one parent, and this single RecyclerView may still sit
                    // in another card's container. It is detached first so that addView doesn't
                    // throw.
                    if(knowledgeRecyclerView.getParent() != null)
                        ((ViewGroup) knowledgeRecyclerView.getParent()).removeView(knowledgeRecyclerView);
                    container.addView(knowledgeRecyclerView);
                    viewHolder.btnAddContent.setText("修改");
                    break;
                /****************************30天拍题数据趋势**********************************/
                case "updateTopicTrend":
                    // llCustomView is cleared first so a repeated payload replaces the chart.
                    viewHolder.llCustomView.removeAllViews();
                    addTopicTrendView(item, viewHolder.llCustomView);
                    break;
            }
        }
    }

    private void bindReport(ViewHolder viewHolder, int position)
    {
        // The card is reset before filling: payload-built content is cleared, the image row is
        // hidden and the content line is shown. Without this, a recycled holder would keep a
        // previous item's custom views. Custom content comes back only when its payload is sent
        // again.
        HomeworkReportActivity.ReportItem item = reports.get(position);
        String content;
        viewHolder.llCustomView.removeAllViews();
        viewHolder.clImageContainer.setVisibility(View.GONE);
        viewHolder.tvReportContent.setVisibility(View.VISIBLE);
        switch(item.type)
        {
            // Exam rows hide the content line when there is no remark. With no exam yet (examId <=
            // 0) the comment button is hidden, otherwise it is shown. The "updateExamScore"
            // payload also shows it.
            case 0:
                viewHolder.tvReportType.setText("考试成绩");
                if(TextUtils.isEmpty(item.remark))
                    viewHolder.tvReportContent.setVisibility(View.GONE);
                else
                    viewHolder.tvReportContent.setVisibility(View.VISIBLE);
                viewHolder.tvReportContent.setText(item.remark);
                viewHolder.btnAddNewScore.setVisibility(View.VISIBLE);
                // No exam yet (examId 0 or less) hides the comment button; otherwise it is shown.
                if(item.examId <= 0)
                    viewHolder.btnAddContent.setVisibility(View.GONE);
                else
                    viewHolder.btnAddContent.setVisibility(View.VISIBLE);
                viewHolder.btnAddContent.setText("评价");
                break;
            // Types 2 to 5 keep the content line visible and fall back to a tip string resource
            // when remark is empty.
            case 2:
                viewHolder.tvReportType.setText("综合评价");
                content = TextUtils.isEmpty(item.remark) ? context
                        .getString(R.string.text_overall_merit_tip_info) : item.remark;
                viewHolder.tvReportContent.setText(content);
                break;
            case 3:
                viewHolder.tvReportType.setText("掌握程度");
                content = TextUtils.isEmpty(item.remark) ? context
                        .getString(R.string.text_know_situation_tip_info) : item.remark;
                viewHolder.tvReportContent.setText(content);
                break;
            case 5:
                viewHolder.tvReportType.setText("课后作业");
                content = TextUtils.isEmpty(item.remark) ? context
                        .getString(R.string.text_after_class_hw_tip_info) : item.remark;
                viewHolder.tvReportContent.setText(content);
                break;
            case 4:
                viewHolder.tvReportType.setText("课程总结");
                content = TextUtils.isEmpty(item.remark) ? context
                        .getString(R.string.text_course_summary_tip_info) : item.remark;
                viewHolder.tvReportContent.setText(content);
                break;
            // Type 6 sets no text here; its chart comes only from the updateTopicTrend payload.
            case 6:
                viewHolder.tvReportType.setText("近30天拍题数据趋势");
                if(TextUtils.isEmpty(item.remark))
                    viewHolder.tvReportContent.setVisibility(View.GONE);
                else
                    viewHolder.tvReportContent.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are created again on each full bind. Each gets this adapter, and each also
        // gets this bind's holder or item where one is passed, so it acts on the current card.
        viewHolder.tvDelete
                .setOnClickListener(new HomeworkReportDeleteListener(this, viewHolder));
        viewHolder.btnAddNewScore.setOnClickListener(new HomeworkReportCategoryListener(this));
        viewHolder.btnAddContent
                .setOnClickListener(new HomeworkReportItemClickListener(this, viewHolder));

        viewHolder.ivImage1.setOnClickListener(new HomeworkReportFirstImageListener(this, item));
        viewHolder.ivImage2.setOnClickListener(new HomeworkReportSecondImageListener(this, item));
        viewHolder.ivImage3.setOnClickListener(new HomeworkReportThirdImageListener(this, item));
    }

    private void animateScoreBar(ProgressBar bar, int value)
    {
        // Counts from 0 up to value over one second. Each animated value goes to a
        // HomeworkReportProgressListener built with this adapter and the bar.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, value);
        valueAnimator.setDuration(1000L);
        HomeworkReportProgressListener listener = new HomeworkReportProgressListener(this, bar);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.start();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent so the RecyclerView's layout params apply, but not attached,
        // because RecyclerView adds the view itself.
        View reportView = inflater.inflate(R.layout.item_hw_reprot_layout, parent, false);
        return new ViewHolder(reportView);
    }

    private void addExamItem(int location, ExamInfo item, LinearLayout container,
                             boolean isCurrent)
    {
        // Inflated with a null parent, so the row's XML layout params from its root are not
        // applied when it is added to the container.
        View itemView = inflater.inflate(R.layout.item_hw_report_exam_layout, null);
        TextView tvStuRank = itemView.findViewById(R.id.tv_stu_rank);
        CircleImageView ivHeader = itemView.findViewById(R.id.iv_stu_header_image);
        ivHeader.reset();
        String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils
                .getFileName(item.getPupilHeaderPic());
        ImageLoader.getInstance().displayImage(url, ivHeader, imageOptions);
        TextView tvStuName = itemView.findViewById(R.id.tv_stu_name);
        TextView tvStuScore = itemView.findViewById(R.id.tv_exam_score);
        ProgressBar pbStuScore = itemView.findViewById(R.id.progress_exam_score);
        // The current pupil's row gets highlight colours for rank, score and name, no padding, a
        // clear avatar background and a distinct progress drawable. Other rows keep the layout's
        // defaults.
        if(isCurrent)
        {
            itemView.setPadding(0, 0, 0, 0);
            tvStuRank.setTextColor(context.getResources().getColor(R.color.color_fb623a));
            ivHeader.setBackgroundColor(0x00000000);
            tvStuScore.setTextColor(context.getResources().getColor(R.color.color_fb623a));
            tvStuName.setTextColor(context.getResources().getColor(R.color.text_clear_color_69));
            Drawable progressDrawable = context.getResources()
                    .getDrawable(R.drawable.item_exam_score_ration);
            pbStuScore.setProgressDrawable(progressDrawable);
        }
        // location is the index in the full exam list, so index 0 shows rank 1 even inside a
        // three-row window.
        tvStuRank.setText(String.valueOf(location + 1));
        tvStuScore.setText(item.getScore());
        tvStuName.setText(item.getPupilName());
        // The score string must parse as a float, or Float.valueOf throws. It is rounded for the
        // bar, so "87.5" animates to 88.
        float scoreValue = Float.valueOf(item.getScore());
        animateScoreBar(pbStuScore, Math.round(scoreValue));
        container.addView(itemView);
    }

    private void addTopicTrendView(HomeworkReportActivity.ReportItem item,
                                   LinearLayout addCustomView)
    {
        addCustomView.setVisibility(View.VISIBLE);
        View topicTrendView = inflater.inflate(R.layout.item_hw_30_day_topic_trend_layout, null);
        TopicTrendView trendView = topicTrendView.findViewById(R.id.topic_trend_view);
        trendView.setVisibility(View.VISIBLE);
        trendView.setValues(item.pupilIds);
        TextView tvRankInClass = topicTrendView.findViewById(R.id.tv_topic_rank_in_class);
        FrameLayout flCircleContainer = topicTrendView.findViewById(R.id.fl_circle_container);
        // status is shown as the class rank. A value of 0 or less hides the rank line and the
        // avatar row. A positive value is formatted into text_topic_rank_in_class.
        if(item.status <= 0)
        {
            tvRankInClass.setVisibility(View.GONE);
            flCircleContainer.setVisibility(View.GONE);
            addCustomView.addView(topicTrendView);
        } else
        {
            String rankInClass = String.format(context
                    .getString(R.string.text_topic_rank_in_class), item.status);
            tvRankInClass.setText(rankInClass);
            if(item.labels == null || item.labels.isEmpty())
            {
                AppLogger.debug("----------stuReportData = null");
            } else
            {
                AppLogger.debug("---------stuReportData.size() = " + item.labels.size());
                // Avatars stack from the right edge. Each is 30 scaled units wide and shifted left
                // by 20 scaled units per index, so neighbours overlap by 10. For example, the
                // third avatar (i = 2) gets rightMargin scaleValue(20) * 2.
                for(int i = 0; i < item.labels.size(); i++)
                {
                    String headerUrl = item.labels.get(i);
                    CircleImageView stuIvHeader = (CircleImageView) inflater
                            .inflate(R.layout.item_hw_report_stu_header_layout, null);
                    stuIvHeader.reset();
                    FrameLayout.LayoutParams lp =
                            new FrameLayout.LayoutParams(CommonUtils.scaleValue(30),
                                    CommonUtils.scaleValue(30));
                    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    lp.rightMargin = CommonUtils.scaleValue(20) * i;
                    stuIvHeader.setLayoutParams(lp);
                    String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS +
                            FileUtils.getFileName(headerUrl);
                    ImageSize imageSize = new ImageSize(CommonUtils.scaleValue(30),
                            CommonUtils.scaleValue(30));
                    // Trend avatars are decoded at their target size rather than with
                    // imageOptions.
                    ImageLoader.getInstance().displayImage(url, stuIvHeader, imageSize);
                    flCircleContainer.addView(stuIvHeader);
                }
            }
            AppLogger.debug("---------getChildCount = " + flCircleContainer.getChildCount());
            addCustomView.addView(topicTrendView);
        }
    }

    /**
     * Holds the card's views. ButterKnife.bind fills the annotated fields through the generated
     * binding class, so every id must exist in item_hw_reprot_layout or construction fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_report_type)
        TextView tvReportType;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_report_content)
        TextView tvReportContent;
        @BindView(R.id.btn_add_report_content)
        TextView btnAddContent;
        @BindView(R.id.btn_add_new_score)
        TextView btnAddNewScore;
        @BindView(R.id.ll_add_custom_view)
        LinearLayout llCustomView;
        @BindView(R.id.cl_image_container)
        View clImageContainer;
        @BindView(R.id.image_1)
        ImageView ivImage1;
        @BindView(R.id.image_2)
        ImageView ivImage2;
        @BindView(R.id.image_3)
        ImageView ivImage3;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
