/*
 * Holds the approve-detail row's layout container and content text view, looked up once when the
 * holder is built so binding needs no further findViewById.
 */
package com.zennoza.teacher.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;

public final class ApproveDetailViewHolder extends RecyclerView.ViewHolder {

    public final View layout;
    public final TextView content;

    public ApproveDetailViewHolder(View item) {
        super(item);
        layout = item.findViewById(R.id.item_approve_layout);
        content = (TextView)item.findViewById(R.id.item_approve_content);
    }
}
