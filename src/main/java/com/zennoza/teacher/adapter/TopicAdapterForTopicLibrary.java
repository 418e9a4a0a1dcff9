/*
 * Feeds a RecyclerView with topic-library rows built from a list of CreateTopicInfo, each showing
 * a pupil avatar, a name, a knowledge point and a nested list of topic images. The adapter has two
 * modes. In normal mode, taps go to the item and publish listeners set by the caller. In select
 * mode, whole-row taps go to selectClickListener, and the selection lives in selectedItems keyed
 * by adapter position. Each bound view is tagged with its position so the shared listeners can
 * tell which row was tapped, and changing mode clears the selection and rebinds every row.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TopicAdapterForTopicLibrary extends RecyclerView.Adapter  {


	/**
	 * Held by reference as passed in; a null list gives zero items.
	 */
	private List<CreateTopicInfo> topics;
	private View.OnClickListener itemClickListener;
	/**
	 * Keys are adapter positions, so an entry refers to whatever topic sits at that index;
	 * getSelectedItems hands out this same array.
	 */
	SparseBooleanArray selectedItems = new SparseBooleanArray();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
	private View.OnClickListener publishClickListener;
    private DisplayImageOptions displayOptions;
	private boolean selectMode;
	/**
	 * Built with this adapter so it can reach the adapter's state; it is attached to rows only
	 * while selectMode is on.
	 */
	private View.OnClickListener selectClickListener = new TopicLibraryCheckListener(this);

	public TopicAdapterForTopicLibrary(List<CreateTopicInfo> topics) {
		super();
		this.topics = topics;

        this.displayOptions = DisplayImageOptions.createSimple();
	}
	public SparseBooleanArray getSelectedItems() {
		return selectedItems;
	}
	public void setPublishClickListener(View.OnClickListener listener) {
		publishClickListener = listener;
	}

	/**
	 * Does nothing when the mode is unchanged, so a repeated call keeps the current selection.
	 */
	public void setSelectMode(boolean checkMode) {
		if(selectMode != checkMode) {
			selectedItems.clear();
			selectMode = checkMode;
			notifyDataSetChanged();
		}
	}

	/**
	 * 增加一个监听器
	 * */
	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TopicLibraryHolder viewholder = (TopicLibraryHolder)holder;
		CreateTopicInfo topic = topics.get(position);
        // Without a stored header picture the bundled studentself image is set, which also
        // replaces any avatar left over from a recycled row.
        if (!TextUtils.isEmpty(topic.getPupilHeaderPic())) {
			// The URL is the cover download address followed by the file name that FileUtils
			// derives from the stored picture value.
			String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
					+ FileUtils.getFileName(topic.getPupilHeaderPic());
            ImageLoader.getInstance().displayImage(url, viewholder.itemTopicCommonHeaderIv, displayOptions);
        } else {
            viewholder.itemTopicCommonHeaderIv.setImageResource(R.drawable.studentself);
        }
		// The name falls back to the username and then to empty text, so a recycled row never
		// keeps the previous pupil's name.
		String name = topic.getPupilName();
		if (TextUtils.isEmpty(name)) {
			name = topic.getPupilUsername();
		}
		viewholder.itemTopicCommonNameTv.setText(TextUtils.isEmpty(name) ? "" : name);
		String unknow = viewholder.itemView.getContext().getString(R.string.no_knowledge);
		String knows = topic.getKnowledgePoint();
		viewholder.itemTopicCommonKnowledgeTv.setText(TextUtils.isEmpty(knows) ? unknow : knows);


		// getTopicUrl must be non-null and holds comma-separated image URLs; for example
		// "a.jpg,b.jpg" becomes a two-entry list.
		List<String> urlList = Arrays.asList(topic.getTopicUrl().split(","));
		AppLogger.debug("TopicAdapterForTopicLibrary------urlList="+ urlList);
		// A new layout manager and inner adapter are set on every bind; nested scrolling is turned
		// off so the outer list handles scrolling.
		viewholder.recycleviewImage.setLayoutManager(new LinearLayoutManager(viewholder.itemView.getContext()));
		viewholder.recycleviewImage.setNestedScrollingEnabled(false);
		TopicImageRecycleAdapter topicImageRecycleAdapter = new TopicImageRecycleAdapter(viewholder.itemView.getContext(), urlList);
		viewholder.recycleviewImage.setAdapter(topicImageRecycleAdapter);

		viewholder.cbSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);

		// Position tags let the shared click listeners find out which row was tapped.
		viewholder.itemView.setTag(position);
		viewholder.innerView.setTag(position);
		viewholder.itemTopicCommonPublish.setTag(position);
		// In select mode the check image mirrors selectedItems, and the publish and inner-view
		// clicks are cleared, so only a whole-row tap reaches selectClickListener.
		if(selectMode) {
			if(selectedItems.get(position)) {
				viewholder.cbSelect.setImageResource(R.drawable.cb_selecter);
			} else {
				viewholder.cbSelect.setImageResource(R.drawable.cb_unselecter);
			}
			viewholder.itemView.setOnClickListener(selectClickListener);
			viewholder.itemTopicCommonPublish.setOnClickListener(null);
			viewholder.innerView.setOnClickListener(null);
		} else {
			// A listener is set only when it is non-null; otherwise the view keeps the listener it
			// already had.
			if(null != itemClickListener) {
				viewholder.itemView.setOnClickListener(itemClickListener);
				viewholder.innerView.setOnClickListener(itemClickListener);
			}
			if(null != publishClickListener) {
				viewholder.itemTopicCommonPublish.setOnClickListener(publishClickListener);
			}
		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent so layout params apply, but not attached, because RecyclerView
		// attaches it itself.
		View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_library, parent, false);
		return new TopicLibraryHolder(inflatedView);
	}

	public class TopicLibraryHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.item_topic_common_publish) TextView itemTopicCommonPublish;
		@BindView(R.id.cb_select) ImageView cbSelect;
		@BindView(R.id.item_topic_common_header_iv) CircleImageView itemTopicCommonHeaderIv;
		@BindView(R.id.item_topic_common_name_tv) TextView itemTopicCommonNameTv;
		@BindView(R.id.item_topic_common_knowledge_tv) TextView itemTopicCommonKnowledgeTv;
		@BindView(R.id.recycleview_image) RecyclerView recycleviewImage;
		@BindView(R.id.recycleview_image_inner) View innerView;
		public TopicLibraryHolder(View view){
			super(view);
			// Fills the @BindView fields by resource id from the inflated row.
			ButterKnife.bind(this, view);
		}
	}

}
