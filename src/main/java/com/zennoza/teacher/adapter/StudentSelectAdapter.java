/*
 * RecyclerView adapter that lists school users with their name, stage and subjects, and avatar,
 * with click behaviour set by a SchoolUserSelectOption. In select mode each bind attaches a
 * MultiSelectClickListener or SingleSelectClickListener, which edits selectedUsers (keyed by
 * userId) and redraws. Outside select mode the checkbox is hidden and rows get the caller's
 * listener. getSelectedUsers returns that same map so the result can be read.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.holder.StudentViewHolder;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolUserSelectOption;
import com.zennoza.teacher.common.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public final class StudentSelectAdapter extends RecyclerView.Adapter
{
    private View.OnClickListener itemClickListener;


    private LayoutInflater inflater;
    private List<UserInfo> users;
    private Context context;
    private SchoolUserSelectOption option;
    /**
     * Package-visible so the click listeners in this package can edit it directly; keys are
     * userIds.
     */
    HashMap<Integer, UserInfo> selectedUsers;


    private DisplayImageOptions displayOptions;


    public final HashMap<Integer, UserInfo> getSelectedUsers()
    {
        return selectedUsers;
    }


    public final void setOnItemClickListener(View.OnClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }


    public final int getItemCount()
    {
        return this.users == null ? 0 : this.users.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final UserInfo userInfo;

        StudentViewHolder studentViewHolder = (StudentViewHolder) holder;


        userInfo = this.users.get(position);
        // The row's UserInfo is stored as the view tag, so a listener can read the clicked user
        // from the view it receives.
        studentViewHolder.itemView.setTag(userInfo);
        // realName is shown when it is non-empty, otherwise userName.
        studentViewHolder.name.setText(!TextUtils.isEmpty(userInfo.realName) ? userInfo.realName : userInfo.userName);
        studentViewHolder.loyalty.setText(userInfo.stage + " " + userInfo.interestSubjects);

        // The avatar URL is FILE_DOWNLOAD with the user's headerUrlId passed as the file_id query
        // parameter.
        String header = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + userInfo.headerUrlId;
        ImageLoader.getInstance().displayImage(header, studentViewHolder.icon, this.displayOptions);

        if (this.option.isSelectMode)
        {
            // multi select
            if (this.option.multi)
            {
                studentViewHolder.selectBox.setVisibility(View.VISIBLE);
                // The checkbox is set on every bind, because holders are recycled between users.
                if (selectedUsers.keySet().contains(userInfo.userId)) {
                    studentViewHolder.selectBox.setChecked(true);
                }
                else {
                    studentViewHolder.selectBox.setChecked(false);
                }

                //item的点击监听
                View.OnClickListener onClickListener = new MultiSelectClickListener(StudentSelectAdapter.this, userInfo);
                // A new listener on each bind ties the click to this row's user, even when the
                // holder is later reused for another user.
                studentViewHolder.itemView.setOnClickListener(onClickListener);
            }
            //single select
            else
            {
                studentViewHolder.selectBox.setVisibility(View.VISIBLE);
                // In single mode a map with more than one entry is emptied. For example, two ids
                // preloaded through alreadySelectedUserIds are both dropped on the first bind,
                // while a single preloaded entry is kept.
                if (this.selectedUsers.size() > 1) {
                    this.selectedUsers.clear();
                }
                if (selectedUsers.keySet().contains(userInfo.userId)){
                    studentViewHolder.selectBox.setChecked(true);
                }
                else {
                    studentViewHolder.selectBox.setChecked(false);
                }

                //item的点击监听
                View.OnClickListener onClickListener = new SingleSelectClickListener(StudentSelectAdapter.this, userInfo);
                // A new listener per bind ties the click to this row's user, even after the holder
                // is reused.
                studentViewHolder.itemView.setOnClickListener(onClickListener);
            }
        }
        else
        {
            studentViewHolder.selectBox.setVisibility(View.GONE);
            // If no itemClickListener has been set, no click listener is attached in this mode.
            if (itemClickListener != null) {
                studentViewHolder.itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View viewItem = this.inflater.inflate(R.layout.item_select_student_with_divide_line, parent, false);
        return new StudentViewHolder(viewItem);
    }

    public StudentSelectAdapter(Context context, List<UserInfo> users, SchoolUserSelectOption option)
    {
        this.users = users;
        this.context = context;
        this.option = option;
        this.inflater = LayoutInflater.from(context);

        // A null option throws IllegalArgumentException, so no adapter is constructed without one.
        if (this.option == null ) {
            throw new IllegalArgumentException("SchoolUserListAdapter no option!!!");
        }
        // When the option carries a map, the adapter uses that same map object, so selections made
        // here show up in it.
        if (this.option.alreadySelectedUserIds != null) {
            this.selectedUsers = this.option.alreadySelectedUserIds;
        }
        else {
            this.selectedUsers = new HashMap<>();
        }

        // Avatars are cached in memory only and show image_load_fail when loading fails.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_load_fail)
                .build();
    }
}
