/*
 * Shows a list of class entries as rows, each with the class name and two action views. Rows are
 * inflated from a fixed layout, get their views from ButterKnife in the holder, and are filled per
 * position in onBindViewHolder, which hands clicks on either action view to one listener supplied
 * from outside.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;

import java.util.List;

public final class CompleteSmallClassAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, not copied; a null list yields zero rows.
     */
    private List<ClassInfo> classes;
    private View.OnClickListener clickListener;

    public CompleteSmallClassAdapter(List<ClassInfo> classes) {
        this.classes = classes;
    }

    /**
     * Applies only to rows bound after this call, since the listener is read in onBindViewHolder.
     */
    public final void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
        return this.classes == null ? 0 : this.classes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompleteSmallClassHolder completeSmallClassHolder = (CompleteSmallClassHolder) holder;
        ClassInfo classInfo = this.classes.get(position);
        completeSmallClassHolder.mName.setText(classInfo.className);
        // The position tag lets the shared listener tell which row was clicked; it is reset on
        // every bind so a recycled view carries its current position.
        completeSmallClassHolder.mManageBySelf.setTag(Integer.valueOf(position));
        completeSmallClassHolder.mManageDelegate.setTag(Integer.valueOf(position));
        completeSmallClassHolder.mManageBySelf.setOnClickListener(this.clickListener);
        completeSmallClassHolder.mManageDelegate.setOnClickListener(this.clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompleteSmallClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete_small_class, parent, false));
    }

    public class CompleteSmallClassHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.manage_by_self)
        TextView mManageBySelf;
        @BindView(R.id.manage_delegate)
        TextView mManageDelegate;
        @BindView(R.id.name)
        TextView mName;

        public CompleteSmallClassHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
