/*
 * Binds a list of CreateTopicInfo records to RecyclerView rows, each showing a knowledge point, a
 * creation time, an ask-status marker and up to three topic images loaded through Universal Image
 * Loader. In select mode each row shows a checkbox. toggleSelection records adapter positions in
 * selectedPositions, and getSelectedIds maps them back through topics into a comma-joined id
 * string, so those positions must still index the same topics when the ids are read. Every bind
 * resets the visibility of recycled views, and ImageSizeAdjuster resizes each loaded image to the
 * screen width.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生详情->具体学生详情列表
 *
 */
public final class StuDetailTopicAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. getItemCount treats null as zero rows, but onBindViewHolder
     * and getSelectedIds index it directly.
     */
    private List<CreateTopicInfo> topics;
    public OnRecyclerItemClickListener itemClickListener;

    private boolean selectMode;
    /**
     * Adapter positions in the order they were toggled; this order also sets the order of ids in
     * getSelectedIds.
     */
    private List<Integer> selectedPositions;

    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * One listener is shared by every image load, since ImageSizeAdjuster keeps no state of its
     * own.
     */
    private ImageLoadingListener imageDisplayer = new ImageSizeAdjuster();

    /**
     * The pattern M/d HH:mm gives the month and day without zero padding and a 24-hour time; it is
     * built once and reused on every bind.
     */
    private SimpleDateFormat dateFormat;

    OnItemMoveListener moveListener;

    /**
     * Callback for per-row actions that takes an action code and the row position; it is stored
     * through setMoveListener.
     */
    public interface OnItemMoveListener {
        void onTopicAction(int action, int position);
    }

    public StuDetailTopicAdapter(Context context, List<CreateTopicInfo> topics) {
        this.topics = topics;
        this.selectMode = false;

        this.inflater = LayoutInflater.from(context);

        dateFormat = new SimpleDateFormat("M/d HH:mm");

        this.selectedPositions = new ArrayList<>();

        // Shows topic_loading while fetching and topic_load_fail on error, and caches in memory
        // and on disk. SimpleBitmapDisplayer sets the bitmap with no animation.
        imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.topic_load_fail)
                .showImageOnLoading(R.drawable.topic_loading).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
    }

    public void setMoveListener(OnItemMoveListener listener){
        moveListener = listener;
    }

    /**
     * Rebinds every row so that checkbox visibility follows the new mode. selectedPositions is
     * kept when leaving select mode, so call clearSelection to drop it.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Adds pos when it is absent and removes it when it is present, then rebinds only that row.
     */
    public void toggleSelection(int pos) {
        if (selectedPositions.contains(pos)) {
            // The Integer cast makes List.remove match by value. With a bare int it would remove
            // by index, so with a selection of [7], toggling 7 would look for index 7 and throw.
            selectedPositions.remove((Integer) pos);
        } else {
            selectedPositions.add(pos);
        }
        notifyItemChanged(pos);
    }

    public void clearSelection() {
        // Skips the full rebind when nothing is selected.
        if (!selectedPositions.isEmpty()) {
            selectedPositions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when nothing is selected, otherwise the selected topics' ids joined by commas.
     * For example, toggling position 2 and then position 0 gives the id of topics[2], a comma,
     * then the id of topics[0].
     */
    public String getSelectedIds() {
        String ids = null;
        if (!selectedPositions.isEmpty()) {
            StringBuilder sBuilder = new StringBuilder();
            for (Integer pos : selectedPositions) {
                sBuilder.append(topics.get(pos).getId()).append(",");
            }
            ids = sBuilder.toString();
            // Every appended id is followed by a comma, so the last comma is trimmed here.
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            AppLogger.debug("-------select ids = " + ids);
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns this adapter's ViewHolder, so the cast holds.
        ViewHolder vh = (ViewHolder) holder;

        CreateTopicInfo topic = topics.get(position);

        // Every path sets the checked state because holders are recycled and would otherwise show
        // another row's tick. Outside select mode the box is both hidden and unchecked.
        if (selectMode) {
            vh.cbSelect.setVisibility(View.VISIBLE);
            if (!selectedPositions.isEmpty()) {
                if (selectedPositions.contains(position)) {
                    vh.cbSelect.setChecked(true);
                } else {
                    vh.cbSelect.setChecked(false);
                }
            } else {
                vh.cbSelect.setChecked(false);
            }
        } else {
            vh.cbSelect.setVisibility(View.GONE);
            vh.cbSelect.setChecked(false);
        }

        // A null or empty knowledge point falls back to a fixed placeholder text.
        if (!TextUtils.isEmpty(topic.getKnowledgePoint())) {
            vh.tvKnowledge.setText(topic.getKnowledgePoint());
        } else {
            vh.tvKnowledge.setText("暂无知识点");
        }

        // The marker shows when either the course count or the study plan count is above zero.
        if(topic.getCourseNum() > 0 || topic.getStudyPlanNum() > 0){
            vh.isAskStatus.setVisibility(View.VISIBLE);
        } else {
            vh.isAskStatus.setVisibility(View.GONE);
        }

        vh.tvCreateTime.setText(dateFormat.format(topic.getCreateTime()));

        // 题目加载
        String topicUrl = topic.getTopicUrl();
        // All three image views start hidden so a recycled row never keeps images from its
        // previous topic; each branch below turns on only the views it fills.
        vh.ivTopicImage.setVisibility(View.GONE);
        vh.ivTopicImage1.setVisibility(View.GONE);
        vh.ivTopicImage2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(topicUrl)) {
            // Entries are separated by commas. String.split drops trailing empty entries, so a
            // value ending in a comma counts one fewer. More than three entries match no branch
            // and leave all three views hidden.
            String[] topicPics = topicUrl.split(",");
            if (topicPics.length == 1) {
                // Each URL is COVER_DOWNLOAD_ADDRESS followed by FileUtils.getFileName of the
                // entry, and each load passes through imageDisplayer so the view is resized.
                String picUrl_1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicPics[0]);
                ImageLoader.getInstance().displayImage(picUrl_1, vh.ivTopicImage, imageOptions, imageDisplayer);

                vh.ivTopicImage.setVisibility(View.VISIBLE);
                vh.ivTopicImage1.setVisibility(View.GONE);
                vh.ivTopicImage2.setVisibility(View.GONE);
            } else if (topicPics.length == 2) {
                String picUrl_1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicPics[0]);
                ImageLoader.getInstance().displayImage(picUrl_1, vh.ivTopicImage, imageOptions, imageDisplayer);
                vh.ivTopicImage.setVisibility(View.VISIBLE);

                String picUrl_2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicPics[1]);
                ImageLoader.getInstance().displayImage(picUrl_2, vh.ivTopicImage1, imageOptions, imageDisplayer);
                vh.ivTopicImage1.setVisibility(View.VISIBLE);

                vh.ivTopicImage2.setVisibility(View.GONE);
            } else if (topicPics.length == 3) {
                String picUrl_1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicPics[0]);
                ImageLoader.getInstance().displayImage(picUrl_1, vh.ivTopicImage, imageOptions, imageDisplayer);
                vh.ivTopicImage.setVisibility(View.VISIBLE);

                String picUrl_2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicPics[1]);
                ImageLoader.getInstance().displayImage(picUrl_2, vh.ivTopicImage1, imageOptions, imageDisplayer);
                vh.ivTopicImage1.setVisibility(View.VISIBLE);

                String picUrl_3 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(topicPics[2]);
                ImageLoader.getInstance().displayImage(picUrl_3, vh.ivTopicImage2, imageOptions, imageDisplayer);
                vh.ivTopicImage2.setVisibility(View.VISIBLE);
            }
        }

        // Fresh listeners, each given this adapter and the holder, are attached on every bind and
        // replace those from the previous bind of these recycled views.
        vh.mainContainer.setOnClickListener(new StuDetailTopicItemClickListener(this,vh));
        vh.ivLeft.setOnClickListener(new StuDetailTopicLeftClickListener(this,vh));
        vh.ivRight.setOnClickListener(new StuDetailTopicRightClickListener(this,vh));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from parent while
        // leaving attachment to the RecyclerView.
        View itemRoot = inflater.inflate(R.layout.item_stu_detail_topic_list, parent, false);
        return new ViewHolder(itemRoot);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. ButterKnife.bind in the
     * constructor fills the annotated fields through StuDetailTopicAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_main_container)
        View mainContainer;
        @BindView(R.id.item_cb_select_status)
        CheckBox cbSelect;
        @BindView(R.id.item_topic_knowledge)
        TextView tvKnowledge;
        @BindView(R.id.item_topic_ask_status)
        View isAskStatus;
        @BindView(R.id.item_topic_time)
        TextView tvCreateTime;
        @BindView(R.id.item_iv_left)
        ImageView ivLeft;
        @BindView(R.id.item_iv_right)
        ImageView ivRight;
        @BindView(R.id.item_topic_view)
        ImageView ivTopicImage;
        @BindView(R.id.item_topic_view1)
        ImageView ivTopicImage1;
        @BindView(R.id.item_topic_view2)
        ImageView ivTopicImage2;

        public ViewHolder(View itemRoot) {
            super(itemRoot);
            ButterKnife.bind(this,itemRoot);
        }
    }

    // Resizes the image view to the screen width minus margins, keeping the bitmap's aspect ratio
    private static final class ImageSizeAdjuster extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view size unchanged.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (imageView != null) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // With screenWidth 1080 and density 3, the width is 1080 - 180 = 900. A
                    // 600x400 bitmap then gives a height of 900 / 600 * 400 = 600, keeping the 3:2
                    // ratio. Both values are computed in float and truncated when cast to int.
                    params.width = CommonUtils.screenWidth - (int) (60.0F * CommonUtils.density);
                    params.height = (int) ((float) params.width / (float) loadedImage.getWidth() * (float) loadedImage.getHeight());
                    imageView.setLayoutParams(params);
                }
            }
        }
    }

}
