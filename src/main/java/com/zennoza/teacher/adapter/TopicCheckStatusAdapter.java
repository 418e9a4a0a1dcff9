/*
 * Fills one cell for each pupil topic with its one-based number and status images, reusing convert
 * views through a ViewHolder stored in the view's tag. The answer status picks the image level on
 * both status images and the colour of the number. enableBigLayout matters only for cells inflated
 * after it is called.
 */
package com.zennoza.teacher.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkPupilTopicInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

/**
* 小题批改状态显示的Adapter
*/

public final class TopicCheckStatusAdapter extends BaseAdapter {

	private List<HomeworkPupilTopicInfo> topics;
	/**
	 * Read only when a new cell is inflated, so switching it later leaves existing cells in the
	 * small layout.
	 */
	private boolean bigLayout = false;

	public TopicCheckStatusAdapter(List<HomeworkPupilTopicInfo> topics) {
		super();
		this.topics = topics;
	}

	public void enableBigLayout() {
		bigLayout = true;
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null check: with a null list getCount returns 0, so no position is requested.
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		HomeworkPupilTopicInfo topic = topics.get(position);
		ViewHolder holder = null;
		if(null == contentView) {
			if(bigLayout) {
				// Inflated without a parent, so any layout params on the root of the layout
				// resource are not applied.
				contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_check_status_big, null);
			} else {
				contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_check_status, null);
			}
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder)contentView.getTag();
		}
		int checkStatus = topic.getAnswerStatus();
		AppLogger.debug("TopicCheckStatusAdapter---position="+position+"\u3000answerStatus="+checkStatus);
		// status 4 is displayed like status 0
		if(checkStatus == 4) {
			checkStatus = 0;
		}
		// Both images get the same level, so they always show the same status.
		holder.topicCheckStatus.setImageLevel(checkStatus);
		holder.topicCheckStatusIcon.setImageLevel(checkStatus);
		// Cells are numbered from 1, so position 0 shows "1".
		holder.topicContent.setText(String.valueOf(position + 1));
		switch(checkStatus) {
			case 0:
				holder.topicContent.setTextColor(ContextCompat.getColor(parent.getContext(),
                        R.color.text_color_969696));
				break;
			case 1:
				holder.topicContent.setTextColor(ContextCompat.getColor(parent.getContext(),
						R.color.homework_correct_rate_low));
				break;
			case 2:
				holder.topicContent.setTextColor(ContextCompat.getColor(parent.getContext(),
						R.color.homework_correct_rate_hight));
				break;
			// Any other status, such as 3, uses the same grey as 0.
			default:
				holder.topicContent.setTextColor(ContextCompat.getColor(parent.getContext(),
						R.color.text_color_969696));
				break;
		}
		return contentView;
	}

	static class ViewHolder {

		@BindView(R.id.topic_check_status) ImageView topicCheckStatus;
		@BindView(R.id.topic_check_status_icon) ImageView topicCheckStatusIcon;
		@BindView(R.id.topic_content) TextView topicContent;

		ViewHolder(View contentView) {
			ButterKnife.bind(this, contentView);
		}
	}
}
