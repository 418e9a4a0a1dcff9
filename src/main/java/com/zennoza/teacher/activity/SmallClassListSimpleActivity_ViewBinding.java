/*
 * Binds the toolbar title, toolbar and list view of a SmallClassListSimpleActivity into its
 * fields, and clears them on unbind. Each view is required, and is looked up by id and cast to its
 * type. unbind nulls the fields and drops the target, so it works only once.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassListSimpleActivity_ViewBinding<T extends SmallClassListSimpleActivity>
        implements Unbinder {

    protected T target;

    public SmallClassListSimpleActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title,
                "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'",
                ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, and a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mListview = null;

        this.target = null;
    }
}
