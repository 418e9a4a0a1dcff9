package com.zennoza.teacher.adapter;

import android.view.View;

/**
 * An ImageItem tag marks a removal. After that, addItem is always passed to addImageItem before
 * the whole list refreshes.
 */
final class AddImageClickListener2 implements View.OnClickListener
{
    final AddImageAdapter adapter;

    AddImageClickListener2(AddImageAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void onClick(View v)
    {
        Object o = v.getTag();
        if ((o instanceof AddImageAdapter.ImageItem))
        {
            adapter.removeImageItem((AddImageAdapter.ImageItem) o);
        }
        adapter.addImageItem(adapter.addItem);
        adapter.notifyDataSetChanged();
    }
}
