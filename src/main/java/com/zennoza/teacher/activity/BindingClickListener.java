/*
 * Forwards clicks from views bound for LearnReportDetailActivity to the activity's onClick. The
 * Butter Knife debouncing base class drops extra clicks that arrive before the first one has been
 * handled.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BindingClickListener extends DebouncingOnClickListener {
        final LearnReportDetailActivity_ViewBinding binding;
        final LearnReportDetailActivity activity;

        BindingClickListener(LearnReportDetailActivity_ViewBinding binding, LearnReportDetailActivity activity) {
            this.binding = binding;
            this.activity = activity;
        }

        @Override
        public final void doClick(View v) {
            activity.onClick(v);
        }
    }
