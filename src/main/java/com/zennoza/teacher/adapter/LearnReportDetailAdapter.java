/*
 * Renders one card per report item of a pupil's learning report, choosing the content by the
 * item's type code 0 to 6. onBindViewHolder first resets the views of the recycled holder that
 * only some types use. A switch then fills the title, the remark and a custom area: exam-rank rows
 * from addExamItem, trend charts, one overall-score row, an embedded knowledge list, up to three
 * images from loadImages, or an avatar stack from loadTopicTrend. Score bars fill through
 * animateProgress. Every bind ends by attaching click listeners built with this adapter and the
 * current item.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.zennoza.teacher.activity.LargeImagePreviewActivity;
import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.TopicTrendView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import android.text.TextUtils;

public final class LearnReportDetailAdapter extends RecyclerView.Adapter
{
    /**
     * Read by openImagePreview through the adapter passed to it, to build and start the preview
     * Intent.
     */
    Context context;
    private LayoutInflater inflater;
    private ReportPupilInfo pupilInfo;
    /**
     * Caches in memory and on disk. It is used for exam-row avatars and report images, while
     * loadTopicTrend passes an ImageSize instead.
     */
    private DisplayImageOptions imageOptions;
    private List<HomeworkReportActivity.ReportItem> reports;

    /**
     * Created on the first type 3 bind and reused by every later one. The same view is moved
     * between holders, so it is attached to one parent at a time.
     */
    private RecyclerView recyclerView;
    /**
     * Built once with the knowledgeList of the first type 3 item bound. Later type 3 binds reuse
     * it without passing their own list.
     */
    private LearnReportKnowledgeAdapter knowledgeAdapter;

    public LearnReportDetailAdapter(Context context, ReportPupilInfo pupilInfo, List<HomeworkReportActivity.ReportItem> reports) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pupilInfo = pupilInfo;
        this.reports = reports;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
	
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_learn_report_detail_layout, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Adds one ranking row to llCustomView; the rank shown is index + 1, so index 0 shows 1. When
     * isSelf is true the row recolors the rank, score and name, clears the avatar background,
     * drops the padding and swaps the bar drawable. Other rows keep the layout defaults because
     * each row is freshly inflated.
     */
    private void addExamItem(int index, ExamInfo examInfo, LinearLayout llCustomView, boolean isSelf) {
        // Inflated without a parent, so the root layout params in the XML are dropped and addView
        // later supplies defaults.
        View examView = inflater.inflate(R.layout.item_hw_report_exam_layout, null);
        TextView tvStuRank = (TextView) examView.findViewById(R.id.tv_stu_rank);
        CircleImageView ivStuHeaderImage = (CircleImageView) examView.findViewById(R.id.iv_stu_header_image);
        ivStuHeaderImage.reset();

        // The avatar URL is the cover download address plus what FileUtils.getFileName returns for
        // the stored picture path.
        String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(examInfo.getPupilHeaderPic());
        ImageLoader.getInstance().displayImage(headerUrl, ivStuHeaderImage, imageOptions);

        TextView tvExamName = (TextView) examView.findViewById(R.id.tv_stu_name);
        TextView tvExamScore = (TextView) examView.findViewById(R.id.tv_exam_score);
        ProgressBar progressExamScore = (ProgressBar) examView.findViewById(R.id.progress_exam_score);
        if (isSelf) {
            examView.setPadding(0, 0, 0, 0);
            tvStuRank.setTextColor(context.getResources().getColor(R.color.color_fb623a));
            ivStuHeaderImage.setBackgroundColor(0);
            tvExamScore.setTextColor(context.getResources().getColor(R.color.color_fb623a));
            tvExamName.setTextColor(context.getResources().getColor(R.color.text_clear_color_69));
            progressExamScore.setProgressDrawable(context.getResources().getDrawable(R.drawable.item_exam_score_ration));
        }

        tvStuRank.setText(String.valueOf(index + 1));
        tvExamScore.setText(examInfo.getScore());
        tvExamName.setText(examInfo.getPupilName());

        // getScore() must parse as a float, or Float.valueOf throws NumberFormatException. For
        // "87.6" the text keeps "87.6" while the bar animates to the rounded 88 against the bar's
        // layout max.
        int rankNum = Math.round(Float.valueOf(examInfo.getScore()).floatValue());
        animateProgress(progressExamScore, rankNum);

        llCustomView.addView(examView);
    }

    /**
     * Animates an int from 0 to rankNum over 1000 ms with the nineoldandroids ValueAnimator. Each
     * update goes to a LearnReportProgressListener built with this adapter and the bar, and every
     * call starts a separate animator.
     */
    private void animateProgress(ProgressBar progressBar, int rankNum) {
        com.nineoldandroids.animation.ValueAnimator valueAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(0, rankNum);
        valueAnimator.setDuration(1000L);
        valueAnimator.addUpdateListener(new LearnReportProgressListener(this, progressBar));
        valueAnimator.start();
    }

    /**
     * Does anything only when status is above 0, and then writes status into the
     * text_topic_rank_in_class format. Otherwise llCustomView stays as onBindViewHolder left it:
     * empty, with its visibility unchanged.
     */
    private void loadTopicTrend(HomeworkReportActivity.ReportItem reportItem, LinearLayout llCustomView) {
        if (reportItem.status > 0) {
            llCustomView.setVisibility(View.VISIBLE);
            llCustomView.removeAllViews();
            View topicTrendView = inflater.inflate(R.layout.item_hw_30_day_topic_trend_layout, null);
            TextView tvTopicRankInClass = (TextView) topicTrendView.findViewById(R.id.tv_topic_rank_in_class);
            tvTopicRankInClass.setText(String.format(context.getString(R.string.text_topic_rank_in_class), reportItem.status));
            FrameLayout flCircleContainer = (FrameLayout) topicTrendView.findViewById(R.id.fl_circle_container);
            // A null or empty labels list still adds the rank text, just with no avatars.
            if (reportItem.labels != null && !reportItem.labels.isEmpty()) {
                for (int k = 0; k < reportItem.labels.size(); ++k) {
                    String url = reportItem.labels.get(k);
                    CircleImageView civHeader = (CircleImageView) inflater.inflate(R.layout.item_hw_report_stu_header_layout, null);
                    civHeader.reset();
                    // Avatars are 30 scaled units square, anchored right and centered vertically.
                    // Each one is shifted left by 20 units times k, so k 0, 1 and 2 get right
                    // margins of 0, 20 and 40. Neighbors therefore overlap by 10 units, and later
                    // avatars draw over earlier ones.
                    FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(CommonUtils.scaleValue(30), CommonUtils.scaleValue(30));
                    headerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    headerParams.rightMargin = CommonUtils.scaleValue(20) * k;
                    civHeader.setLayoutParams(headerParams);
                    String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(url);
                    // Loaded at the 30 by 30 target size with the loader's default options rather
                    // than imageOptions.
                    ImageLoader.getInstance().displayImage(headerUrl, civHeader, new com.nostra13.universalimageloader.core.assist.ImageSize(CommonUtils.scaleValue(30), CommonUtils.scaleValue(30)));
                    flCircleContainer.addView(civHeader);
                }
            }
            llCustomView.addView(topicTrendView);
        }
    }

    // 大图预览
    static void openImagePreview(LearnReportDetailAdapter adapter, String imageUrl) {
        // Sends the URL as "image_url" with "fromZennoZa" set to true, and starts the activity
        // from the adapter's context.
        Intent intent = new Intent(adapter.context, LargeImagePreviewActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("fromZennoZa", true);
        adapter.context.startActivity(intent);
    }

    /**
     * imageFileIds is a comma-separated list. Each id goes to the first slot that is still
     * INVISIBLE, so at most three are shown. For example, "a,b,c,d" fills slots 1 to 3 with a, b,
     * c and drops d. All slots are reset to INVISIBLE first. Nothing happens when
     * TextUtils.isEmpty reports the list empty.
     */
    private void loadImages(String imageFileIds, ViewHolder holder) {
        if (!TextUtils.isEmpty(imageFileIds)) {
            AppLogger.debug("----------loadImage imageIds = " + imageFileIds);
            holder.clImageContainer.setVisibility(View.VISIBLE);
            holder.ivImage1.setVisibility(View.INVISIBLE);
            holder.ivImage2.setVisibility(View.INVISIBLE);
            holder.ivImage3.setVisibility(View.INVISIBLE);
            String[] fileIds = imageFileIds.split(",");
            for (String fileId : fileIds) {
                if (holder.ivImage1.getVisibility() == View.INVISIBLE) {
                    holder.ivImage1.setVisibility(View.VISIBLE);
                    // The id follows "?file_id=" unchanged. With "a,,b" the empty id between the
                    // commas also takes a slot, so slot 2 gets a URL with no id and slot 3 gets b.
                    String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId;
                    ImageLoader.getInstance().displayImage(headerUrl, holder.ivImage1, imageOptions);

                } else if (holder.ivImage2.getVisibility() == View.INVISIBLE) {
                    holder.ivImage2.setVisibility(View.VISIBLE);
                    String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId;
                    ImageLoader.getInstance().displayImage(headerUrl, holder.ivImage2, imageOptions);
                } else if (holder.ivImage3.getVisibility() == View.INVISIBLE) {
                    holder.ivImage3.setVisibility(View.VISIBLE);
                    String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId;
                    ImageLoader.getInstance().displayImage(headerUrl, holder.ivImage3, imageOptions);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return reports == null ? 0 : reports.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeworkReportActivity.ReportItem reportItem = reports.get(position);
        // Holders are recycled, so views used only by some types are reset before the switch: the
        // rank link and trend are hidden, the remark is shown, and the custom area is emptied.
        viewHolder.tvRank.setVisibility(View.GONE);
        viewHolder.trendView.setVisibility(View.GONE);
        viewHolder.tvReportContent.setVisibility(View.VISIBLE);
        viewHolder.llCustomView.removeAllViews();

        // type picks the card: 0 exam ranking, 1 compact score trend, 2 overall score, 3 knowledge
        // list, 4 and 5 remark plus images, 6 thirty-day trend. Any other value gets only the
        // resets, and the title keeps its previous text.
        switch (reportItem.type) {
            case 0: {// 考试成绩排名
                viewHolder.tvReportType.setText(reportItem.extraInfo);
                viewHolder.tvRank.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(reportItem.remark)) {
                    viewHolder.tvReportContent.setVisibility(View.GONE);
                } else {
                    viewHolder.tvReportContent.setVisibility(View.VISIBLE);
                    viewHolder.tvReportContent.setText(reportItem.remark);
                }
                List<ExamInfo> examInfos = reportItem.examInfos;
                LinearLayout llCustomView = viewHolder.llCustomView;
                // A null or empty examInfos adds no rows and leaves the area emptied.
                if (examInfos != null && !examInfos.isEmpty()) {
                    llCustomView.setVisibility(View.VISIBLE);
                    llCustomView.removeAllViews();
                    // With fewer than three entries every row is added, each with its own index.
                    if (examInfos.size() < 3) {
                        for (int i = 0; i < examInfos.size(); ++i) {
                            ExamInfo examInfo = examInfos.get(i);
                            addExamItem(i, examInfo, llCustomView, examInfo.getPupilId() == pupilInfo.getPupilId());
                        }
                    } else {
                        // With three or more entries, only a three-row window around the first row
                        // whose pupil id matches pupilInfo is shown. A pupil at index 0 gives rows
                        // 0, 1 and 2; a pupil at the last index gives n-3 to n-1; otherwise the
                        // rows are i-1, i and i+1. For 5 entries with the pupil at index 3, the
                        // rows are 2, 3 and 4, shown as ranks 3, 4 and 5. When no row matches, no
                        // rows are added.
                        int total = examInfos.size();
                        for (int i = 0; i < total; ++i) {
                            ExamInfo examInfo = examInfos.get(i);
                            if (examInfo.getPupilId() == pupilInfo.getPupilId()) {
                                if (i == 0) {
                                    addExamItem(i, examInfo, llCustomView, true);
                                    examInfo = examInfos.get(i+1);
                                    addExamItem(i + 1, examInfo, llCustomView, false);
                                    examInfo = examInfos.get(i+2);
                                    addExamItem(i + 2, examInfo, llCustomView, false);

                                } else if(i == total -1) {
                                    examInfo = examInfos.get(i-2);
                                    addExamItem(i - 2, examInfo, llCustomView, false);
                                    examInfo = examInfos.get(i-1);
                                    addExamItem(i - 1, examInfo, llCustomView, false);
                                    examInfo = examInfos.get(i);
                                    addExamItem(i, examInfo, llCustomView, true);
                                } else {
                                    examInfo = examInfos.get(i - 1);
                                    addExamItem(i - 1, examInfo, llCustomView, false);
                                    examInfo = examInfos.get(i);
                                    addExamItem(i, examInfo, llCustomView, true);
                                    examInfo = examInfos.get(i + 1);
                                    addExamItem(i + 1, examInfo, llCustomView, false);
                                }
                                // Leaves only the for loop; the break at the end of the case
                                // leaves the switch.
                                break;
                            }
                        }
                    }
                }
                break;
            }

            case 1:// 考试成绩走势图
                viewHolder.tvReportType.setText("考试成绩走势");
                viewHolder.trendView.setVisibility(View.VISIBLE);
                // Type 1 hides the remark whatever it holds and draws the trend in compact mode
                // from pupilIds.
                viewHolder.trendView.setCompactMode(true);
                viewHolder.tvReportContent.setVisibility(View.GONE);
                viewHolder.trendView.setValues(reportItem.pupilIds);
                break;
            case 2: { // 综合评价
                viewHolder.tvReportType.setText("综合评价");
                int score = reportItem.overallScore;
                LinearLayout llCustomView = viewHolder.llCustomView;
                // A negative overallScore adds no row. The bar max is set to 100, so a score of 76
                // animates to 76 of 100. The row shows pupilInfo's name and avatar, and the rank
                // text stays as the layout defines it.
                if (score >= 0) {
                    llCustomView.setVisibility(View.VISIBLE);
                    if (llCustomView.getChildCount() > 0) {
                        llCustomView.removeAllViews();
                    }
                    // 当前学生考试信息
                    View examView = inflater.inflate(R.layout.item_hw_report_exam_layout, null);
                    TextView tvStuName = (TextView) examView.findViewById(R.id.tv_stu_name);
                    tvStuName.setText(pupilInfo.getPupilName());
                    CircleImageView ivStuHeaderImage = (CircleImageView) examView.findViewById(R.id.iv_stu_header_image);
                    ivStuHeaderImage.reset();
                    String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(pupilInfo.getPupilHeaderPic());
                    ImageLoader.getInstance().displayImage(headerUrl, ivStuHeaderImage, imageOptions);

                    TextView tvExamScore = (TextView) examView.findViewById(R.id.tv_exam_score);
                    tvExamScore.setText(String.valueOf(score));
                    ProgressBar progressExamScore = (ProgressBar) examView.findViewById(R.id.progress_exam_score);
                    progressExamScore.setMax(100);
                    animateProgress(progressExamScore, score);

                    llCustomView.addView(examView);
                }

                // The remark is written only when non-empty, and the content view stays visible
                // from the reset in both cases.
                if (!TextUtils.isEmpty(reportItem.remark)) {
                    viewHolder.tvReportContent.setText(reportItem.remark);
                }
                break;
            }
            case 3: { // 知识点掌握程度
                viewHolder.tvReportType.setText("掌握程度");

                List<KnowledgeDegree> knowledgeDegrees = reportItem.knowledgeList;
                LinearLayout llCustomView = viewHolder.llCustomView;
                llCustomView.setVisibility(View.VISIBLE);
                if (llCustomView.getChildCount() > 0) {
                    llCustomView.removeAllViews();
                }
                // The layout manager is created together with the RecyclerView, so it is also set
                // only once.
                if (recyclerView == null) {
                    recyclerView = new RecyclerView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    recyclerView.setLayoutParams(params);

                    // 设置layout Manager
                    LearnReportDetailLayoutManager layoutManager = new LearnReportDetailLayoutManager(this, context);
                    recyclerView.setLayoutManager(layoutManager);
                }
                if (knowledgeAdapter == null) {
                    knowledgeAdapter = new LearnReportKnowledgeAdapter(context, knowledgeDegrees);
                    recyclerView.setAdapter(knowledgeAdapter);
                }
                // A View can have only one parent, and addView throws IllegalStateException when
                // the child already has one. The shared list is therefore detached from the holder
                // it was last added to before it moves here.
                if (recyclerView.getParent() != null) {
                    ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
                }
                llCustomView.addView(recyclerView);

                if (!TextUtils.isEmpty(reportItem.remark)) {
                    viewHolder.tvReportContent.setText(reportItem.remark);
                }
                break;
            }
            case 4: { // 课程总结
                viewHolder.tvReportType.setText("课程总结");
                if (!TextUtils.isEmpty(reportItem.remark)) {
                    viewHolder.tvReportContent.setText(reportItem.remark);
                }
                // extraText carries the comma-separated image file ids that loadImages splits.
                loadImages(reportItem.extraText, viewHolder);
                break;
            }
            case 5: {// 课后作业
                viewHolder.tvReportType.setText("课后作业");
                if (!TextUtils.isEmpty(reportItem.remark)) {
                    viewHolder.tvReportContent.setText(reportItem.remark);
                }
                loadImages(reportItem.extraText, viewHolder);
                break;
            }
            case 6: {// 近30天拍题数据趋势
                viewHolder.tvReportType.setText("近30天拍题数据趋势");
                viewHolder.trendView.setVisibility(View.VISIBLE);
                // Type 6 draws the full, non-compact trend. When status is above 0, loadTopicTrend
                // adds the rank text and the avatar stack below it.
                viewHolder.trendView.setCompactMode(false);
                viewHolder.trendView.setValues(reportItem.pupilIds);

                String remark = reportItem.remark;
                if (TextUtils.isEmpty(remark)) {
                    viewHolder.tvReportContent.setVisibility(View.GONE);
                } else {
                    viewHolder.tvReportContent.setVisibility(View.VISIBLE);
                    viewHolder.tvReportContent.setText(remark);
                }

                loadTopicTrend(reportItem, viewHolder.llCustomView);
                break;
            }

            default:
                break;
        }

        // These listeners are set on every bind for every type, even when their views are hidden.
        // Each one receives this adapter and the item just bound, so a click uses the latest item
        // for that holder.
        viewHolder.tvRank.setOnClickListener(new LearnReportScoreRankClickListener(this, reportItem));// 考试成绩排名
        viewHolder.ivImage1.setOnClickListener(new LearnReportFirstSplitClickListener(this, reportItem));
        viewHolder.ivImage2.setOnClickListener(new LearnReportSecondSplitClickListener(this, reportItem));
        viewHolder.ivImage3.setOnClickListener(new LearnReportThirdSplitClickListener(this, reportItem));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_report_type)
        TextView tvReportType;

        @BindView(R.id.tv_rank)
        TextView tvRank;

        @BindView(R.id.tv_report_content)
        TextView tvReportContent;

        @BindView(R.id.trend_view)
        TopicTrendView trendView;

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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
