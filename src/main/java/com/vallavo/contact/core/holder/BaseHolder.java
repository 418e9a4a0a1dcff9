/*
 * Base for list row holders: init stores the Context and builds the row view once through the
 * subclass's createView. After that, getItemView returns the view, and bind may be called any
 * number of times to fill it for an adapter position and item.
 */
package com.vallavo.contact.core.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.item.ContactItem;

public abstract class BaseHolder<T extends ContactItem> {

    protected Context context;

    protected View itemView;


    public final View getItemView() {
        return itemView;
    }

    public abstract View createView(LayoutInflater inflater);

    /**
     * init must run before getItemView or bind, because the shown subclasses look up their child
     * views only inside createView.
     */
    public final void init(Context context) {
        this.context = context;
        this.itemView = createView(LayoutInflater.from(context));
    }

    public abstract void bind(ContactAdapter adapter, int position, T model);
}
