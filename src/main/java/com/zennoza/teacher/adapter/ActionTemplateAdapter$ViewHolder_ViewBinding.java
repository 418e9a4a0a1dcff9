/*
 * Binds and unbinds the two views of an ActionTemplateAdapter.ViewHolder. The constructor looks up
 * the image and title views by id in the item view and stores them in the holder, and unbind
 * clears them again.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class ActionTemplateAdapter$ViewHolder_ViewBinding<T extends ActionTemplateAdapter.ViewHolder>
    implements Unbinder
{

    protected T target;

    @Override
    public void unbind()
    {
        T obj = target;
        // target is null after the first unbind, so each binding can be cleared only once and a
        // second call throws.
        if (obj == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            obj.imageView = null;
            obj.textView = null;
            target = null;
            return;
        }
    }

    public ActionTemplateAdapter$ViewHolder_ViewBinding(T t, View view)
    {
        target = t;
        t.imageView = Utils.findRequiredViewAsType(view, R.id.item_action_image, "field 'imageView'", ImageView.class);
        t.textView = Utils.findRequiredViewAsType(view, R.id.item_action_title, "field 'textView'", TextView.class);
    }
}
