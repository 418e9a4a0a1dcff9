// Stand-in for vlayout's VirtualLayoutManager (vlayout is not served by a registry): a vertical
// grid whose span count and span sizes the DelegateAdapter set from its sub-adapters' helpers.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
