/*
 * Connects a RecycleViewHeaderAdapter.RecycleViewHeader holder to its views. The constructor finds
 * the divider view and the answer TextView in the item view and stores them in the holder's
 * fields. unbind clears those fields and the target.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class RecycleViewHeaderAdapter$RecycleViewHeader_ViewBinding<T extends RecycleViewHeaderAdapter.RecycleViewHeader>
        implements Unbinder {
    protected T target;

    public RecycleViewHeaderAdapter$RecycleViewHeader_ViewBinding(T target, View view) {
        this.target = target;

        target.mRankDivider = Utils.findRequiredView(view, R.id.rank_divider, "field 'mRankDivider'");
        target.mAnswer = Utils.findRequiredViewAsType(view, R.id.answer, "field 'mAnswer'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null, so a second call takes this branch and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRankDivider = null;
        target.mAnswer = null;

        this.target = null;
    }
}
