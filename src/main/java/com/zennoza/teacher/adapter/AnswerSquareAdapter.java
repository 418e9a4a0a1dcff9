/*
 * Feeds a vlayout delegate list with optional header rows followed by one card per
 * CreateTopicInfo. Positions below the header count get type 1000 and an empty HeaderHolder. Later
 * positions get type 1001 and an AnswerHoder, whose title, subtitle, topic images and buttons are
 * set in onBindViewHolder. Which image views appear depends on how many comma-separated keys the
 * topic URL holds, and displayMode then adjusts the buttons and image views again. One shared
 * click listener, set through setItemClickListener, receives clicks, and the clicked topic is
 * stored as the view tag.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 答题广场适配器
 */
public final class AnswerSquareAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ViewHolder> {

    /**
     * 该字段未被使用
     */
    private static final CreateTopicInfo defaultTopicInfo = new CreateTopicInfo();

    /**
     * Formats creation times as month.day hour:minute in the default locale, e.g. 03.07 14:05.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Backing list, read in place. A null list leaves only the header rows.
     */
    private List<CreateTopicInfo> topics;
    private LayoutInflater inflater;
    /**
     * Shared by every image request: a placeholder while loading, a fallback image on failure,
     * disk caching, and EXIF orientation respected.
     */
    private DisplayImageOptions displayOptions;
    private OnClickListener itemClickListener;

    /**
     * Set only by refreshDefaultTopic in this code; package-private so that helper can reach it.
     */
    boolean answered;

    /** The single row has been fitted to its image once; rebinding it must not fit it again. */
    static void refreshDefaultTopic(AnswerSquareAdapter adapter) {
        adapter.answered = true;
    }

    private Context context;
    private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener progressListener;
    /**
     * Listener for single-key topics, built with a reference to this adapter. Topics with two or
     * three keys use progressListener instead.
     */
    private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new AnswerSquareImageLoadingListener(this);
    /**
     * Header views keyed by index. Its size is the number of leading header positions, and only
     * key 0 is read when a header holder is built.
     */
    private SparseArray<View> headerViews = new SparseArray<>(3);
    /**
     * Starts at 1. The bind switch handles 1, 2 and 3, and any other value skips that switch.
     */
    private int displayMode = 1;

    public AnswerSquareAdapter(Context context, List<CreateTopicInfo> topics) {
        this.topics = topics;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());

        displayOptions = new DisplayImageOptions.Builder()

        .showImageOnFail(R.drawable.topic_load_fail)// 加载失败
                .showImageOnLoading(R.drawable.topic_loading)// 加载等待...
                .cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();

