/*
 * Binds four views of a SmallClassListActivity from a source view into its fields, then clears
 * them on unbind. The constructor looks up each required view by id and casts it to the field's
 * type. unbind nulls every field and drops the target. Because the target is dropped, unbind may
 * be called only once.
 */
package com.zennoza.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassListActivity_ViewBinding<T extends SmallClassListActivity>
        implements Unbinder {

    protected T target;

    public SmallClassListActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'",
                TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'",
                ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title,
                "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of the first unbind, so a second call stops here
        // with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewpager = null;
        target.toolbar = null;
        target.toolbarTitle = null;

        this.target = null;
    }
}
