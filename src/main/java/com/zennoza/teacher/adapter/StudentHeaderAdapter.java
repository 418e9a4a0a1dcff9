/*
 * Adapts a list of StudentBean records to rows with a circular avatar, a name and an indicator
 * view. getView reuses rows through a tagged ViewHolder and builds the avatar URL from the stored
 * picture value. It also tags each row with its bean and position under tag_second and tag_first
 * so that code holding the row can read them back. A single flag, turned on by showIndicator,
 * decides whether the indicator shows on all rows.
 */
package com.zennoza.teacher.adapter;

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
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class StudentHeaderAdapter extends BaseAdapter {

    private List<StudentBean> beans;
    private boolean indicatorVisible;
    private DisplayImageOptions imageOptions;

    public StudentHeaderAdapter(List<StudentBean> beans) {
        indicatorVisible = false;
        this.beans = beans;
        // Caches on disk only; image_loading shows during the fetch and studentself on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_loading)
                .showImageOnFail(R.drawable.studentself)
                .build();
    }

    /**
     * Sets the flag only; each row picks it up the next time getView runs for it.
     */
    public void showIndicator() {
        indicatorVisible = true;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int index) {
        return beans.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        StudentBean bean = beans.get(index);

        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_header, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String imageUrl = null;
        String faceUrl = bean.getPupilHeaderPic();
        if (!TextUtils.isEmpty(faceUrl)) {
            // A value made only of digits is treated as a file id and sent as the file_id query of
            // FILE_DOWNLOAD; any other value goes to COVER_DOWNLOAD_ADDRESS plus its file name.
            // For example, 12345 becomes FILE_DOWNLOAD?file_id=12345.
            if (TextUtils.isDigitsOnly(faceUrl)) {
                imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + faceUrl;
            } else {
                imageUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(faceUrl);
            }
            ImageLoader.getInstance().displayImage(imageUrl, holder.studentHeader,
                    imageOptions);
        } else {
            // Without a stored picture the avatar is set directly, so a recycled row does not keep
            // the previous student's image.
            holder.studentHeader.setImageResource(R.drawable.studentself_simple);
        }
        // These tags are set on every call, not just on inflation, so a recycled row always
        // carries the bean and index it currently shows.
        view.setTag(R.id.tag_second, bean);
        view.setTag(R.id.tag_first, index);

        String studentName;
        // pupilName is preferred; when it is null or empty the row falls back to pupilUsername.
        if (TextUtils.isEmpty(bean.getPupilName())) {
            studentName = bean.getPupilUsername();
        } else {
            studentName = bean.getPupilName();
        }
        holder.studentName.setText(studentName);
        holder.studentIndicator.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.student_header)
        CircleImageView studentHeader;
        @BindView(R.id.student_name)
        TextView studentName;
        @BindView(R.id.student_indicator)
        View studentIndicator;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
