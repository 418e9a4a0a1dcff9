/*
 * Fills RecyclerView rows from a list of ActTemplateInfo: cover image, activity name, creation
 * time, visit count and registration count. The creation time uses a short month-day pattern when
 * it falls in the current year and a pattern including the year otherwise. Each bind attaches
 * click handlers to the row, the join-count area and the more area, each given the adapter and the
 * holder; the visit-count area gets none.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.OnRecyclerViewItemListener;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MyActionAdapter extends RecyclerView.Adapter
{
    /**
     * Package-visible and null until setItemClickListener sets it.
     */
    OnRecyclerViewItemListener itemClickListener;
    private LayoutInflater inflater;
    private List<ActTemplateInfo> acts;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat fullDateFormat;
    private DisplayImageOptions imageOptions;

    public MyActionAdapter(Context context, List<ActTemplateInfo> dataList)
    {
        this.inflater = LayoutInflater.from(context);
        this.acts = dataList;
        this.dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        this.fullDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        // These are the library's default options, so none of the placeholders or disk caching
        // chosen by the topic adapter apply here.
        this.imageOptions = DisplayImageOptions.createSimple();
    }

    public final void setItemClickListener(OnRecyclerViewItemListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemCount()
    {
        // A null list reads as zero rows.
        return acts == null ? 0 : acts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        ActTemplateInfo act = acts.get(position);
        String url = act.cover;
        // Covers without an http or https scheme are treated as relative and prefixed with
        // ProtocolAddressManager.addressPrefix. Absolute URLs are used unchanged.
        if (!URLUtil.isNetworkUrl(url)) {
            url = ProtocolAddressManager.addressPrefix + act.cover;
        }
        // 加载封面图
        ImageLoader.getInstance().displayImage(url, viewHolder.ivCoverImage, this.imageOptions);
        viewHolder.tvActName.setText(act.actName);
        // 处理活动创建时间
        String strDate;
        // When isSameYear reports true, the year is dropped, leaving month, day and time.
        // Otherwise the full pattern puts the year in front. createTime is read as epoch
        // milliseconds.
        if (CommonUtils.isSameYear(act.createTime)) {
            strDate = dateFormat.format(new Date(act.createTime));
        } else {
            strDate = fullDateFormat.format(new Date(act.createTime));
        }
        viewHolder.tvActCreateDate.setText(strDate);
        viewHolder.visitNumber.setText(String.valueOf(act.visitNumber));
        viewHolder.joinNumber.setText(String.valueOf(act.registerNumber));
        // Listeners are rebuilt on each bind so a recycled row never keeps the previous item's
        // handlers.
        viewHolder.rootView.setOnClickListener(new ActItemClickListener(this, viewHolder));

        viewHolder.joinNumberLayout.setOnClickListener(new JoinClickListener(this, viewHolder));
        viewHolder.moreLayout.setOnClickListener(new MoreClickListener(this, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_my_action, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.item_act_image) ImageView ivCoverImage;
        @BindView(R.id.item_act_name) TextView tvActName;
        @BindView(R.id.item_act_create_date) TextView tvActCreateDate;
        @BindView(R.id.visit_number) TextView visitNumber;
        @BindView(R.id.visit_number_layout) FrameLayout visitNumberLayout;
        @BindView(R.id.join_number) TextView joinNumber;
        @BindView(R.id.join_number_layout) FrameLayout joinNumberLayout;
        @BindView(R.id.more_layout) FrameLayout moreLayout;
        /**
         * The inflated row itself, which receives the whole-item click handler.
         */
        View rootView;

        public ViewHolder(View view){
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
