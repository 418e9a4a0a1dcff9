/*
 * Feeds a list of answer records to a list view, inflating one data-bound row per record and
 * binding the record to it. getCount sizes the list, and is zero when the list is null. getView
 * reuses recycled rows through the binding stored in each row's plain tag.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennoza.teacher.common.AnswerRecordInfo;
import com.zennoza.teacher.databinding.ItemAnswerRecordBinding;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

public final class AnswerRecordAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerRecordInfo> itemInfos;
    private LayoutInflater inflater;

    public AnswerRecordAdapter(Context context, List<AnswerRecordInfo> itemInfos) {
        this.context = context;
        this.itemInfos = itemInfos;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.itemInfos == null ? 0 : this.itemInfos.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so the record for a row is only
     * reachable through the list given to the constructor.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemAnswerRecordBinding answerHolder;
        AppLogger.debug("AnswerRecordAdapter---getView--position=" + position);
        // A fresh row stores its generated binding as the view tag, so a recycled convertView can
        // be rebound without inflating again or looking up its children.
        if (convertView == null) {
            answerHolder = (ItemAnswerRecordBinding) android.databinding.DataBindingUtil.inflate(this.inflater,
                    com.zennoza.teacher.R.layout.item_answer_record, parent, false);
            convertView = answerHolder.getRoot();
            convertView.setTag(answerHolder);
        } else {
            answerHolder = (ItemAnswerRecordBinding) convertView.getTag();
        }
        AnswerRecordInfo answerRecordInfo = this.itemInfos.get(position);
        AppLogger.debug("AnswerRecordAdapter---getView--position=" + position + ",info=" + answerRecordInfo);
        answerHolder.setAnswerRecord(answerRecordInfo);
        return convertView;
    }
}
