/*
 * Binds a SettingAnswerSubjectsAdapter.SettingHolder to the stage title TextView and the nested
 * RecyclerView of its item view, requiring each id to be present with that type. unbind clears
 * both fields and then the target. Calling unbind again after the target is cleared throws
 * IllegalStateException.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SettingAnswerSubjectsAdapter$SettingHolder_ViewBinding<T extends SettingAnswerSubjectsAdapter.SettingHolder>
        implements Unbinder {
    protected T target;

    public SettingAnswerSubjectsAdapter$SettingHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.tvStage = Utils.findRequiredViewAsType(view, R.id.answer_item_stage,
                "field 'tvStage'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.setting_inner_recycleview,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvStage = null;
        target.recyclerView = null;

        this.target = null;
    }
}
