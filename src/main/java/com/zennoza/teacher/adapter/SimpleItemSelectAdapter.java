/*
 * Shows SimpleItemInfo entries as check box items and tracks which are picked in a caller-supplied
 * SparseIntArray. A position counts as selected when the map holds that position as both key and
 * value; onBindViewHolder paints selected items white on the checked background and others grey on
 * the unchecked one. While selection is enabled each item gets a SimpleSelectClickListener built
 * from this adapter and the holder, and getSelectedItems reads the map's keys back into items.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SimpleItemInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public final class SimpleItemSelectAdapter extends RecyclerView.Adapter {

    private boolean selectable = true;
    private LayoutInflater inflater;
    private Context context;
    private List<SimpleItemInfo> items;
    boolean single;
    /**
     * Shared with the caller: the constructor replaces this empty map with the one passed in.
     */
    SparseIntArray selectedPositions = new SparseIntArray();

    public SimpleItemSelectAdapter(Context context, List<SimpleItemInfo> objects, SparseIntArray selectedPositions) {
        this.items = objects;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.single = false;
        this.selectedPositions = selectedPositions;

        // Rejects a starting map that already has more than one entry.
        if (this.selectedPositions.size() > 1) {
            throw new IllegalArgumentException("单选模式，最多有一个被选中");
        }
    }

    /**
     * Affects only rows bound afterwards; already bound rows keep their listeners until they are
     * bound again.
     */
    public final void disableSelection() {
        this.selectable = false;
    }

    public final List<SimpleItemInfo> getSelectedItems() {
        List<SimpleItemInfo> subjectInfoList = new ArrayList<>();
        // Items come back in ascending key order, e.g. keys {3, 1} give item 1 then item 3.
        for (int i = 0; i < selectedPositions.size(); i++) {
            int pos = selectedPositions.keyAt(i);
            AppLogger.debug("SettingAnswerSubjectInnerAdapter--getSelectSubject----pos=" + pos + ",i=" + i + ",size=" + selectedPositions.size());
            subjectInfoList.add(items.get(pos));
        }

        AppLogger.debug("SettingAnswerSubjectInnerAdapter--getSelectSubject----subjectInfoList=" + subjectInfoList.size());
        return subjectInfoList;
    }

    @Override
    public final int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are one-based: position 0 gets id 1.
        return position + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AnswerInnerHolder innerHolder = (AnswerInnerHolder) holder;

        SimpleItemInfo info = items.get(position);
        innerHolder.tvContext.setText(info.getItemName());
        // The -1 default means a missing position never matches, since positions are never
        // negative.
        if (selectedPositions.get(position, -1) == position) {
            innerHolder.tvContext.setTextColor(Color.WHITE);
            innerHolder.tvContext.setBackgroundResource(R.drawable.bg_radio_button_checked);
        } else {
            innerHolder.tvContext.setBackgroundResource(R.drawable.bg_radio_button_unchecked_f8f8f8);
            innerHolder.tvContext.setTextColor(Color.parseColor("#696969"));
        }

        if (selectable) {
            innerHolder.tvContext.setOnClickListener(new SimpleSelectClickListener(this, innerHolder));
        } else {
            // Clearing the listener stops a recycled view from keeping a click handler from when
            // selection was on.
            innerHolder.tvContext.setOnClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_answer_inner, parent, false);
        return new AnswerInnerHolder(convertView);
    }


    public class AnswerInnerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer_inner_content)
        CheckBox tvContext;

        public AnswerInnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
