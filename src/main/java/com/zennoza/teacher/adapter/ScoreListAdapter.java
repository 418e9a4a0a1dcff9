/*
 * Shows a ranked score list through a BaseAdapter. Each row shows its 1-based position as the
 * rank, the pupil's name, the score with any trailing ".0" removed, and an avatar loaded by
 * Universal Image Loader. Rows reuse convertView and keep a ButterKnife ViewHolder in the view's
 * tag, so views are looked up only when a row is first inflated. The avatar URL is built from
 * either a numeric file id or a file path.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public final class ScoreListAdapter extends BaseAdapter {

    private Context context;
    private List<ScoreListItemInfo> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public ScoreListAdapter(Context context, List<ScoreListItemInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        imageOptions = DisplayImageOptions.createSimple();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty. getItem and getView read the list directly, so they are
        // called only when it is non-null.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ScoreListItemInfo item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_score_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);   // 把ViewHolder实例存放到convertView的tag中
        } else {
            holder = (ViewHolder) convertView.getTag();
            // 取出存放在convertView的tag中的holder，免去重复查找控件
        }

        // The rank is position + 1, so the first row shows "1". The order of the list therefore
        // decides the ranking.
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.getPupilName());

        // 整数分数去掉末尾的".0"
        String scoreString = String.valueOf(item.getScore());
        // A score printed as "95.0" becomes "95", and "100.0" becomes "100". A value such as
        // "95.5" does not end in ".0" and is kept as it is.
        if(scoreString.endsWith(".0")){
            scoreString = scoreString.substring(0, scoreString.indexOf(".0"));
        }
        holder.score.setText(scoreString);


        String icon = item.getPupilHeaderPic();
        // Stays empty when the pupil has no header picture.
        String iconUrl = "";
        if (!TextUtils.isEmpty(icon)) {
            // An all-digit value is treated as a file id. For example, "1234" gives FILE_DOWNLOAD
            // + "?file_id=1234". Any other value is treated as a path, and only its file name is
            // appended to COVER_DOWNLOAD_ADDRESS.
            if (TextUtils.isDigitsOnly(icon)) {
                iconUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + icon;
            } else {
                iconUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                        + FileUtils.getFileName(icon);
            }
        }
        // Called for every row, even with an empty URL, so each reused avatar view gets a new
        // request rather than being skipped.
        ImageLoader.getInstance().displayImage(iconUrl, holder.header, imageOptions);

        return convertView;
    }

    /**
     * A plain static holder kept in the row's tag. Its package-private fields are filled by the
     * ButterKnife binding when the row is first inflated.
     */
    static class ViewHolder {
        @BindView(R.id.index)
        TextView index;
        @BindView(R.id.header)
        CircleImageView header;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.score)
        TextView score;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
