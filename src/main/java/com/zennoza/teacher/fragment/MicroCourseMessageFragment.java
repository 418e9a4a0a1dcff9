/*
 * Inflates a fixed message layout and keeps the resulting view.
 */
package com.zennoza.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;

public class MicroCourseMessageFragment extends Fragment {
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent is null, so the root's layout params from the XML are not applied against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_microcourse_message, null);

        return rootView;
    }
}
