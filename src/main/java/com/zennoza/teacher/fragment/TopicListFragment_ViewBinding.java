/*
 * Binds the fragment's recycleView and swipeRefreshLayout by id when constructed, and fails if
 * either view is missing or of another type. unbind nulls both fields and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.zennoza.teacher.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

public class TopicListFragment_ViewBinding<T extends TopicListFragment> implements Unbinder {
    
    protected T target;
    
    public TopicListFragment_ViewBinding(T target, View view) {
        this.target = target;
        
        target.recycleView = Utils.findRequiredViewAsType(view, R.id.recycleView, "field 'recycleView'",
                RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
    }
    
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.recycleView = null;
        target.swipeRefreshLayout = null;
        
        this.target = null;
    }
    
}
