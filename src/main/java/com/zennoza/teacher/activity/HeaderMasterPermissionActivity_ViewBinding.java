/*
 * Finds HeaderMasterPermissionActivity's toolbar title, toolbar and switch by id in the source
 * view and assigns them to its fields. Each view must exist with the given type. unbind clears the
 * three fields and drops the target.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.vallavo.ui.widget.SwitchButton;

public class HeaderMasterPermissionActivity_ViewBinding<T extends HeaderMasterPermissionActivity> implements Unbinder {
    /**
     * Kept only until unbind. A null value means already cleared.
     */
    protected T target;

    public HeaderMasterPermissionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", com.vallavo.ui.widget.SwitchButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mSwitchButton = null;

        this.target = null;
    }
}
