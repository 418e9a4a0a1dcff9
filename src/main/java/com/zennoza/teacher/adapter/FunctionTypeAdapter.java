/*
 * Shows function types in a RecyclerView as text with an icon above, reusing the approval detail
 * view holder and the fee class detail row layout. The context used to load icons is taken from
 * the parent in onCreateViewHolder, so binding relies on creation having run first. The click
 * listener comes in through the constructor and, when it is not null, is attached to every row
 * with its FunctionType under tag_first.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.holder.ApproveDetailViewHolder;
import com.zennoza.teacher.common.FunctionType;

import java.util.List;

public final class FunctionTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private View.OnClickListener clickListener;
    private List<FunctionType> types;

    public FunctionTypeAdapter(List<FunctionType> types, View.OnClickListener clickListener) {
        this.types = types;
        this.clickListener = clickListener;
    }

    public final int getItemCount() {
        return this.types == null ? 0 : this.types.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApproveDetailViewHolder viewHolder = (ApproveDetailViewHolder) holder;
        FunctionType functionType = this.types.get(position);
        viewHolder.content.setText(functionType.typeName);
        // iconId must name a drawable resource, which is resolved from the context captured at
        // creation.
        Drawable imgDrawable = this.context.getResources().getDrawable(functionType.iconId);
        viewHolder.content.setCompoundDrawablesWithIntrinsicBounds(null, imgDrawable, null, null);
        if (this.clickListener != null) {
            viewHolder.itemView.setTag(R.id.tag_first, functionType);
            viewHolder.itemView.setOnClickListener(this.clickListener);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_class_detail, parent, false);
        return new ApproveDetailViewHolder(view);
    }
}
