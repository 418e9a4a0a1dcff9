/*
 * Binds the four views of VideoRecardListActivity into its fields and clears them again on unbind.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class VideoRecardListActivity_ViewBinding<T extends VideoRecardListActivity> implements Unbinder {

    protected T target;

    /**
     * Each lookup is a required one that throws if the id is absent, so the layout must contain
     * all four views. The string argument names the field in that error.
     */
    public VideoRecardListActivity_ViewBinding (T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view_layout, "field 'mEmptyView'");
    }

    /**
     * Nulls every bound field and drops the target, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mListview = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
