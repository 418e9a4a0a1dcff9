package com.vallavo.common.fragment;

import android.app.Fragment;

/**
 * A fragment that knows the view it goes into, so that the activity can put it there
 * (BaseActivity.replaceFragment).
 */
public abstract class TFragment extends Fragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
