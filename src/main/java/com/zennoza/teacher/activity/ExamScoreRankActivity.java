/*
 * Shows pupils' exam scores as a ranked list and can hand that list back to the screen that opened
 * it. There are two entry points. startWithExamInfos passes a ready list, and onCreate hands it
 * straight to the adapter. startForResult passes only an exam id. onCreate then shows the confirm
 * button and the loading state, and starts an ApiClient request for the exam detail, mapped and
 * consumed by its own function and observer. Confirming broadcasts the current examInfos, exam id
 * and name over LocalBroadcastManager, sets RESULT_OK and finishes. The adapter ranks rows purely
 * by list order.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.Serializable;
import java.util.List;

public class ExamScoreRankActivity extends BaseActivity {

    /**
     * Sends only the exam id, not a list, so onCreate takes the server branch when the id is
     * positive. The caller's onActivityResult receives request code 200.
     */
    public static void startForResult(Activity context, String title, int examId) {
        Intent intent = new Intent(context, ExamScoreRankActivity.class);
        intent.putExtra("examName", title);
        intent.putExtra("examId", examId);
        context.startActivityForResult(intent, 200);
    }

    /**
     * The cast throws ClassCastException if the list's runtime class is not Serializable. No
     * examId extra is set, so onCreate reads the default -1 and renders this list directly.
     */
    public static void startWithExamInfos(Context context, String title, List<ExamInfo> examInfos) {
        Intent intent = new Intent(context, ExamScoreRankActivity.class);
        intent.putExtra("examName", title);
        intent.putExtra("examInfoList", (Serializable) examInfos);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_exam_name)
    TextView tvExamName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;

    /**
     * Filled from the intent, passed to the adapter in the local branch, and sent as-is in the
     * confirm broadcast.
     */
    List<ExamInfo> examInfos;
    private String examName;
    ExamScoreRankAdapter adapter;

    /**
     * -1 when the intent has no id; only values above zero switch on the server load and the
     * confirm button.
     */
    private int examId;

    private boolean hasExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_score_rank);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.title_score_list);
        toolbar.setNavigationOnClickListener(new ExamScoreRankCloseClickListener(this));
        LinearLayoutManager dashboardLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(dashboardLayoutManager);

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast; this is null when the screen was opened through startForResult,
            // because that path puts no list extra.
            examInfos = (List<ExamInfo>) intent.getSerializableExtra("examInfoList");
            examName = intent.getStringExtra("examName");
            examId = intent.getIntExtra("examId", -1);
            tvExamName.setText(examName);
        }
        // For example, examId 5 loads from the server. Both -1 (no extra) and 0 fall to the else
        // branch and show the intent's list.
        if (examId > 0) {
            hasExam = true;
            toolbarConfirm.setVisibility(View.VISIBLE);
            toolbarConfirm.setText(getString(R.string.ok));
            // Routes the confirm tap to this activity's onClick, which only handles
            // R.id.toolbar_confirm.
            toolbarConfirm.setOnClickListener(this);
            showLoading(true);
            // No adapter is created in this branch. The request's result goes through the map
            // function and then to the observer, both built with this activity.
            ApiClient.getInstance().getExamDetail(examId)
                     .map(new ExamScoreRankParseFunction(this))
                     .subscribe(new ExamScoreRankObserver(this));
        } else {
            // A null list is accepted here, because getItemCount reports zero rows for it.
            adapter = new ExamScoreRankAdapter(this, examInfos);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        switch (itemId) {
            case R.id.toolbar_confirm:
                Intent intent = new Intent("com.zennoza.teacher.action_score_list");
                // The list travels under Intent.EXTRA_SUBJECT, so receivers must read it with that
                // key rather than "examInfoList".
                intent.putExtra(Intent.EXTRA_SUBJECT, (Serializable) examInfos);
                intent.putExtra("examId", examId);
                intent.putExtra("examName", examName);
                // Only receivers registered with LocalBroadcastManager in this process get this
                // action.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // The result is set before finish so a caller that used startForResult sees
                // RESULT_OK for request code 200. The result carries no data, since the data goes
                // by broadcast.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public final void onRequestFinished(int errCode, ProtocolRequest request) {
    }

    /**
     * Shows rows in the order the list already has. It does no sorting, so the caller must supply
     * the list in rank order.
     */
    public final class ExamScoreRankAdapter extends RecyclerView.Adapter<ExamScoreRankAdapter.ViewHolder> {

        private LayoutInflater inflater;

        private List<ExamInfo> examInfos;

        /**
         * Built once per adapter with memory and disk caching on, so rebinding a recycled row does
         * not refetch the same avatar.
         */
        private DisplayImageOptions imageOptions;

        ExamScoreRankAdapter(Context context, List<ExamInfo> examInfos) {
            inflater = LayoutInflater.from(context);
            this.examInfos = examInfos;
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
            imageOptions = builder.build();
        }

        @Override
        public final ExamScoreRankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = inflater.inflate(R.layout.item_exam_score_rank_layout, parent, false);
            return new ViewHolder(contentView);
        }

        @Override
        public final void onBindViewHolder(ExamScoreRankAdapter.ViewHolder holder, int position) {
            ExamInfo examInfo = examInfos.get(position);
            // The rank is 1-based. For example, position 0 shows "1" and position 9 shows "10".
            holder.tvPosition.setText(String.valueOf(position + 1));
            holder.tvPupilName.setText(examInfo.getPupilName());
            holder.tvExamScore.setText(examInfo.getScore());
            // The avatar URL is the cover download address followed by whatever
            // FileUtils.getFileName returns for the pupil's header picture value.
            String imageUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(examInfo
                    .getPupilHeaderPic());
            // Both sides use the same scaled value, so the loader is asked for a square image of
            // CommonUtils.scaleValue(40) pixels per side.
            int imageWidth = CommonUtils.scaleValue(40);
            int imageHeight = CommonUtils.scaleValue(40);
            // Passing the holder's view through ImageViewAware lets the loader tie this request to
            // the image view being rebound.
            ImageViewAware imageViewAware = new ImageViewAware(holder.ivHeader);
            ImageSize imageSize = new ImageSize(imageWidth, imageHeight);
            // No loading or progress listeners are attached, so load failures are not reported
            // back to the adapter.
            ImageLoader.getInstance().displayImage(imageUrl, imageViewAware, imageOptions, imageSize, null, null);
        }

        @Override
        public final int getItemCount() {
            return examInfos == null ? 0 : examInfos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_position)
            TextView tvPosition;
            @BindView(R.id.iv_header_icon)
            CircleImageView ivHeader;
            @BindView(R.id.tv_pupil_name)
            TextView tvPupilName;
            @BindView(R.id.tv_pupil_exam_score)
            TextView tvExamScore;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the four annotated fields through the generated holder binding; the
                // returned Unbinder is not kept.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
