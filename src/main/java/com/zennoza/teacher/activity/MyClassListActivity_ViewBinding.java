/*
 * Finds the title view for the activity and makes the back button call onViewClicked through
 * MyClassListClickListener. unbind undoes both and drops the target, so it can run only once.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

/**
 * Binds the title, and routes the back button to onViewClicked.
 */
public class MyClassListActivity_ViewBinding<T extends MyClassListActivity> implements Unbinder {
    protected T target;
    private View viewBack;

    public MyClassListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleView'", TextView.class);
        viewBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBack.setOnClickListener(new MyClassListClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleView = null;
        // The listener is removed so the button no longer points back to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        this.target = null;
    }
}
