/*
 * Handles the response to removing one practice at a fixed list position. onNext parses the body's
 * flag into fragment.selectedIndex, and onComplete reads that slot: 0 removes the row, redraws and
 * toggles the empty view, while any other value shows an error toast. Unlike
 * ClassPracticeDeleteObserver it posts no EventBus event, and on error it only shows a toast and
 * hides the loading state.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class ClassPracticeRemoveObserver implements Observer
{
    final ClassPracticeListFragment fragment;
    final int position;

    ClassPracticeRemoveObserver(ClassPracticeListFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onComplete()
    {
        fragment.showLoading(false);
        if(fragment.selectedIndex == 0)
        {
            // The index comes from the constructor, so it refers to the list as it stood when the
            // remove started.
            fragment.practices.remove(position);
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyView.setVisibility(fragment.practices.isEmpty() ? View.VISIBLE : View.GONE);
        } else
        {
            fragment.showToast(fragment.getString(R.string.something_wrong));
        }
    }

    @Override
    public final void onError(Throwable throwable)
    {
        throwable.printStackTrace();
        fragment.showToast(fragment.getString(R.string.something_wrong));
        fragment.showLoading(false);
    }

    @Override
    public final void onNext(Object obj)
    {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody)obj;
        // Reset before parsing so that a result from an earlier operation can't count as success
        // here.
        fragment.selectedIndex = -1;
        try
        {
            String s = response.string();
            if(!TextUtils.isEmpty(s))
            {
                JSONObject object = new JSONObject(s);
                // A missing flag gives -1. An empty or unparsable body also leaves
                // selectedIndex at -1.
                fragment.selectedIndex = object.optInt("flag", -1);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        fragment.disposables.add(disposable);
    }
}
