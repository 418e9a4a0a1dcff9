/*
 * Binds a ScoreListAdapter.ViewHolder to the four views of a score row: the rank index, the avatar
 * CircleImageView, the name and the score. Each view is looked up by id with a required type, so a
 * missing view fails at bind time. unbind nulls all four fields and then the target. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class ScoreListAdapter$ViewHolder_ViewBinding<T extends ScoreListAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    public ScoreListAdapter$ViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.index = Utils.findRequiredViewAsType(view, R.id.index, "field 'index'",
                TextView.class);
        target.header = Utils.findRequiredViewAsType(view, R.id.header, "field 'header'",
                CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'",
                TextView.class);
        target.score = Utils.findRequiredViewAsType(view, R.id.score, "field 'score'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.index = null;
        target.header = null;
        target.name = null;
        target.score = null;

        this.target = null;
    }
}
