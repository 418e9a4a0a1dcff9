/*
 * Shows student avatars from a list of StuHeaderContact entries that callers fill through
 * addContact. A row view gets a StuHeadViewHolder in its plain tag when it is first inflated;
 * later binds reuse that holder and only swap the image. Avatars load from COVER_DOWNLOAD_ADDRESS
 * plus the file name of the head URL, and the default avatar is shown for empty URLs or failed
 * loads.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StuHeaderContact;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class StudentGridAdapter extends BaseAdapter
{
    private List<StuHeaderContact> mContacts;
    private DisplayImageOptions mDisplayOptions;
    private Context mContext;
    
    public StudentGridAdapter(Context context)
    {
        mContext = context;
        mContacts = new ArrayList<StuHeaderContact>();
        // Failed loads show avatar_def, the same picture used for empty URLs.
        mDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.avatar_def).build();
    }
    
    /**
     * Skips a contact already present by StuHeaderContact.equals. It does not notify the adapter,
     * so new rows appear only after the next data-changed notification.
     */
    public void addContact(StuHeaderContact stu)
    {
        if(!mContacts.contains(stu))
        {
            mContacts.add(stu);
        }
    }
    
    public int getCount()
    {
        return mContacts.size();
    }

    public Object getItem(int position)
    {
        return mContacts.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final StuHeadViewHolder viewHolder;
        if(convertView == null)
        {
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_public_class_stu_head, null);
            viewHolder = new StuHeadViewHolder();
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.public_class_circle_imageview);
            // reset runs once per inflated view, not on every bind.
            viewHolder.avatarView.reset();
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (StuHeadViewHolder) convertView.getTag();
        }
        
        final StuHeaderContact item = mContacts.get(position);
        AppLogger.debug("PublicClassStudendsHeadAdapter--item=" + item);
        if(!TextUtils.isEmpty(item.getHeadUrl()))
        {
            String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS+FileUtils.getFileName(item.getHeadUrl());
            ImageLoader.getInstance().displayImage(url, viewHolder.avatarView, mDisplayOptions);
        }
        else
        {
            // Cancels any load still pending for this reused view, so an earlier row's avatar
            // cannot arrive after the default has been set.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarView);
            viewHolder.avatarView.setImageResource(R.drawable.avatar_def);
        }

        return convertView;
    }
    
    final static class StuHeadViewHolder
    {
        CircleImageView avatarView;
    }
}
