/*
 * Binds the holder's three text views: the constructor looks each one up by id in the inflated row
 * and stores it on the holder, and unbind nulls them again. Lookup throws with a message naming
 * the field when the layout lacks that id.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class CompleteSmallClassAdapter$CompleteSmallClassHolder_ViewBinding<T extends CompleteSmallClassAdapter.CompleteSmallClassHolder> implements Unbinder {
    protected T target;

    public CompleteSmallClassAdapter$CompleteSmallClassHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mManageBySelf = Utils.findRequiredViewAsType(source, R.id.manage_by_self, "field 'mManageBySelf'", TextView.class);
        target.mManageDelegate = Utils.findRequiredViewAsType(source, R.id.manage_delegate, "field 'mManageDelegate'", TextView.class);
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call finds target already null and throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mName = null;
        target.mManageBySelf = null;
        target.mManageDelegate = null;
        this.target = null;
    }
}
