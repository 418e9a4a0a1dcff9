/*
 * Connects the dialog's layout views to its fields and routes clicks on the cancel and confirm
 * views to listener objects built from this binding and the target. The constructor runs once
 * against the inflated content. unbind reverses each of its steps and may be called only once.
 */
package com.zennoza.teacher.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class EstimatesTimesDialog_ViewBinding<T extends EstimatesTimesDialog> implements Unbinder {
    protected T target;
    private View cancel;
    private View confirm;

    public EstimatesTimesDialog_ViewBinding(final T target, View source) {
        this.target = target;
        // The description string names both the field and the method, so findRequiredView can
        // report a readable error when the view is absent from the layout.
        View view = Utils.findRequiredView(source, R.id.estimates_times_cancel, "field 'estimatesTimesCancel' and method 'onClick'");
        target.estimatesTimesCancel = Utils.castView(view, R.id.estimates_times_cancel, "field 'estimatesTimesCancel'", ImageView.class);
        cancel = view;
        view.setOnClickListener(new EstimatesTimesDialogClickListener(this, target));
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.estimates_times_recycleview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.estimates_times_confirm, "field 'confirm' and method 'onClick'");
        target.confirm = Utils.castView(view, R.id.estimates_times_confirm, "field 'confirm'", TextView.class);
        confirm = view;
        view.setOnClickListener(new EstimatesTimesDialogTapListener(this, target));
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.estimatesTimesCancel = null;
        t.recyclerView = null;
        t.confirm = null;
        // The listeners are removed through the views stored here, because the target's own fields
        // were cleared just above.
        this.cancel.setOnClickListener(null);
        this.cancel = null;
        this.confirm.setOnClickListener(null);
        this.confirm = null;
        this.target = null;
    }
}
