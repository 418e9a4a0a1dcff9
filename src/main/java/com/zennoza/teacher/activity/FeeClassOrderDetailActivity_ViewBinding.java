/*
 * Binds and releases the list view of the order detail activity. The constructor finds
 * R.id.list_view in the source view and stores it in the target's mListView. unbind clears that
 * field and the target reference, so calling unbind a second time throws IllegalStateException.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class FeeClassOrderDetailActivity_ViewBinding<T extends FeeClassOrderDetailActivity> implements Unbinder
{
    protected T target;

    public FeeClassOrderDetailActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mListView = null;

        this.target = null;
    }
}
