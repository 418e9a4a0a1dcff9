/*
 * Handles the response to deleting one practice at a fixed list position. onNext parses the body's
 * flag into fragment.selectedIndex, which serves as the shared result slot, and onComplete then
 * reads it. A value of 0 removes the row, redraws, toggles the empty view and posts an EventInfo
 * built with 1001 on the default EventBus; any other value shows an error toast. Under the RxJava
 * contract onError and onComplete never both run, so on error only a toast is shown and the list
 * is left as it was.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class ClassPracticeDeleteObserver implements Observer
{
    final ClassPracticeListFragment fragment;
    final int position;

    ClassPracticeDeleteObserver(ClassPracticeListFragment fragment, int position)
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
            // position was captured when the observer was built, so the list must not have shifted
            // since then; remove(int) drops the element at that index.
            fragment.practices.remove(position);
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyView.setVisibility(fragment.practices.isEmpty() ? View.VISIBLE : View.GONE);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventInfo(1001));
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
        // The slot is reset first, so a flag left by an earlier delete or remove can't be read as
        // this response's result.
        fragment.selectedIndex = -1;
        try
        {
            String s = response.string();
            if(!TextUtils.isEmpty(s))
            {
                JSONObject object = new JSONObject(s);
                // A missing flag gives -1, which counts as failure. An empty or unparsable body
                // leaves selectedIndex at -1.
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
        // The subscription joins the fragment's disposables container, the same one used by the
        // other observers of this fragment.
        fragment.disposables.add(disposable);
    }
}
