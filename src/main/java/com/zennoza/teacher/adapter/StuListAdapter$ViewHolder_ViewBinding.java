/*
 * Connects the four views of a StuListAdapter row to its ViewHolder fields by id and clears them
 * again in unbind, which throws if called a second time.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class StuListAdapter$ViewHolder_ViewBinding<T extends StuListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if an id is absent from source or its view is not of the given
     * class, naming the field from the quoted text.
     */
    public StuListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mItemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'mItemHeader'", CircleImageView.class);
        target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
        target.mItemExtra = Utils.findRequiredViewAsType(source, R.id.item_extra, "field 'mItemExtra'", TextView.class);
        target.mItemRemove = Utils.findRequiredViewAsType(source, R.id.item_remove, "field 'mItemRemove'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mItemHeader = null;
        target.mItemName = null;
        target.mItemExtra = null;
        target.mItemRemove = null;

        this.target = null;
    }
}
