/*
 * Adapter for an editable list of pupil scores. Each row shows a 1-based index, an avatar, the
 * name and the current score. A watcher added on bind checks edits to the score and writes them
 * back into that row's ScoreListItemInfo. Rows are marked non-recyclable, so each bound holder and
 * its watcher belong to one row.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.ScoreListItemInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class UpdateScoreListAdapter extends RecyclerView.Adapter {

	private List<ScoreListItemInfo> scoreList;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	
	public UpdateScoreListAdapter(Context context, List<ScoreListItemInfo> scoreList) {
		this.context = context;
		this.scoreList = scoreList;
		inflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.image_loading)
			.showImageOnFail(R.drawable.image_load_fail)
			.build();
	}
	
	@Override
	public int getItemCount() {
		return scoreList == null ? 0 : scoreList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UpdateScoreHolder xholder = (UpdateScoreHolder) holder;
		// Each bind adds a new watcher without removing old ones. Keeping the holder out of
		// recycling stops a watcher from writing into another row's item after reuse.
		xholder.setIsRecyclable(false);
		ScoreListItemInfo scoreInfo = scoreList.get(position);
		
		String url = scoreInfo.getPupilHeaderPic();
		if (!TextUtils.isEmpty(url)) {
			// An all-digit value is treated as a file id for the download endpoint, and anything
			// else as a path whose file name is appended to the cover address. An empty value
			// gives an empty URI.
			if (TextUtils.isDigitsOnly(url)) {
				url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + url;
			} else {
				url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(url);
			}
		} else {
			url = "";
		}
		ImageLoader.getInstance().displayImage(url, xholder.header, imageOptions);

		String score = String.valueOf(scoreInfo.getScore());
		// Drops a trailing .0 from the float's text, so 85.0 shows as 85 while 85.5 stays
		// unchanged.
		if (score.endsWith(".0")) {
			score = score.substring(0, score.indexOf(".0"));
		}
		xholder.editText.setText(score);
		xholder.index.setText(String.valueOf(position + 1));
		// url is reused here to hold the pupil name.
		url = scoreInfo.getPupilName();
		xholder.name.setText(TextUtils.isEmpty(url) ? "" : url);
		// The watcher is added after setText, so setting the initial score does not trigger it.
		xholder.editText.addTextChangedListener(new ScoreTextWatcher(xholder.textInputLayout, scoreInfo));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_update_score, parent, false);
		return new UpdateScoreHolder(layout);
	}
	
	public class UpdateScoreHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.index) TextView index;
		@BindView(R.id.header) CircleImageView header;
		@BindView(R.id.name) TextView name;
		@BindView(R.id.edit_text) EditText editText;
		@BindView(R.id.text_input_layout) TextInputLayout textInputLayout;
		
		public UpdateScoreHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	private final class ScoreTextWatcher implements TextWatcher {

		TextInputLayout inputLayout;
		ScoreListItemInfo itemInfo;

		public ScoreTextWatcher(TextInputLayout inputLayout, ScoreListItemInfo itemInfo) {
			this.inputLayout = inputLayout;
			this.itemInfo = itemInfo;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!TextUtils.isEmpty(s)) {
				try {
					String text = s.toString().trim();
					// Stripping a trailing .0 and then a trailing dot lets partial input parse:
					// "7." becomes 7, while a lone "." becomes empty and fails to parse.
					if (text.endsWith(".0")) {
						text = text.substring(0, text.indexOf(".0"));
					}

					if (text.endsWith(".")) {
						text = text.substring(0, text.lastIndexOf("."));
					}

					float value = Float.parseFloat(text);

					// Values above 150 or below 0 only show an error and leave the item's previous
					// score in place. Accepted values are stored immediately.
					if (value > 150) {
						inputLayout.setErrorEnabled(true);
						inputLayout.setError(inputLayout.getContext().getString(R.string.score_most_100));
					} else if (value < 0) {
						inputLayout.setErrorEnabled(true);
						inputLayout.setError(inputLayout.getContext().getString(R.string.score_less_0));
					} else {
						itemInfo.setScore(value);
						inputLayout.setErrorEnabled(false);
					}
				} catch (NumberFormatException e) {
					// Unparsable input, such as a lone minus sign, clears the error and keeps the
					// previous score.
					e.printStackTrace();
					inputLayout.setErrorEnabled(false);
				}
			} else {
				// Clearing the field stores a score of 0.
				itemInfo.setScore(0);
				inputLayout.setErrorEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
