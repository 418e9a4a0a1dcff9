/*
 * Supplies a fragment whose view is the frg_my_micro_course layout, inflated on each onCreateView
 * call and kept in rootView.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;

public class MyMicroCourseFragment extends BaseFragment {
    private View rootView;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the root's layout params are not resolved against container; the
        // framework adds the returned view to the container.
        rootView = inflater.inflate(R.layout.frg_my_micro_course, null);
        return rootView;
    }
}
