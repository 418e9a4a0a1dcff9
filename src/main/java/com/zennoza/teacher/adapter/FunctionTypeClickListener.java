/*
 * Reports the clicked row's typeId to the adapter's mListener; the FunctionType is fixed when the
 * row binds, and clicks are dropped while mListener is null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.common.FunctionType;

final class FunctionTypeClickListener implements View.OnClickListener
{
    final FunctionAdapter adapter;
    final FunctionType type;

    FunctionTypeClickListener(FunctionAdapter adapter, FunctionType type)
    {
        this.adapter = adapter;
        this.type = type;
    }

    public final void onClick(View v)
    {
        if (adapter.mListener != null)
        {
            adapter.mListener.onTypeSelected(type.typeId);
        }
    }
}
