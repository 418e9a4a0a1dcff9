/*
 * RecyclerView adapter that shows action templates, each as a title and a cover image.
 * onCreateViewHolder inflates item_action_template_layout into a ViewHolder whose views
 * ButterKnife binds. onBindViewHolder sets the name, loads the cover through Universal Image
 * Loader with memory and disk caching and a fallback image on failure, and attaches an
 * ActionTemplateClickListener to the row. A null template list counts as empty.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ActionTemplateAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {
        @BindView(R.id.item_action_image)
        ImageView imageView;
        @BindView(R.id.item_action_title)
        TextView textView;
        /**
         * Whole row view; the click listener goes on it rather than on the image or title alone.
         */
        View rootView;

        public ViewHolder(View itemview)
        {
            super(itemview);
            rootView = itemview;
            ButterKnife.bind(this, itemview);
        }
    }


    /**
     * Stays null until setOnItemClickListener is called; it is package-private, not private.
     */
    OnRecyclerItemClickListener itemClickListener;
    private List<ActTemplateInfo> templates;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public ActionTemplateAdapter(Context context, List<ActTemplateInfo> list)
    {
        inflater = LayoutInflater.from(context);
        templates = list;
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.image_load_fail).build();
    }

    public final void setOnItemClickListener(OnRecyclerItemClickListener model)
    {
        itemClickListener = model;
    }

    @Override
    public final int getItemCount()
    {
        return templates != null ? templates.size() : 0;
    }

    @Override
    public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int position)
    {
        ViewHolder holder = (ViewHolder)viewholder;
        // position is assumed valid; with a null list getItemCount returns 0, so no row is ever
        // bound.
        ActTemplateInfo tem = templates.get(position);
        holder.textView.setText(tem.actName);
        ImageLoader.getInstance().displayImage(tem.cover, holder.imageView, imageOptions);
        // A new listener is created on every bind and given the adapter and this holder rather
        // than a fixed position.
        holder.rootView.setOnClickListener(new ActionTemplateClickListener(this, holder));
    }

    @Override
    public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View view = inflater.inflate(R.layout.item_action_template_layout, viewgroup, false);
        return new ViewHolder(view);
    }
}
