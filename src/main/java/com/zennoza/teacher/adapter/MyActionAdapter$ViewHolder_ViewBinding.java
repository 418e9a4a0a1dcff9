/*
 * Finds the eight views of an activity row inside a given root view, typed as images, texts or
 * frame layouts, and assigns them to the holder's fields. Unbind sets every field and its own
 * holder reference back to null. Construction must come first, and unbind may run only once per
 * instance, since the cleared reference makes a repeat call throw.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class MyActionAdapter$ViewHolder_ViewBinding<T extends MyActionAdapter.ViewHolder>
    implements Unbinder
{
    /**
     * Non-null from construction until unbind, and also serves as the already-unbound marker.
     */
    protected T target;

    public MyActionAdapter$ViewHolder_ViewBinding(final T target, View source)
    {
        this.target = target;

        // Each lookup fails at once if the id is missing from the row or the view has another
        // type, and the error names the quoted field.
        target.ivCoverImage = Utils.findRequiredViewAsType(source, R.id.item_act_image, "field 'ivCoverImage'", ImageView.class);
        target.tvActName = Utils.findRequiredViewAsType(source, R.id.item_act_name, "field 'tvActName'", TextView.class);
        target.tvActCreateDate = Utils.findRequiredViewAsType(source, R.id.item_act_create_date, "field 'tvActCreateDate'", TextView.class);
        target.visitNumber = Utils.findRequiredViewAsType(source, R.id.visit_number, "field 'visitNumber'", TextView.class);
        target.visitNumberLayout = Utils.findRequiredViewAsType(source, R.id.visit_number_layout, "field 'visitNumberLayout'", FrameLayout.class);
        target.joinNumber = Utils.findRequiredViewAsType(source, R.id.join_number, "field 'joinNumber'", TextView.class);
        target.joinNumberLayout = Utils.findRequiredViewAsType(source, R.id.join_number_layout, "field 'joinNumberLayout'", FrameLayout.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivCoverImage = null;
        target.tvActName = null;
        target.tvActCreateDate = null;
        target.visitNumber = null;
        target.visitNumberLayout = null;
        target.joinNumber = null;
        target.joinNumberLayout = null;
        target.moreLayout = null;

        this.target = null;
    }
}
