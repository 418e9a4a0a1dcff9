/*
 * Binds a SettingAnswerSubjectInnerAdapter.AnswerInnerHolder to the single CheckBox in its item
 * view, found by the answer_inner_content id. unbind clears that field and then the target. A
 * second unbind call throws IllegalStateException.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SettingAnswerSubjectInnerAdapter$AnswerInnerHolder_ViewBinding<T extends SettingAnswerSubjectInnerAdapter.AnswerInnerHolder>
        implements Unbinder {
    protected T target;

    public SettingAnswerSubjectInnerAdapter$AnswerInnerHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.tvContext = Utils.findRequiredViewAsType(view, R.id.answer_inner_content,
                "field 'tvContext'", CheckBox.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvContext = null;

        this.target = null;
    }
}
