/*
 * Lists homework topics in a vlayout section. Each row shows the first topic image, the first
 * answer image, a 1-based number and the text answer. In normal mode a row's tag is its
 * CreateTopicInfo, and clicks go to the listener given through setItemClickListener. In print mode
 * the tag is the row position, clicks go to a SelectToggleListener built around this adapter, and
 * a check icon reflects whether selectedPositions holds that position. getSelectedTopicIds turns
 * the selected positions into a comma-separated list of topic ids, and changing the mode clears
 * the selection and rebinds every row.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class HomeworkDetailListAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    private List<CreateTopicInfo> topics;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed as the loading listener to every ImageLoader.displayImage call for both images.
     */
    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageOptions;

    /**
     * Holds row positions, not topic ids. It stays null until print mode is first switched on.
     */
    List<Integer> selectedPositions;
    private boolean printMode;//是否是打印模式

    public HomeworkDetailListAdapter(Context context, List<CreateTopicInfo> topics) {
        super();
        this.context = context;
        this.topics = topics;
        inflater = LayoutInflater.from(context);
        imageOptions = new FitWidthImageListener();
    }

    private View.OnClickListener itemClickListener;
    private View.OnClickListener deleteClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper g = new com.alibaba.android.vlayout.layout.LinearLayoutHelper(2);
        return g;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Created once per adapter and set on rows only while print mode is on.
     */
    private View.OnClickListener printClickListener = new SelectToggleListener(this);

    /**
     * Does nothing when the mode is unchanged. Switching on for the first time creates the list,
     * and any switch empties it. For example, turning print mode off and back on starts with no
     * rows selected.
     */
    public void setPrintMode(boolean printMode) {
        if (this.printMode != printMode) {
            this.printMode = printMode;
            if (this.printMode && selectedPositions == null) {
                selectedPositions = new ArrayList<>();
            }
            if (selectedPositions != null) {
                selectedPositions.clear();
            }
            AppLogger.debug("HomeworkDetailListAdapter--setPrintMode--printMode=" + printMode);
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the topic id of each selected position in selection order. For instance, positions [2,
     * 0] whose topics have ids 15 and 7 give "15,7", and an empty selection gives "". It needs
     * selectedPositions to exist, that is, print mode enabled at least once.
     */
    public String getSelectedTopicIds() {
        StringBuilder builder = new StringBuilder();
        for (Integer index : selectedPositions) {
            builder.append(String.valueOf(this.topics.get(index).getTopicId()));
            builder.append(",");
        }
        String result = builder.toString();
        // Drops the comma left after the last id.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public boolean isPrintMode() {
        return printMode;
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_add_homework, null);
        return new DetailItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailItemHolder itemHolder = (DetailItemHolder) holder;
        CreateTopicInfo topic = this.topics.get(position);
        // A null entry skips binding, leaving the holder as it was.
        if (topic != null) {
            String topicUrl = topic.getTopicUrl();
            if (!TextUtils.isEmpty(topicUrl)) {
                // Only the first entry of the comma-separated URL list is shown. Its file name is
                // appended to COVER_DOWNLOAD_ADDRESS to form the download address.
                String[] urls = topicUrl.split(",");
                String uid = FileUtils.getFileName(urls[0]);
                String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + uid;
                ImageLoader.getInstance().displayImage(url, itemHolder.topicView, imageOptions);
            } else {
                // Cancelling any pending load keeps a recycled view from later receiving the image
                // of the row it showed before, and clearing the drawable removes the old picture.
                ImageLoader.getInstance().cancelDisplayTask(itemHolder.topicView);
                itemHolder.topicView.setImageDrawable(null);
            }
            String answerUrl = topic.getAnswerUrl();
            if (!TextUtils.isEmpty(answerUrl)) {
                //加载网络图片
                String[] urls = answerUrl.split(",");
                String uid = FileUtils.getFileName(urls[0]);
                String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + uid;
                ImageLoader.getInstance().displayImage(url, itemHolder.answerView, imageOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(itemHolder.answerView);
                itemHolder.answerView.setImageDrawable(null);
            }

            // Numbers shown to the user start at 1, so position 0 is topic 1.
            itemHolder.itemAddHomeworkIndex.setText(context.getString(R.string.topic_index, position + 1));

            String textAnswer = topic.getTextAnswer();
            if (!TextUtils.isEmpty(textAnswer)) {
                itemHolder.itemAddHomeworkAnswer.setText("答案：" + textAnswer);
            } else {
                // Cleared explicitly so a recycled holder does not keep the previous row's answer.
                itemHolder.itemAddHomeworkAnswer.setText("");
            }
            boolean isOtherOption = "otherOption".equals(topic.getTopicCategory());
            if (printMode) {
                itemHolder.itemAddHomeworkPrint.setVisibility(View.VISIBLE);
                if (printClickListener != null) {
                    itemHolder.itemView.setOnClickListener(printClickListener);
                }
                // The check icon follows the selection state of this exact position.
                if (selectedPositions.contains(position)) {
                    itemHolder.itemAddHomeworkPrint.setImageResource(R.drawable.ic_print_checked);
                } else {
                    itemHolder.itemAddHomeworkPrint.setImageResource(R.drawable.ic_print_normal);
                }
                // The tag carries the position so the print click handler can tell which row was
                // tapped.
                itemHolder.itemView.setTag(position);
            } else {
                // In normal mode the item click listener receives the topic itself through the
                // tag.
                itemHolder.itemView.setTag(topic);
                itemHolder.itemAddHomeworkPrint.setVisibility(View.GONE);
                itemHolder.itemView.setOnClickListener(itemClickListener);
            }

            // The remove button is hidden in both modes. When a delete listener exists, its tag
            // carries the row position.
            itemHolder.itemAddHomeworkRemove.setVisibility(View.GONE);
            if (deleteClickListener != null) {
                itemHolder.itemAddHomeworkRemove.setTag(position);
                itemHolder.itemAddHomeworkRemove.setOnClickListener(deleteClickListener);
            }
        }
    }

    /**
     * Filled by ButterKnife.bind through the generated DetailItemHolder ViewBinding class.
     */
    public static class DetailItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_add_homework_index)
        TextView itemAddHomeworkIndex;
        @BindView(R.id.item_add_homework_remove)
        TextView itemAddHomeworkRemove;
        @BindView(R.id.topic_view)
        ImageView topicView;
        @BindView(R.id.item_add_homework_layout)
        LinearLayout itemAddHomeworkLayout;
        @BindView(R.id.item_add_homework_answer)
        TextView itemAddHomeworkAnswer;
        @BindView(R.id.answer_view)
        ImageView answerView;
        @BindView(R.id.item_add_homework_answer_layout)
        LinearLayout itemAddHomeworkAnswerLayout;
        @BindView(R.id.item_add_homework_print)
        ImageView itemAddHomeworkPrint;

        public DetailItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
