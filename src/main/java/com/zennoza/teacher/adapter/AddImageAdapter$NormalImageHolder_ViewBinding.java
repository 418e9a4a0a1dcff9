/*
 * Binds and unbinds the three views of an AddImageAdapter.NormalImageHolder: the content image,
 * the delete button and the root layout. The constructor looks each one up by id in the item view
 * and stores it in the holder, and unbind nulls them and clears target.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddImageAdapter$NormalImageHolder_ViewBinding<T extends AddImageAdapter.NormalImageHolder>
    implements Unbinder
{

    protected T target;

    @Override
    public void unbind()
    {
        T obj = target;
        // target is null after the first unbind, so a second call throws IllegalStateException.
        if (obj == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            obj.itemImageNormalContent = null;
            obj.itemImageNormalDel = null;
            obj.itemImageNormalRoot = null;
            target = null;
            return;
        }
    }

    public AddImageAdapter$NormalImageHolder_ViewBinding(T t, View view)
    {
        // Stored first so that unbind has the holder whose fields it must clear.
        target = t;
        t.itemImageNormalContent = Utils.findRequiredViewAsType(view, R.id.item_image_normal_content, "field 'itemImageNormalContent'", ImageView.class);
        t.itemImageNormalDel = Utils.findRequiredViewAsType(view, R.id.item_image_normal_del, "field 'itemImageNormalDel'", ImageButton.class);
        t.itemImageNormalRoot = Utils.findRequiredViewAsType(view, R.id.item_image_normal_root, "field 'itemImageNormalRoot'", LinearLayout.class);
    }
}
