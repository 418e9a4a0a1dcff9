/*
 * Shows the avatars of at most the first five students, with a default picture for students who
 * have none. Each row view keeps a StuHeadViewHolder under the R.id.tag_first tag and reuses it on
 * later binds.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class NewStudentsAdapter extends BaseAdapter
{
    private final LayoutInflater mInflater;
    private ArrayList<StudentInfo> mStudents;
    private DisplayImageOptions mDisplayOptions;

    public NewStudentsAdapter(final Context context, final ArrayList<StudentInfo> students)
    {
        mInflater = LayoutInflater.from(context);
        mStudents = students;
        mDisplayOptions = (new DisplayImageOptions.Builder())
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    public final int getCount()
    {
        if (mStudents == null)
        {
            return 0;
        }

        // Caps the count at five: eight students give 5 rows and three give 3, so students past
        // the fifth are not shown.
        return (mStudents.size()>5?5:mStudents.size());
    }

    public final Object getItem(int position)
    {
        return mStudents.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        StuHeadViewHolder viewHolder;
        StudentInfo studentInfo = mStudents.get(position);
        // Inflates a view only when none is offered for reuse; a reused view already carries its
        // holder in the tag.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.new_students_grid_item, parent, false);
        }
        if (view.getTag(R.id.tag_first) == null)
        {
            viewHolder = new StuHeadViewHolder();
        }
        else
        {
            viewHolder = (StuHeadViewHolder) view.getTag(R.id.tag_first);
        }

        // The avatar view is looked up again on every bind, so the holder's reference is refreshed
        // even for reused views.
        viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.header_picture);
        if (TextUtils.isEmpty(studentInfo.pupilHeaderPic))
        {
            viewHolder.avatarView.setImageResource(R.drawable.studentself_simple);
        }
        else
        {
            // The avatar URL is COVER_DOWNLOAD_ADDRESS followed by the file name that
            // FileUtils.getFileName derives from pupilHeaderPic.
            String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS+FileUtils.getFileName(studentInfo.pupilHeaderPic);
            ImageLoader.getInstance().displayImage(url, viewHolder.avatarView, mDisplayOptions, null);
        }
        
        // Stores the holder so the next bind of this view finds it instead of creating another
        // one.
        view.setTag(R.id.tag_first, viewHolder);
        return view;
    }


    final class StuHeadViewHolder
    {
        ImageView avatarView;
    }
}
