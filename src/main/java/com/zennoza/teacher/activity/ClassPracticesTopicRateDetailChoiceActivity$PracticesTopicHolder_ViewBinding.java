/*
 * Binds the answer and rate text views of a category header holder to views found under the given
 * source view, and clears them again on unbind.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ClassPracticesTopicRateDetailChoiceActivity$PracticesTopicHolder_ViewBinding<T extends ClassPracticesTopicRateDetailChoiceActivity.PracticesTopicHolder>
        implements Unbinder {
    protected T target;

    public ClassPracticesTopicRateDetailChoiceActivity$PracticesTopicHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView, so the holder
        // layout must contain both.
        target.mAnswer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'mAnswer'", TextView.class);
        target.mRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'mRate'", TextView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAnswer = null;
        target.mRate = null;

        this.target = null;
    }
}
