/*
 * Holds the approve row's layout container and content text view, found once at construction so
 * each later bind can use them without another lookup.
 */
package com.zennoza.teacher.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;

public final class ApproveViewHolder extends RecyclerView.ViewHolder {

    public final View layout;
    public final TextView content;
    public ApproveViewHolder(View item) {
        super(item);
        layout = item.findViewById(R.id.item_approve_layout);
        content = (TextView)item.findViewById(R.id.item_approve_content);
    }
}
