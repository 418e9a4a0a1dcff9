/*
 * Shows one row per CreateTopicInfo so a teacher can mark a pupil's answer right or wrong. The
 * flag bits of each item choose the row type. Bit 1 gives a topic row with avatar, name, the first
 * answer image and right/wrong buttons. Bit 2 gives a row that is inflated but not filled. Clicks
 * on the answer image and on both mark buttons go to the one listener given to setClickListener.
 * That listener finds the CreateTopicInfo in each view's default tag and, for the mark buttons,
 * the adapter position under R.id.tag_first. The list is kept by reference, not copied.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Description: 作业答案判断adapter
 */
public final class PracticeTopicAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<CreateTopicInfo> topicInfos;

    /**
     * 头像options
     */
    private DisplayImageOptions headerImageOptions;

    /**
     * 时间格式
     */
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd HH:mm", Locale.getDefault());

    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    private SparseArray<TopicImageRecycleAdapter> holderCache = new SparseArray<>();

    private DisplayImageOptions answerImageOptions;
    private View.OnClickListener clickListener;

    /**
     * The two option sets differ only in their placeholders: avatars use topic_loading while
     * loading and the student avatar on failure, while answer images use image_loading and
     * image_load_fail. Both cache in memory and on disk and apply EXIF orientation.
     */
    public PracticeTopicAdapter(Context context, List<CreateTopicInfo> list) {
        this.context = context;
        this.topicInfos = list;
        this.inflater = LayoutInflater.from(this.context);
        this.headerImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.studentself)
                .showImageOnLoading(R.drawable.topic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        this.answerImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_load_fail)
                .considerExifParams(true)
                .build();
        recycledViewPool.setMaxRecycledViews(10, 5);
    }

    /**
     * Rows bound while no listener is set keep a null listener until they are bound again.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.topicInfos == null ? 0 : this.topicInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Bit 1 is tested first, so a flag of 3 gives type 1. A flag with neither bit set, such as
        // 0 or 4, falls back to the superclass default type.
        int flag = this.topicInfos.get(position).getFlag();
        if ((flag & 1) == 1) {
            return 1;
        } else if ((flag & 2) == 2) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreateTopicInfo info = this.topicInfos.get(position);
        // The type is recomputed from the item's flag, so it matches the holder only while the
        // flag is unchanged since that holder was created.
        switch (getItemViewType(position)) {
            case 1:
                TopicHolder topicHolder = (TopicHolder) holder;
                String pupilName = info.getPupilName();
                // The name falls back from the pupil name to the username, and to the no_name
                // string when both are empty.
                if (TextUtils.isEmpty(pupilName)) {
                    pupilName = info.getPupilUsername();
                }
                // 头像
                topicHolder.itemTopicCommonHeaderIv.reset();
                // The avatar URL is COVER_DOWNLOAD_ADDRESS followed by FileUtils.getFileName of
                // the stored picture path. An empty path sets the default student avatar without
                // any image load.
                if (!TextUtils.isEmpty(info.getPupilHeaderPic())) {
                    String headerPath = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.getPupilHeaderPic());
                    ImageLoader.getInstance().displayImage(headerPath, topicHolder.itemTopicCommonHeaderIv, headerImageOptions);
                } else {
                    topicHolder.itemTopicCommonHeaderIv.setImageResource(R.drawable.studentself);
                }
                topicHolder.itemTopicCommonNameTv.setText(TextUtils.isEmpty(pupilName) ? context.getString(R.string.no_name) : pupilName);
                // 答案图片
                String answerUrl = info.getAnswerUrl();
                AppLogger.debug("onBindViewHolder---position=" + position + ",isCorrected=" + info.isCorrected + ",topicUrl=" + answerUrl);
                // An empty answer URL shows the unanswered layout and hides the image layout;
                // otherwise it is the reverse. Both visibilities are set on every bind because
                // holders are reused across rows.
                if (TextUtils.isEmpty(answerUrl)) {
                    topicHolder.unanswerImgLayout.setVisibility(View.GONE);
                    topicHolder.unanswerLayout.setVisibility(View.VISIBLE);
                } else {
                    topicHolder.unanswerImgLayout.setVisibility(View.VISIBLE);
                    topicHolder.unanswerLayout.setVisibility(View.GONE);
                    // 只显示第一张图片
                    String[] split = answerUrl.split(",");
                    String firstImageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + split[0];
                    ImageLoader.getInstance().displayImage(firstImageUrl, topicHolder.anserImage, answerImageOptions);
                }
                topicHolder.anserImage.setOnClickListener(clickListener);
                topicHolder.anserImage.setTag(info);


                // Each mark button carries the item in its default tag and the adapter position
                // under tag_first, so the shared listener can tell which row was marked.
                topicHolder.mAnswerRight.setTag(info);
                topicHolder.mAnswerRight.setTag(R.id.tag_first, position);
                topicHolder.mAnswerRight.setOnClickListener(clickListener);
                topicHolder.mAnswerWrong.setTag(info);
                topicHolder.mAnswerWrong.setTag(R.id.tag_first, position);
                topicHolder.mAnswerWrong.setOnClickListener(clickListener);
                // isCorrected "2" highlights the right mark, "1" the wrong mark and "0" neither.
                // The constant-first equals lets a null value simply fail every test, so any other
                // value changes neither icon.
                if ("2".equals(info.isCorrected)) {
                    topicHolder.mAnswerRight.setImageResource(R.drawable.exercise_ture);
                    topicHolder.mAnswerWrong.setImageResource(R.drawable.exercise_false_unselected);
                } else if ("1".equals(info.isCorrected)) {
                    topicHolder.mAnswerRight.setImageResource(R.drawable.exercise_ture_unselected);
                    topicHolder.mAnswerWrong.setImageResource(R.drawable.exercise_false);
                } else if ("0".equals(info.isCorrected)) {
                    topicHolder.mAnswerRight.setImageResource(R.drawable.exercise_ture_unselected);
                    topicHolder.mAnswerWrong.setImageResource(R.drawable.exercise_false_unselected);
                }
                break;
            // Rows of type 2 get no data; their viewPosition text stays as inflated.
            case 2:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case 1: {
                // Type 1 inflates item_practice_topic and type 2 inflates item_has_check_topic,
                // matching the flag bits. Views are inflated without attaching because
                // RecyclerView adds them itself.
                View view = inflater.inflate(R.layout.item_practice_topic, viewGroup, false);
                holder = new TopicHolder(view);
            }
            break;
            case 2: {
                View view = inflater.inflate(R.layout.item_has_check_topic, viewGroup, false);
                holder = new PlaceHolder(view);
            }
            break;
        }
        return holder;
    }

    /**
     * Holder for flag-bit-2 rows; ButterKnife fills viewPosition when the holder is constructed.
     */
    public class PlaceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_position)
        TextView viewPosition;

        public PlaceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for flag-bit-1 rows. ButterKnife.bind in the constructor fills every annotated field,
     * so all of them are set once the holder exists. The fields are package-private so the binding
     * class in this package can assign them.
     */
    public class TopicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_topic_common_header_iv)
        CircleImageView itemTopicCommonHeaderIv;

        @BindView(R.id.item_topic_common_name_tv)
        TextView itemTopicCommonNameTv;

        @BindView(R.id.anser_image)
        ImageView anserImage;
        @BindView(R.id.answer_right)
        ImageView mAnswerRight;
        @BindView(R.id.answer_wrong)
        ImageView mAnswerWrong;
        @BindView(R.id.root_item_topic_list)
        LinearLayout mRootItemTopicList;

        @BindView(R.id.unanswer_layout)
        View unanswerLayout;
        @BindView(R.id.unanswer_img_layout)
        View unanswerImgLayout;

        public TopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
