/*
 * Shows the subjects of one school stage as a grid of checkbox-styled buttons and reports which of
 * them are selected. The selection lives in checkedPositions, a SparseIntArray keyed by position,
 * which a caller can seed through the constructor. onBindViewHolder reads checkedPositions to
 * style each button as checked or unchecked. getSelectedSubjects turns the selection into
 * SubjectInfo objects, treating position 0 as a choice of every subject.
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
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public final class SettingAnswerSubjectInnerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    private List<SubjectInfo> subjects;

    public SettingAnswerSubjectInnerAdapter(Context context, List<SubjectInfo> subjects,
            SparseIntArray selectedPosition) {
        this.subjects = subjects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Field initializers run before this body, so a null argument leaves checkedPositions as a
        // new empty SparseIntArray. A non-null map is used as given, not copied.
        if(selectedPosition!=null){
            checkedPositions = selectedPosition;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_answer_inner, null);
        return new AnswerInnerHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerInnerHolder innerHolder = (AnswerInnerHolder) holder;
        SubjectInfo subjectInfo = subjects.get(position);
        innerHolder.tvContext.setText(subjectInfo.subjectName);
        // Entries are stored as position to position, so a match means this item is selected. For
        // example, a selected position 3 has the entry 3→3. The default -1 never equals a valid
        // position.
        int checked = checkedPositions.get(position, -1);
        if (checked == position) {
            innerHolder.tvContext.setBackgroundResource(R.drawable.bg_radio_button_checked);
            innerHolder.tvContext.setTextColor(Color.WHITE);
        } else {
            innerHolder.tvContext.setBackgroundResource(R.drawable.bg_radio_button_unchecked);
            innerHolder.tvContext.setTextColor(Color.parseColor("#4a4a4a"));
        }
        innerHolder.tvContext.setOnClickListener(new AnswerSelectClickListener(this, innerHolder));
    }

    @Override
    public final int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are derived only from the position, plus one, so position 0 has id 1.
        return position + 1;
    }

    /**
     * Holds the selected positions, each mapped to itself. The entry at 0 stands for the
     * all-subjects item.
     */
    SparseIntArray checkedPositions = new SparseIntArray();

    /**
     * 返回选中的科目；选中第0项（全部）时返回除第0项外的所有科目
     */
    public final List<SubjectInfo> getSelectedSubjects() {
        List<SubjectInfo> infoList = new ArrayList<>();
        // SparseIntArray keeps its keys sorted, so a key of 0 is always seen first. For example,
        // with subjects [All, A, B, C], keys {0, 2} return [A, B, C], and keys {1, 3} return [A,
        // C].
        for (int i = 0; i < checkedPositions.size(); i++) {
            int pos = checkedPositions.keyAt(i);
            AppLogger.debug("SettingAnswerSubjectInnerAdapter--getSelectSubject" +
                    "----pos=" + pos + ",i=" + i + ",size=" + checkedPositions.size());
            // Keys outside the subject list are skipped, such as a stored 7 for a stage with five
            // subjects.
            if (pos >= 0 && pos < subjects.size()) {
                if (pos == 0) {
                    // The list is copied so that removing item 0 leaves the adapter's own subject
                    // list unchanged.
                    infoList = new ArrayList<>(subjects);
                    infoList.remove(0);
                    return infoList;
                }
                infoList.add(subjects.get(pos));
            }
        }
        AppLogger.debug("SettingAnswerSubjectInnerAdapter--getSelectSubject" +
                "----subjectInfoList=" + infoList.size());
        return infoList;
    }

    /**
     * The CheckBox field is package-private so the ButterKnife binding can fill it.
     */
    public class AnswerInnerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer_inner_content)
        CheckBox tvContext;

        public AnswerInnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
