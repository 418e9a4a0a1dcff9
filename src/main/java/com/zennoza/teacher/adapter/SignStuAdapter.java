/*
 * Feeds a vlayout DelegateAdapter with a list of users in which entries with flag 1 are section
 * headings and all others are student sign rows. getItemViewType picks the type from flag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills a heading with
 * realName or a student row with index, name, sign-day count and avatar. When a click listener has
 * been set, each bound row gets it together with its UserInfo as the view tag.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class SignStuAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

  /**
   * Avatar loading: cached on disk, a loading image while fetching, and the default student
   * picture when loading fails or the URL is empty.
   */
  public DisplayImageOptions displayOptions =
      new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.image_loading)
                                 .showImageOnFail(R.drawable.studentself_simple)
                                 .showImageForEmptyUri(R.drawable.studentself_simple).considerExifParams(true).build();

  private List<UserInfo> users;

  private View.OnClickListener itemClickListener;

  public SignStuAdapter(List<UserInfo> users) {this.users = users;}

  @Override public final LayoutHelper onCreateLayoutHelper() {
    // Rows are stacked one after another in a single linear section.
    return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
  }

  /**
   * Call before rows are bound; rows bound earlier keep whatever listener they had.
   */
  public final void setItemClickListener(View.OnClickListener listener) {
    itemClickListener = listener;
  }

  @Override public final int getItemCount() {
    return users == null? 0 : users.size();
  }

  @Override public final int getItemViewType(int position) {
    // Headings get type 1; other rows fall back to the base type, which the case 0 branch in
    // onBindViewHolder expects.
    return users.get(position).flag == 1? 1 : super.getItemViewType(position);
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    UserInfo info = users.get(position);
    switch( getItemViewType(position) ) {
      case 1:
        SignViewCategoryHolder signViewCategoryHolder = (SignViewCategoryHolder) holder;
        signViewCategoryHolder.signCategory.setText(info.realName);
        break;
      case 0:
        SignViewHolder signViewHolder = (SignViewHolder) holder;
        // Index is zero-based, so index 0 is shown as 1.
        signViewHolder.mIndex.setText(String.valueOf(info.index + 1));
        // The name falls back from realName to userName to a fixed string resource.
        if( !TextUtils.isEmpty(info.realName) ) {
          signViewHolder.mName.setText(info.realName);/*真实姓名*/
        } else if( !TextUtils.isEmpty(info.userName) ) {
          signViewHolder.mName.setText(info.userName);/*用户名*/
        } else {
          signViewHolder.mName.setText(R.string.alienware);
        }
        Context context = holder.itemView.getContext();
        // A value containing % is already a finished text and is shown as is; otherwise a value
        // such as "5" is formatted into text_days.
        if( info.signDays.contains("%") ) {//已经拼接好 显示的文案
          signViewHolder.mCount.setText(info.signDays);
        } else {
          signViewHolder.mCount.setText(context.getString(R.string.text_days, info.signDays));
        }
        signViewHolder.mHeader.reset();
        String imageUrl;
        // A positive headerUrlId, e.g. 42, gives FILE_DOWNLOAD + "?file_id=42"; zero or less uses
        // the file name from headerPicture under COVER_DOWNLOAD_ADDRESS.
        if( info.headerUrlId > 0 ) {
          imageUrl =
              ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + info.headerUrlId;
        } else {
          imageUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.headerPicture);
        }
        ImageLoader.getInstance().displayImage(imageUrl, signViewHolder.mHeader, displayOptions);
        break;
      default:
        break;
    }
    if( itemClickListener != null ) {
      // The UserInfo goes in the tag so the shared listener can tell which row was clicked.
      holder.itemView.setTag(info);
      holder.itemView.setOnClickListener(itemClickListener);
    }
  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder;
    // Type 1 gets the heading layout; any other type gets the student row layout.
    switch( viewType ) {
      case 1:
        View view = inflater.inflate(R.layout.item_sign_category, null, false);
        holder = new SignViewCategoryHolder(view);
        break;
      default:
        view = inflater.inflate(R.layout.item_sign_stu_list, null, false);
        holder = new SignViewHolder(view);
        break;
    }
    return holder;
  }

  class SignViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.index)
    TextView mIndex;
    @BindView(R.id.header)
    CircleImageView mHeader;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.count)
    TextView mCount;

    public SignViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }


  class SignViewCategoryHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sign_category)
    TextView signCategory;

    public SignViewCategoryHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
