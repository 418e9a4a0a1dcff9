/*
 * Binds the four views of one score-rank row to its holder's fields and clears them again. The
 * constructor looks up each child of the row view by id and casts it to the field's type. A
 * required lookup fails at bind time if the row layout lacks that id or holds a different view
 * type. unbind nulls every field and drops the holder.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class ExamScoreRankActivity$ExamScoreRankAdapter$ViewHolder_ViewBinding<T extends ExamScoreRankActivity.ExamScoreRankAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public ExamScoreRankActivity$ExamScoreRankAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header_icon, "field 'ivHeader'", CircleImageView.class);
        target.tvPupilName = Utils.findRequiredViewAsType(source, R.id.tv_pupil_name, "field 'tvPupilName'", TextView.class);
        target.tvExamScore = Utils.findRequiredViewAsType(source, R.id.tv_pupil_exam_score, "field 'tvExamScore'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so calling unbind a second time throws here
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPosition = null;
        target.ivHeader = null;
        target.tvPupilName = null;
        target.tvExamScore = null;

        this.target = null;
    }
}