        // Listener for the two- and three-image cases.
        progressListener = new FitWidthImageListener();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A plain vertical layout with one row per item, in adapter order.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        return linearLayoutHelper;
    }

    /**
     * Takes effect on the next bind; rows already shown keep their state until they are rebound.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * Rows bound while this is null get no listeners or tags.
     */
    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Headers come first, then topics. For example, 1 header and 4 topics give 5 rows.
        return this.topics == null ? this.headerViews.size() : this.topics.size() + this.headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position p is a header only when p is below the header count. With 2 headers, positions
        // 0 and 1 get 1000 and position 2, the first topic, gets 1001.
        boolean isHeader = headerViews.size() > 0 & position < headerViews.size();

        return isHeader ? 1000 : 1001;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
        // Header rows carry their own content, so nothing is bound.
        case 1000:
            break;

        default:
            AnswerHoder answerHoder = (AnswerHoder) holder;
            // Subtracting the header count turns the adapter position into the list index.
            CreateTopicInfo topic = this.topics.get(position - headerViews.size());
            // An empty knowledge point falls back to the no_knowledge string.
            answerHoder.title.setText(TextUtils.isEmpty(topic.getKnowledgePoint()) ? context
                    .getString(R.string.no_knowledge) : topic.getKnowledgePoint());
            // The subtitle is the stage plus a slash when a stage exists, then the subject text
            // from codeToSubject, then the creation time. For example, stage S and subject M give
            // S/M 03.07 14:05.
            String subTitle = (TextUtils.isEmpty(topic.getStage()) ? "" : topic.getStage() + "/")
                    + CommonUtils.codeToSubject(topic.getSubjectType());
            // The space separator is added only when text precedes the time, so an empty prefix
            // yields just the date.
            if (!TextUtils.isEmpty(subTitle)) {
                subTitle += " " + dateFormat.format(topic.createTimeForAnswer);
            } else {
                subTitle += dateFormat.format(topic.createTimeForAnswer);
            }

            answerHoder.subTitle.setText(subTitle);
            // The in-row header area is hidden for every topic row.
            answerHoder.headerView.setVisibility(View.GONE);
            AppLogger.debug("AnswerSquareAdapter--onBindViewanswerHoder---getKnowledgePoint()="
                    + topic.getKnowledgePoint() + ",mTopUrlKey=" + topic.getTopicUrl());
            // The topic URL is a comma-separated list of file keys, each appended to the cover
            // download address. An empty URL hides all image views and dividers.
            if (!TextUtils.isEmpty(topic.getTopicUrl())) {
                // 含有图片需要显示
                if (topic.getTopicUrl().contains(",")) {
                    String[] sources = topic.getTopicUrl().split(",");

                    // Only two or three keys are drawn. Any other count hides the images. Note that
                    // split drops trailing empties, so "a," gives one element.
                    if (sources.length == 2) {
                        AppLogger.debug("AnswerSquareAdapter--onBindViewanswerHoder--length--mTopUrlKey="
                                + topic.getTopicUrl());

                        // Each key is reduced with FileUtils.getFileName and appended to the cover
                        // download address. The first key goes to topicView, the second to
                        // topicView1.
                        final String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(sources[0]);
                        ImageLoader.getInstance().displayImage(url1, answerHoder.topicView, this.displayOptions,
                                progressListener);

                        answerHoder.topicView.setVisibility(View.VISIBLE);

                        final String url2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(sources[1]);
                        ImageLoader.getInstance().displayImage(url2, answerHoder.topicView1, this.displayOptions,
                                progressListener);
                        answerHoder.topicView1.setVisibility(View.VISIBLE);

                        // topicView2 is hidden explicitly because a recycled row may have shown it
                        // for a three-key topic.
                        answerHoder.topicView2.setVisibility(View.GONE);

                        // 第一条分隔线显示
                        answerHoder.divideLineOne.setVisibility(View.VISIBLE);
                        // Two images need only the divider between them.
                        answerHoder.divideLineTwo.setVisibility(View.GONE);
                    } else if (sources.length == 3) {

                        // Three keys fill all three image views in order and show both dividers.
                        final String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(sources[0]);
                        ImageLoader.getInstance().displayImage(url1, answerHoder.topicView, this.displayOptions,
                                progressListener);

                        answerHoder.topicView.setVisibility(View.VISIBLE);

                        final String url2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(sources[1]);
                        ImageLoader.getInstance().displayImage(url2, answerHoder.topicView1, this.displayOptions,
                                progressListener);
                        answerHoder.topicView1.setVisibility(View.VISIBLE);

                        final String url3 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(sources[2]);
                        ImageLoader.getInstance().displayImage(url3, answerHoder.topicView2, this.displayOptions,
                                progressListener);
                        answerHoder.topicView2.setVisibility(View.VISIBLE);

                        // 第一二条分隔线显示
                        answerHoder.divideLineOne.setVisibility(View.VISIBLE);
                        answerHoder.divideLineTwo.setVisibility(View.VISIBLE);
                    } else {
                        // Other counts, e.g. four keys, hide every image view and divider.
                        hideTopicImages(answerHoder);
                    }

                } else {

                    // Without a comma the whole URL is one key, and it loads through
                    // imageLoadListener rather than progressListener.
                    final String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topic.getTopicUrl());
                    AppLogger.debug("AnswerSquareAdapter--onBindViewanswerHoder--url=" + url);
                    ImageLoader.getInstance().displayImage(url, answerHoder.topicView, this.displayOptions,
                            imageLoadListener);
                    answerHoder.topicView.setVisibility(View.VISIBLE);

                    // 另外的两张试题图片需要隐藏
                    answerHoder.topicView1.setVisibility(View.GONE);

                    // 另外的两张试题图片需要隐藏
                    answerHoder.topicView2.setVisibility(View.GONE);

                    // 第一二条分隔线隐藏
                    answerHoder.divideLineOne.setVisibility(View.GONE);
                    answerHoder.divideLineTwo.setVisibility(View.GONE);
                }

            } else {
                hideTopicImages(answerHoder);
            }

            // Runs after the image branch, so its visibility changes override the ones above.
            // Modes 1, 2 and 3 all hide topicView1 and topicView2 again, leaving at most topicView
            // visible.
            switch (displayMode) {
            case 1:
                AppLogger.debug("AnswerSquareAdapter--SQUARE-------");
                // Mode 1 shows the answer button, and shows the question-again marker only when
                // the topic's repeatFlag is set.
                answerHoder.answerView.setVisibility(View.VISIBLE);
                // 另外的两张试题图片需要隐藏
                answerHoder.topicView1.setVisibility(View.GONE);

                // 另外的两张试题图片需要隐藏
                answerHoder.topicView2.setVisibility(View.GONE);

                answerHoder.questionAgain.setVisibility(topic.repeatFlag ? View.VISIBLE : View.GONE);
                break;
            case 2:
                // Mode 2 shows the give-up button and sets both button images; answerView
                // visibility is left as it was.
                answerHoder.giveUpView.setVisibility(View.VISIBLE);
                answerHoder.giveUpView.setImageResource(R.drawable.answer_give_up);
                answerHoder.answerView.setImageResource(R.drawable.answer_answer);
                answerHoder.questionAgain.setVisibility(View.GONE);

                answerHoder.topicView1.setVisibility(View.GONE);

                // 另外的两张试题图片需要隐藏
                answerHoder.topicView2.setVisibility(View.GONE);
                break;
            case 3:
                AppLogger.debug("AnswerSquareAdapter--GONE-------");
                // Mode 3 hides the answer button and the question-again marker, and leaves
                // giveUpView untouched.
                answerHoder.answerView.setVisibility(View.GONE);
                // 另外的两张试题图片需要隐藏
                answerHoder.topicView1.setVisibility(View.GONE);

                // 另外的两张试题图片需要隐藏
                answerHoder.topicView2.setVisibility(View.GONE);
                answerHoder.questionAgain.setVisibility(View.GONE);
                break;
            }

            // The same listener serves the answer button, the give-up button and the whole row.
            // Each carries the topic as its tag, so the listener can tell which topic was hit.
            if (this.itemClickListener != null) {
                answerHoder.answerView.setOnClickListener(this.itemClickListener);
                answerHoder.answerView.setTag(topic);
                answerHoder.giveUpView.setOnClickListener(this.itemClickListener);
                answerHoder.giveUpView.setTag(topic);
                holder.itemView.setOnClickListener(this.itemClickListener);
                holder.itemView.setTag(topic);
            }

            break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
        case 1000:
            // Only the view at key 0 is used. When it is absent, a fresh header layout is inflated
            // without a parent.
            View header = this.headerViews.get(0);

            header = header == null ? inflater.inflate(R.layout.item_topic_common_answer_square_header, null) : header;
            holder = new HeaderHolder(header);
            break;

        case 1001:
            // Inflating against parent without attaching gives the row its layout params;
            // RecyclerView attaches the row itself.
            View v = inflater.inflate(R.layout.item_topic_common_answer_square, parent, false);
            holder = new AnswerHoder(v);
            break;

        default:
            // Unknown view types fall back to an answer row.
            v = inflater.inflate(R.layout.item_topic_common_answer_square, parent, false);
            holder = new AnswerHoder(v);
            break;
        }

        return holder;
    }

    /**
     * Used for empty URLs and unsupported key counts. It resets all five views a recycled row may
     * have shown.
     */
    private void hideTopicImages(AnswerHoder answerHoder) {
        answerHoder.topicView.setVisibility(View.GONE);
        answerHoder.topicView1.setVisibility(View.GONE);
        answerHoder.topicView2.setVisibility(View.GONE);
        answerHoder.divideLineOne.setVisibility(View.GONE);
        answerHoder.divideLineTwo.setVisibility(View.GONE);
    }

    /**
     * Wraps a header view and binds no fields.
     */
    public final class HeaderHolder extends ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds the row views by id on construction, which fails if any listed id is missing from the
     * layout.
     */
    public class AnswerHoder extends ViewHolder {

        @BindView(R.id.answer_square_header) View headerView;

        @BindView(R.id.question_again) View questionAgain;

        /**
         * 试题标题
         */
        @BindView(R.id.answer_square_item_title) TextView title;
        @BindView(R.id.answer_square_item_right) ImageView answerView;
        @BindView(R.id.answer_square_item_give_up) ImageView giveUpView;
        @BindView(R.id.answer_square_item_subtitle) TextView subTitle;

        @BindView(R.id.topic_view) ImageView topicView;
        @BindView(R.id.topic_view1) ImageView topicView1;
        @BindView(R.id.topic_view2) ImageView topicView2;

        @BindView(R.id.item_topic_common_divide_line_one) View divideLineOne;
        @BindView(R.id.item_topic_common_divide_line_two) View divideLineTwo;

        public AnswerHoder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
