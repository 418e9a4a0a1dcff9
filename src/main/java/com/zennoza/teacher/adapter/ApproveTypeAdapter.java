/*
 * Shows approval types in a RecyclerView, each row a text with its icon drawn above it.
 * onCreateViewHolder inflates the row and captures the parent's context, which onBindViewHolder
 * then uses to load each type's icon, so binding depends on a holder having been created first. A
 * single shared click listener, if set, receives each row with its ApproveTypeInfo attached under
 * tag_first.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.holder.ApproveViewHolder;
import com.zennoza.teacher.common.ApproveTypeInfo;

import java.util.List;

public final class ApproveTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private View.OnClickListener clickListener;
    private List<ApproveTypeInfo> approveTypes;

    public ApproveTypeAdapter(List<ApproveTypeInfo> approveTypes) {
        this.approveTypes = approveTypes;
    }

    public final void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final int getItemCount() {
        return this.approveTypes == null ? 0 : this.approveTypes.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApproveViewHolder viewHolder = (ApproveViewHolder) holder;
        ApproveTypeInfo approveTypeInfo = this.approveTypes.get(position);
        viewHolder.content.setText(approveTypeInfo.name);
        Drawable imgDrawable = this.context.getResources().getDrawable(approveTypeInfo.iconId);
        viewHolder.content.setCompoundDrawablesWithIntrinsicBounds(null, imgDrawable, null, null);
        // The tag and listener are attached during binding. A listener set after rows are bound
        // only reaches them when they are bound again, and with no listener rows keep whatever
        // listener they had.
        if (this.clickListener != null) {
            viewHolder.itemView.setTag(R.id.tag_first, approveTypeInfo);
            viewHolder.itemView.setOnClickListener(this.clickListener);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approve_type, parent, false);
        return new ApproveViewHolder(view);
    }
}
