/*
 * Sends a debounced click on a bound view to StudentDetailActivity.onClick. The ButterKnife base
 * ignores a second tap that comes before the first is handled.
 */
package com.zennoza.teacher.activity;

final class StudentDetailClickListener extends butterknife.internal.DebouncingOnClickListener {
    final com.zennoza.teacher.activity.StudentDetailActivity_ViewBinding binding;
    final com.zennoza.teacher.activity.StudentDetailActivity activity;

    StudentDetailClickListener(com.zennoza.teacher.activity.StudentDetailActivity_ViewBinding binding, com.zennoza.teacher.activity.StudentDetailActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(android.view.View view) {
        // The view is handed over so the activity's shared onClick can tell which control was
        // pressed.
        this.activity.onClick(view);
        return;
    }
}
