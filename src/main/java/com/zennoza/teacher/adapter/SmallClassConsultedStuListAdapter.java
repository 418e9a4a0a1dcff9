/*
 * Lists consulted students in a ListView style list, one item_small_class_stu_list row per
 * StudentInfo. getView reuses rows through a ViewHolder kept in the view tag, loads the avatar
 * from the header picture's file name, shows realName or else pupilUserName, puts the phone number
 * in the class id view and hides the class name view.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class SmallClassConsultedStuListAdapter extends BaseAdapter {
    private List<StudentInfo> students;
    private LayoutInflater inflater;
    private Context context;

    private DisplayImageOptions displayOptions;

    public SmallClassConsultedStuListAdapter(Context context, List<StudentInfo> students) {
        this.displayOptions = DisplayImageOptions.createSimple();
        this.context = context;
        this.students = students;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null list is shown as empty.
        return null == students ? 0 : students.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the StudentInfo at the position; the list must be non-null here.
        return students.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StudentInfo info = students.get(position);

        SmallClassConsultedStuListAdapter.ViewHolder holder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_small_class_stu_list, parent, false);
            holder = new SmallClassConsultedStuListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SmallClassConsultedStuListAdapter.ViewHolder) convertView.getTag();
        }

        // An empty picture name leaves the avatar on the fixed pic_user image; setting it here
        // also replaces a picture left in a recycled row.
        if (!TextUtils.isEmpty(info.pupilHeaderPic)) {
            // Only the file-name part of pupilHeaderPic is appended to the cover download address.
            String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.pupilHeaderPic);
            ImageLoader.getInstance().displayImage(headerUrl, holder.mHeader, displayOptions);
        } else {
            holder.mHeader.setImageResource(R.drawable.pic_user);
        }

        String userName;
        // An empty realName, e.g. "", falls back to pupilUserName.
        if (TextUtils.isEmpty(info.realName)) {
            userName = info.pupilUserName;
        } else {
            userName = info.realName;
        }
        holder.mUserName.setText(userName);
        // The class id view is reused for the phone number text.
        holder.mClassId.setText(context.getString(R.string.consult_stu_phonenumber, info.pupilPhoneNumber));
        // The class name view is hidden for every row in this list.
        holder.mClassName.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.header)
        ImageView mHeader;
        @BindView(R.id.user_name)
        TextView mUserName;
        @BindView(R.id.class_name)
        TextView mClassName;
        @BindView(R.id.class_id)
        TextView mClassId;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
