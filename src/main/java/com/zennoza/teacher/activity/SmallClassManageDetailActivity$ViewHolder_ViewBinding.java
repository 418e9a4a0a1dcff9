/*
 * Binds the single text view of a grid tile's ViewHolder into its field, and clears it on unbind.
 * A second unbind throws, because the target is dropped after the first.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassManageDetailActivity$ViewHolder_ViewBinding<T extends SmallClassManageDetailActivity.ViewHolder>
        implements Unbinder {

    protected T target;

    public SmallClassManageDetailActivity$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.text = null;

        this.target = null;
    }
}
