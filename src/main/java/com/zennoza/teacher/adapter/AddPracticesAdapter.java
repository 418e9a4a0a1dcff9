/*
 * Feeds a RecyclerView with one row per CreateTopicInfo while a practice is being built. Each row
 * shows the topic's 1-based number with a choice or non-choice label, the text answer or a
 * placeholder, and an optional answer image. onCreateViewHolder inflates item_add_practices into
 * an AddHomeworkHolder whose fields ButterKnife binds. onBindViewHolder fills those fields from
 * the list, which is held by reference, so changes to that list show after a notify call. The
 * remove button receives the listener given to setRemoveClickListener, but only on rows bound
 * after that call.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.net.Uri;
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

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

/**
 * @Description: 添加练习的题目列表的适配器
 */
public final class AddPracticesAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<CreateTopicInfo> topics;
	private LayoutInflater inflater;
	private View.OnClickListener removeClickListener;
	private ImageLoadingListener imageDisplayer;

	public AddPracticesAdapter(Context context, List<CreateTopicInfo> homeworks) {
		this.context = context;
		this.topics = homeworks;
		this.inflater = LayoutInflater.from(context);
		// One FitWidthImageListener instance is shared by every answer image this adapter loads.
		this.imageDisplayer = new FitWidthImageListener();
	}

	@Override
	public final int getItemCount() {
		// A null list gives zero rows, so onBindViewHolder is never reached with a null list.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AddHomeworkHolder holder_ = (AddHomeworkHolder) holder;
		CreateTopicInfo topicInfo = topics.get(position);
		// Position 0 is shown as topic 1 through the topic_index format. The label is 非选择题 only
		// when the category equals otherOption exactly; any other or null category reads as 选择题.
		String topicStr = context.getString(R.string.topic_index,
				(position + 1))
				+ " "
				+ ("otherOption".equals(topicInfo.getTopicCategory()) ? "非选择题"
						: "选择题");
		holder_.itemAddHomeworkIndex.setText(topicStr);

		String answerStr = topicInfo.getTextAnswer();
		if (!TextUtils.isEmpty(answerStr)) {
			answerStr = "答案：" + answerStr;
		}
		// This second check catches a null or empty answer and replaces it with the 未上传答案
		// placeholder. A non-empty answer already carries the prefix and skips it.
		if (TextUtils.isEmpty(answerStr)) {
			answerStr = "未上传答案";
		}
		holder_.itemAddHomeworkAnswer.setText(answerStr);
		String answerUrl = topicInfo.getAnswerUrl();
		// Visibility is set in both branches because holders are recycled; otherwise a row without
		// an answer URL could keep an earlier row's image visible.
		if (!TextUtils.isEmpty(answerUrl)) {
			// Only the first comma-separated entry is shown; for example, "a.png,b.png" resolves
			// a.png. When FileUtils.getFileName returns an empty name, the raw entry is resolved
			// under the external cache dir; otherwise the returned name is used.
			String className = answerUrl.split(",")[0];
			String cachedName = FileUtils.getFileName(className);
			String answerUri = TextUtils.isEmpty(cachedName) ? Uri
					.fromFile(new File(context.getExternalCacheDir(), className))
					.toString() : Uri.fromFile(
					new File(context.getExternalCacheDir(), cachedName))
					.toString();
			AppLogger.debug("AddHomeworkAdapter--onBindViewHolder---getUrl="
					+ className);
			ImageLoader
					.getInstance()
					.displayImage(answerUri, holder_.answerView, imageDisplayer);
			holder_.answerView.setVisibility(View.VISIBLE);
		} else {
			holder_.answerView.setVisibility(View.GONE);
		}

		if (removeClickListener != null) {
			// The tag carries the bound position so the single shared listener can tell which
			// topic was tapped. It is rewritten on each bind because a recycled holder may now
			// show another row.
			holder_.itemAddHomeworkRemove.setTag(position);
			holder_.itemAddHomeworkRemove.setOnClickListener(removeClickListener);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the view itself, while the parent's
		// layout params still apply to the inflated root.
		View contentView = inflater.inflate(R.layout.item_add_practices, parent, false);
		AddHomeworkHolder holder = new AddHomeworkHolder(contentView);
		return holder;
	}

	public class AddHomeworkHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.item_add_homework_index)
		TextView itemAddHomeworkIndex;
		@BindView(R.id.item_add_homework_remove)
		TextView itemAddHomeworkRemove;
		@BindView(R.id.topic_view)
		ImageView topicView;
		@BindView(R.id.item_add_homework_answer)
		TextView itemAddHomeworkAnswer;
		@BindView(R.id.answer_view)
		ImageView answerView;
		@BindView(R.id.item_add_homework_answer_layout)
		LinearLayout itemAddHomeworkAnswerLayout;

		public AddHomeworkHolder(View contentView) {
			super(contentView);
			ButterKnife.bind(this, contentView);
		}
	}

	public final void setRemoveClickListener(View.OnClickListener removeClickListener) {
		this.removeClickListener = removeClickListener;
	}

}
